/*
 * Lists a customer's orders as two-line rows, each with a reorder button at its end. The
 * constructor reduces whatever list it is given to plain orders. TextRowAdapter's binding fills
 * each row from title and subtitle here, and this class adds the button's listener on every bind.
 * A row tap goes to the OrderClickListener; the button gets a ReorderClickListener, and
 * handleReorder runs one only after the user confirms a dialog.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.callback.AlertDialogHelper;
import app.orders.ReorderClickListener;
import app.res.R;

/**
 * The customer's orders (order edges or orders): each order's total and line count; a tap goes to
 * the listener, its reorder button puts the order's lines in the basket (ReorderClickListener).
 */
public class OrderShopifyAdapter extends TextRowAdapter<Storefront.Order> {

    public interface OrderClickListener {
        void onOrderClick(Storefront.Order order);
    }

    public final Activity activity;
    public final OrderClickListener listener;
    /** The orders screen's progress, shown while a reorder fetches its products. */
    public final View progressBar;

    public OrderShopifyAdapter(List<?> orders, Activity activity, OrderClickListener listener) {
        super(activity, toOrders(orders));
        this.activity = activity;
        this.listener = listener;
        // findViewById searches the activity's current layout, so this is null if that layout has
        // no orderProgressBar.
        this.progressBar = activity.findViewById(R.id.orderProgressBar);
    }

    /**
     * Edges are unwrapped through n(), and an element is kept only if the result is a
     * Storefront.Order; anything else is dropped silently. List order is kept, and a null list
     * gives an empty one.
     */
    private static List<Storefront.Order> toOrders(List<?> orders) {
        List<Storefront.Order> list = new ArrayList<>();
        if (orders != null) {
            for (Object order : orders) {
                if (order instanceof Storefront.OrderEdge) {
                    order = ((Storefront.OrderEdge) order).n();
                }
                if (order instanceof Storefront.Order) {
                    list.add((Storefront.Order) order);
                }
            }
        }
        return list;
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the two-line item all the space the reorder label leaves.
        // Row's constructor still finds text1 and text2 because findViewById searches this child
        // too.
        row.addView(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, row, false),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView reorder = new TextView(parent.getContext());
        reorder.setId(R.id.reorderButton);
        reorder.setText(R.string.order_button_reorder);
        // Padding is in raw pixels, not dp.
        reorder.setPadding(24, 24, 24, 24);
        row.addView(reorder);
        return new Row(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        super.onBindViewHolder(row, position);
        // A new listener is set on each bind, so a recycled row never reorders the order it showed
        // before.
        row.itemView.findViewById(R.id.reorderButton).setOnClickListener(new ReorderClickListener(this, item(position), 1));
    }

    /** Asks before a reorder; confirmed, the order's lines replace the basket's (ReorderClickListener). */
    public void handleReorder(Storefront.Order order) {
        new AlertDialogHelper(activity).showQuestionDialog(activity.getString(R.string.order_button_reorder),
                activity.getString(R.string.order_alert_message_reorder),
                () -> new ReorderClickListener(this, order, 0).onClick(null),
                activity.getString(R.string.button_title_ok), activity.getString(R.string.button_title_cancel));
    }

    @Override
    protected CharSequence title(Storefront.Order order) {
        Object name = order.e("name");
        // Falls back to the "orderNumber" value; if both are absent, String.valueOf gives the text
        // "null".
        return name != null ? name.toString() : String.valueOf(order.e("orderNumber"));
    }

    @Override
    protected CharSequence subtitle(Storefront.Order order) {
        Storefront.MoneyV2 total = order.r();
        // The count is 0 when p() or its n() is null.
        int lines = order.p() == null || order.p().n() == null ? 0 : order.p().n().size();
        // For total parts A and B and three lines, this gives "A B  × 3"; with no total, only "×
        // 3".
        return (total == null ? "" : total.n() + " " + total.o() + "  ") + "× " + lines;
    }

    @Override
    protected void onItemClick(Storefront.Order order, int position) {
        // A null listener makes row taps do nothing.
        if (listener != null) {
            listener.onOrderClick(order);
        }
    }
}
