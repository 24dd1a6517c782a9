/*
 * Merges a fetched page of products into the running list and decides whether to load more. When a
 * result is present, results[0] is appended to products; if productConnection.n().p().n() is true
 * and the size is below AppUtils.getMaxProductCount(), ProductHelper.loadFilteredProducts is
 * called with shopifyItem.n() from the last edge and the same list, so the next load keeps adding
 * to it; otherwise the list and its size go to the callback.
 */
package app.shopify;

import android.app.Activity;

import com.belrito.base.util.AppUtils;

import app.callback.ProductListCallback;
import app.model.SearchParams;
import io.realm.RealmList;

import java.util.ArrayList;

public final class ProductListTask implements Runnable {
    public final Activity activity;
    public final ProductListCallback callback;
    public final String categoryId;
    public final ArrayList filters;
    public final boolean hasResult;
    public final RealmList products;
    public final Object[] results;
    public final com.shopify.buy3.Storefront.Collection productConnection;
    public final SearchParams searchParams;

    public ProductListTask(boolean hasResult, Object[] results, RealmList products, com.shopify.buy3.Storefront.Collection productConnection, Activity activity, String categoryId, ProductListCallback callback, SearchParams searchParams, ArrayList filters) {
        this.hasResult = hasResult;
        this.results = results;
        this.products = products;
        this.productConnection = productConnection;
        this.activity = activity;
        this.categoryId = categoryId;
        this.callback = callback;
        this.searchParams = searchParams;
        this.filters = filters;
    }

    @Override
    public final void run() {
        if (hasResult) {
            // A null results[0] keeps only the products gathered earlier.
            RealmList fetchedList = (RealmList) results[0];
            if (fetchedList != null) {
                products.addAll(fetchedList);
            }

            // Example: with a limit of 100 and 60 products held, a true flag loads again; at 100
            // or more the list is reported even when the flag is true.
            if (productConnection.n().p().n() && products.size() < AppUtils.getMaxProductCount()) {
                com.shopify.buy3.Storefront.ProductEdge shopifyItem = (com.shopify.buy3.Storefront.ProductEdge) productConnection.n().n().get(productConnection.n().n().size() - 1);
                ProductHelper.loadFilteredProducts(activity, shopifyItem.n(), categoryId, callback, searchParams, products, filters);
            } else {
                com.shopify.buy3.Storefront.ProductEdge shopifyItem = (com.shopify.buy3.Storefront.ProductEdge) productConnection.n().n().get(productConnection.n().n().size() - 1);
                callback.onResult(products, shopifyItem.n(), products.size(), productConnection.n().p().n(), productConnection.n().o(), 0);
            }
        } else {
            // Without a result an empty list, a null value and zero counts are reported.
            callback.onResult(new RealmList<>(), null, 0, productConnection.n().p().n(), null, 0);
        }
    }
}
