/*
 * Shows an order's line items, each with its title in the first text line and "× quantity" in the
 * second. While binding, each holder records the id of the product behind the line's variant. A
 * tap on a line with no product id does nothing. A product Realm already stores opens its detail
 * screen right away. Any other product is fetched by id behind a progress dialog, and the result
 * goes to a CallbackResultTask on the UI thread.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.callback.BooleanListener;
import app.callback.RealmQueries;
import app.dispatch2.CallbackResultTask;
import app.response.AbstractResponse;
import app.shopify.ProductHelper;
import io.realm.Realm;
import q9.ID;

/**
 * An order's lines (title and quantity). A tap opens the line's product; one not stored yet is
 * fetched first behind a progress dialog.
 */
public class OrderDetailShopifyAdapter extends RecyclerView.Adapter<OrderDetailShopifyAdapter.ItemViewHolder> {

    public final Context context;
    public final List<Storefront.OrderLineItem> lineItems;

    public OrderDetailShopifyAdapter(Context context, List<Storefront.OrderLineItem> lineItems) {
        this.context = context;
        // A null list becomes an empty one, so the list shows no rows.
        this.lineItems = lineItems != null ? lineItems : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Android's built-in two-line layout supplies text1 for the title and text2 for the
        // quantity.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Storefront.OrderLineItem line = lineItems.get(position);
        // Fields are read by their response key; String.valueOf keeps a missing title from
        // throwing.
        holder.titleView.setText(String.valueOf(line.e("title")));
        holder.quantityView.setText("× " + line.e("quantity"));
        Object variant = line.e("variant");
        // The product id is reached through variant, then product, then the id. If either the
        // variant or the product is missing, the id is null and the row cannot be tapped.
        Object product = variant instanceof AbstractResponse ? ((AbstractResponse) variant).e("product") : null;
        ID id = product instanceof AbstractResponse ? ((AbstractResponse) product).getId() : null;
        // The holder keeps the raw id string for onClick, because the holder is reused and rebound
        // for other lines.
        holder.productId = id == null ? null : id.a;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The holder keeps the adapter's context so that its click handler can start activities
         * and show the dialog.
         */
        public final Context context = OrderDetailShopifyAdapter.this.context;
        public final TextView titleView;
        public final TextView quantityView;
        public String productId;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(android.R.id.text1);
            quantityView = itemView.findViewById(android.R.id.text2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (productId == null) {
                return;
            }
            if (RealmQueries.findProductById(Realm.getDefaultInstance(), productId) != null) {
                context.startActivity(ProductCellHolder.detailIntent(context, productId));
                return;
            }
            AlertDialog dialog = AppUtils.createProgressDialog(context);
            dialog.show();
            ProductHelper.fetchProductById(new ID(productId), (BooleanListener) success ->
                    ((Activity) context).runOnUiThread(new CallbackResultTask(this, dialog, success)));
        }
    }
}
