package com.belrito.base.adapter;

import android.content.Context;

import java.util.List;

import app.model.CartParser;

/** The notification inbox: each notification's title and message. */
public class NotificationAdapter extends TextRowAdapter<CartParser> {

    /** True when a new page redraws the whole list rather than only the rows it added. */
    public boolean fullRefresh;

    public NotificationAdapter(Context context, List<CartParser> notifications, Boolean fullRefresh) {
        super(context, notifications);
        this.fullRefresh = Boolean.TRUE.equals(fullRefresh);
    }

    @Override
    protected CharSequence title(CartParser notification) {
        return notification.title;
    }

    @Override
    protected CharSequence subtitle(CartParser notification) {
        return notification.message;
    }
}
