/*
 * Carries the state of a product-list page request until a CompletionCallback result arrives. It
 * then hands the status, the values and that state to a ProductListTask that runs on the main
 * thread.
 */
package app.shopify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.model.SearchParams;

import java.util.ArrayList;

public final class ProductPageSavedCallback implements CompletionCallback {
    public final ArrayList filters;
    public final com.shopify.buy3.Storefront.Collection productConnection;
    public final Activity activity;
    public final io.realm.RealmList products;
    public final app.callback.ProductListCallback callback;
    public final String categoryId;
    public final SearchParams searchParams;

    /**
     * Every argument is stored as given and passed on unchanged; none is checked for null.
     */
    public ProductPageSavedCallback(io.realm.RealmList products, com.shopify.buy3.Storefront.Collection productConnection, Activity activity, String categoryId, app.callback.ProductListCallback callback, SearchParams searchParams, ArrayList filters) {
        this.products = products;
        this.productConnection = productConnection;
        this.activity = activity;
        this.categoryId = categoryId;
        this.callback = callback;
        this.searchParams = searchParams;
        this.filters = filters;
    }

    @Override // app.shopify.CompletionCallback
    public final void onResult(boolean status, Object[] values) {
        // Posting to the main looper lets onResult be called from any thread while ProductListTask
        // always runs on the UI thread. A new Handler is created for each call.
        new Handler(Looper.getMainLooper()).post(new ProductListTask(status, values, products, productConnection, activity, categoryId, callback, searchParams, filters));
    }
}
