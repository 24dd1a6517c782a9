/*
 * Moves a product search page result onto the Android main thread. The constructor captures
 * everything the page needs: products, search connection, Activity, texts, filters, edges,
 * parameters, callback and the raw Shopify result. onResult adds only the success flag and payload
 * before posting a ProductsPageRunnable.
 */
package app.shopify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.callback.ProductListCallback;
import app.model.SearchParams;
import app.result.ShopifyResult;
import com.shopify.buy3.Storefront.SearchResultItemConnection;
import io.realm.RealmList;

import java.util.List;

public final class MainThreadResultCallback implements CompletionCallback {
    public final RealmList products;
    public final SearchResultItemConnection connection;
    /**
     * The Activity stays referenced by this object, and by the posted runnable, until that
     * runnable has run.
     */
    public final Activity activity;
    public final String searchText;
    public final String filterText;
    public final List filters;
    public final List edges;
    public final SearchParams searchParams;
    public final ProductListCallback callback;
    public final ShopifyResult shopifyResult;

    public MainThreadResultCallback(RealmList products, SearchResultItemConnection connection, Activity activity, String searchText, String filterText, List filters, List edges, SearchParams searchParams, ProductListCallback callback, ShopifyResult shopifyResult) {
        this.products = products;
        this.connection = connection;
        this.activity = activity;
        this.searchText = searchText;
        this.filterText = filterText;
        this.filters = filters;
        this.edges = edges;
        this.searchParams = searchParams;
        this.callback = callback;
        this.shopifyResult = shopifyResult;
    }

    /**
     * onResult returns at once, and the runnable runs later on the main thread in the order it was
     * posted.
     */
    @Override
    public final void onResult(boolean success, Object[] payload) {
        (new Handler(Looper.getMainLooper())).post(new ProductsPageRunnable(success, payload, products, connection, activity, searchText, filterText, filters, edges, searchParams, callback, shopifyResult));
    }
}
