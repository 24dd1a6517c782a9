/*
 * Wraps a product-list callback for a search. Each result is logged with the query and its count,
 * passed on to the wrapped callback, and then recorded on the search activity, which is told that
 * products are loaded.
 */
package app.handlers;

import androidx.annotation.Nullable;

import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.util.ConfigManager;

import app.callback.ProductListCallback;

import app.model.Product;

import java.util.List;

public class SearchResultForwarder implements ProductListCallback {

    public final IntegrationSearchFilterActivity activity;
    public final ProductListCallback callback;
    public final String query;

    public SearchResultForwarder(IntegrationSearchFilterActivity activity, String query, ProductListCallback callback) {
        this.activity = activity;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void onResult(@Nullable List<Product> products,
                         @Nullable String cursor,
                         @Nullable Integer pageNo,
                         Boolean lastPage,
                         List<com.shopify.buy3.Storefront.Filter> allFilterList,
                         int totalElementCount) {
        ConfigManager.getInstance()
                .logSearch(query, products != null ? products.size() : 0);
        // The wrapped callback gets the list size in place of pageNo and 0 in place of the total.
        // For example, 20 products out of 134 gives pageNo 20 and total 0, while the activity
        // stores 134. It runs before the activity fields change.
        callback.onResult(products,
                cursor,
                products != null ? products.size() : 0,
                lastPage,
                allFilterList,
                0);
        activity.allShopifyFilterList = allFilterList;
        activity.totalSearchCount = totalElementCount;
        activity.onProductsLoaded();
    }
}
