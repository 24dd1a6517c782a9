package com.belrito.base.adapter;

import android.app.Activity;

import com.shopify.buy3.b_2;

import java.util.ArrayList;
import java.util.List;

/** The customer's orders (order edges or orders): each order's total and line count; a tap goes to the listener. */
public class OrderShopifyAdapter extends TextRowAdapter<b_2.b8_2> {

    public interface OrderClickListener {
        void onOrderClick(b_2.b8_2 order);
    }

    public final Activity activity;
    public final OrderClickListener listener;

    public OrderShopifyAdapter(List<?> orders, Activity activity, OrderClickListener listener) {
        super(activity, toOrders(orders));
        this.activity = activity;
        this.listener = listener;
    }

    private static List<b_2.b8_2> toOrders(List<?> orders) {
        List<b_2.b8_2> list = new ArrayList<>();
        if (orders != null) {
            for (Object order : orders) {
                if (order instanceof b_2.e8_2) {
                    order = ((b_2.e8_2) order).n();
                }
                if (order instanceof b_2.b8_2) {
                    list.add((b_2.b8_2) order);
                }
            }
        }
        return list;
    }

    @Override
    protected CharSequence title(b_2.b8_2 order) {
        Object name = order.e("name");
        return name != null ? name.toString() : String.valueOf(order.e("orderNumber"));
    }

    @Override
    protected CharSequence subtitle(b_2.b8_2 order) {
        b_2.MoneyV2 total = order.r();
        int lines = order.p() == null || order.p().n() == null ? 0 : order.p().n().size();
        return (total == null ? "" : total.n() + " " + total.o() + "  ") + "× " + lines;
    }

    @Override
    protected void onItemClick(b_2.b8_2 order, int position) {
        if (listener != null) {
            listener.onOrderClick(order);
        }
    }
}
