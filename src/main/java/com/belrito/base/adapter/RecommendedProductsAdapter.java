/*
 * Shows a horizontal row of product cells, and opens a product's detail screen when its cell is
 * tapped. A product already in the local Realm store opens at once. Otherwise ProductHelper
 * fetches it first while a progress dialog shows, and the result is handed to CallbackResultTask
 * on the UI thread.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.callback.BooleanListener;
import app.callback.RealmQueries;
import app.dispatch2.CallbackResultTask;
import app.model.Product;
import app.shopify.ProductHelper;
import io.realm.Realm;
import q9.ID;

/**
 * A horizontal row of products (recommended, recently viewed). A tap opens the product; one not
 * stored yet is fetched first behind a progress dialog.
 */
public class RecommendedProductsAdapter extends RecyclerView.Adapter<RecommendedProductsAdapter.RecommendedProductHolder> {

    public final Context context;
    public final List<Product> products;
    /** True when a product of the row is not in the local store (it is fetched when tapped). */
    public boolean hasUncachedProducts;

    public RecommendedProductsAdapter(Context context, List<Product> products) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it show after a notify; null
        // becomes an empty list.
        this.products = products != null ? products : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public RecommendedProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendedProductHolder(ProductCellHolder.createView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedProductHolder holder, int position) {
        holder.bind(products.get(position));
    }

    public class RecommendedProductHolder extends ProductCellHolder implements View.OnClickListener {
        /**
         * An inner holder, so it reaches the adapter's context; the adapter field exposes the
         * outer adapter to CallbackResultTask.
         */
        public final RecommendedProductsAdapter adapter = RecommendedProductsAdapter.this;

        public RecommendedProductHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Null until the holder's first bind.
            if (product == null) {
                return;
            }
            if (RealmQueries.findProductById(Realm.getDefaultInstance(), product.getId()) != null) {
                context.startActivity(detailIntent(context, product.getId()));
                return;
            }
            AlertDialog dialog = AppUtils.createProgressDialog(context);
            dialog.show();
            // The fetch answers through a BooleanListener, and its result is moved to the UI
            // thread. The cast requires the adapter's context to be an Activity.
            ProductHelper.fetchProductById(new ID(product.getId()),
                    (BooleanListener) success -> ((Activity) context).runOnUiThread(new CallbackResultTask(this, dialog, success)));
        }
    }
}
