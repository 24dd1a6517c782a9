/*
 * Hands a stored search page back to the main thread. When the store step reports, one
 * PresenterRunnable is posted. It carries the status, the reported values and all the page context
 * captured at construction: the products list, connection, activity, edges, search parameters and
 * list callback.
 */
package app.shopify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.model.SearchParams;

import java.util.List;

public final class SearchPageSavedCallback implements CompletionCallback {
    public final SearchParams searchParams;
    public final com.shopify.buy3.Storefront.ProductConnection connection;
    public final Activity activity;
    public final io.realm.RealmList products;
    public final app.callback.ProductListCallback callback;
    public final List edges;

    public SearchPageSavedCallback(io.realm.RealmList products, com.shopify.buy3.Storefront.ProductConnection connection, Activity activity, List edges, SearchParams searchParams, app.callback.ProductListCallback callback) {
        this.products = products;
        this.connection = connection;
        this.activity = activity;
        this.edges = edges;
        this.searchParams = searchParams;
        this.callback = callback;
    }

    @Override // app.shopify.CompletionCallback
    public final void onResult(boolean status, Object[] values) {
        // Posting through a Handler on the main Looper lets onResult be called from any thread.
        // The runnable runs later, so this method returns before the list callback is reached.
        new Handler(Looper.getMainLooper()).post(new PresenterRunnable(status, values, products, connection, activity, edges, searchParams, callback));
    }
}
