package com.belrito.base.adapter;

import android.content.Context;

import java.util.List;

import model.ChatMessage;

/** The chat's messages, oldest first: the text (or photo, link, product) and who sent it when. */
public class ChatListAdapter extends TextRowAdapter<ChatMessage> {

    public ChatListAdapter(Context context, List<ChatMessage> messages) {
        super(context, messages);
    }

    /** Puts a message in at position (at the end when position is outside the list). */
    public void appendMessage(ChatMessage message, int position) {
        int at = position >= 0 && position <= items.size() ? position : items.size();
        items.add(at, message);
        notifyItemInserted(at);
    }

    @Override
    protected CharSequence title(ChatMessage message) {
        if (message.message != null && !message.message.isEmpty()) {
            return message.message;
        }
        if (message.product != null) {
            return message.product.getTitle();
        }
        return message.linkUrl != null ? message.linkUrl : message.photoUrl;
    }

    @Override
    protected CharSequence subtitle(ChatMessage message) {
        return message.date;
    }

    @Override
    protected boolean isSelected(ChatMessage message) {
        return message.fromCustomer;
    }
}
