/*
 * Supplies the adapter for plain product lists. TextRowAdapter binds each row, ProductAdapter
 * titles it with the product's title, and then it attaches a MultiClickListener built from the
 * adapter, the bound product and its position.
 */
package com.belrito.base.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belrito.base.adapter.TextRowAdapter;

import java.util.List;

import app.handlers.MultiClickListener;
import app.model.Product;

/** Helpers of the product lists. */
public final class ProductListHelper {
    private ProductListHelper() {
    }

    /** A plain list of products; a tap opens the product (MultiClickListener). */
    public static class ProductAdapter extends TextRowAdapter<Product> {
        public ProductAdapter(Context context, List<Product> products) {
            super(context, products);
        }

        @Override
        protected CharSequence title(Product product) {
            return product.getTitle();
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            super.onBindViewHolder(row, position);
            // The listener is set after super, so it replaces any click listener the base binding
            // set. A new one is made on each bind because a recycled row can hold a different
            // position.
            row.itemView.setOnClickListener(new MultiClickListener(this, item(position), position));
        }
    }
}
