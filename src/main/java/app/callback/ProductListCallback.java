package app.callback;

import androidx.annotation.Nullable;

import app.model.Product;

import java.util.List;

/**
 * Callback interface for product list operations.
 * This interface defines a method that gets called when the product list operation completes.
 */
public interface ProductListCallback {
    /**
     * Called when the product list operation completes.
     */
    void onResult(@Nullable List<Product> products, @Nullable String cursor, @Nullable Integer productCount, Boolean hasNextPage, List<com.shopify.buy3.Storefront.Filter> filters, int selectedSortPosition);
}
