package app.shopify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.callback.ProductListCallback;
import app.model.SearchParams;
import app.result.ShopifyResult;
import com.shopify.buy3.b_2.ia_2;
import io.realm.RealmList;

import java.util.List;

/**
 * Captures everything the products page needs so onResult, which may arrive on a background
 * thread, can hand the work to the main thread.
 */
public final class MainThreadResultCallback implements CompletionCallback {
    public final RealmList realm;
    public final ia_2 client;
    public final Activity activity;
    public final String shopDomain;
    public final String accessToken;
    public final List products;
    public final List variants;
    public final SearchParams filter;
    public final ProductListCallback store;
    public final ShopifyResult result;

    public MainThreadResultCallback(RealmList realm, ia_2 client, Activity activity, String shopDomain, String accessToken, List products, List variants, SearchParams filter, ProductListCallback store, ShopifyResult result) {
        this.realm = realm;
        this.client = client;
        this.activity = activity;
        this.shopDomain = shopDomain;
        this.accessToken = accessToken;
        this.products = products;
        this.variants = variants;
        this.filter = filter;
        this.store = store;
        this.result = result;
    }

    @Override
    public final void onResult(boolean success, Object[] payload) {
        RealmList realm = this.realm;
        ia_2 client = this.client;
        Activity activity = this.activity;
        String shopDomain = this.shopDomain;
        String accessToken = this.accessToken;
        List products = this.products;
        List variants = this.variants;
        SearchParams filter = this.filter;
        ProductListCallback store = this.store;
        ShopifyResult result = this.result;
        (new Handler(Looper.getMainLooper())).post(new ProductsPageRunnable(success, payload, realm, client, activity, shopDomain, accessToken, products, variants, filter, store, result));
    }
}
