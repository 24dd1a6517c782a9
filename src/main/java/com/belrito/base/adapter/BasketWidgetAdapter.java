/*
 * Shows a horizontal row of product cells, one per product, in the given list order. A constructor
 * given a null list gets an empty one, so the row shows nothing. Each holder registers itself as
 * its cell's click listener. A tapped product that Realm already stores opens its detail screen at
 * once, with an analytics event. Any other product is fetched by id behind a progress dialog, and
 * the result is handed to a RequestResultTask on the UI thread.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.callback.BooleanListener;
import app.callback.RealmQueries;
import app.handlers.RequestResultTask;
import app.model.Product;
import app.shopify.ProductHelper;
import io.realm.Realm;
import q9.ID;

/**
 * The basket's product suggestions (a horizontal row). A tap opens the product; one not stored
 * yet is fetched first behind a progress dialog.
 */
public class BasketWidgetAdapter extends RecyclerView.Adapter<BasketWidgetAdapter.BasketWidgetHolder> {

    public final Context context;
    public final List<Product> products;

    public BasketWidgetAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products != null ? products : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public BasketWidgetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell comes from ProductCellHolder.createView, so it has the same layout as the
        // product cells elsewhere.
        return new BasketWidgetHolder(ProductCellHolder.createView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull BasketWidgetHolder holder, int position) {
        holder.bind(products.get(position));
    }

    public class BasketWidgetHolder extends ProductCellHolder implements View.OnClickListener {

        public BasketWidgetHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public Product getProduct() {
            return product;
        }

        @Override
        public void onClick(View view) {
            // A holder that has no product bound yet ignores taps.
            if (product == null) {
                return;
            }
            // When Realm has the product, the detail screen can open without a fetch, so this path
            // shows no dialog.
            if (RealmQueries.findProductById(Realm.getDefaultInstance(), product.getId()) != null) {
                AnalyticsManager.getInstance().logEvent("basketWidget", product);
                context.startActivity(detailIntent(context, product.getId()));
                return;
            }
            AlertDialog dialog = AppUtils.createProgressDialog(context);
            dialog.show();
            // The fetch callback's thread is not assumed, so the result is posted to the
            // activity's UI thread; this needs context to be an Activity.
            ProductHelper.fetchProductById(new ID(product.getId()), (BooleanListener) success ->
                    ((Activity) context).runOnUiThread(new RequestResultTask(dialog, success, this, BasketWidgetAdapter.this)));
        }
    }
}
