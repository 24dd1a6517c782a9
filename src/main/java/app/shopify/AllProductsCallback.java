package app.shopify;

import android.app.Activity;

import app.callback.ProductListCallback;
import app.result.ShopifyResult;
import app.model.SearchParams;
import app.background.ProductPageSaveTask;

import com.shopify.buy3.b_2.ba_2;

import io.realm.RealmList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles the result of the all-products request. Error payloads are reported and answered with an
 * empty callback, except when AppStartupManager.isAccessDenied holds; in that case the payload is
 * processed like a success.
 */
public final class AllProductsCallback implements Function1 {
    public final SearchParams cache;
    public final ba_2 client;
    public final ProductListCallback listener;
    public final Activity mainActivity;
    public final RealmList realm;

    public AllProductsCallback(ba_2 clientRef, Activity mainActivityRef, ProductListCallback listenerRef, RealmList realmRef, SearchParams cacheRef) {
        this.client = clientRef;
        this.mainActivity = mainActivityRef;
        this.listener = listenerRef;
        this.realm = realmRef;
        this.cache = cacheRef;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ba_2 shopifyQuery = this.client;
        Activity activity = this.mainActivity;
        ProductListCallback productListCallback = this.listener;
        RealmList realmList = this.realm;
        SearchParams searchParams = this.cache;
        ShopifyResult shopifyResult = (ShopifyResult) obj;
        // Every branch hands its work to the UI thread, so listener callbacks never run on the
        // thread that delivered the result.
        if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
            // An access-denied error still goes to AllProductsRunnable rather than to the error
            // path.
            if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors && !ProductHelper.isAccessDenied(shopifyResult)) {
                RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getAllShopifyProducts", null);
                activity.runOnUiThread(new DefaultCallRunnable(productListCallback, 0));
            } else {
                activity.runOnUiThread(new ProductPageSaveTask(realmList, shopifyResult, activity, searchParams, productListCallback));
            }
        } else {
            RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getAllShopifyProducts", null);
            activity.runOnUiThread(new androidx.appcompat.widget.a_2(productListCallback));
        }
        return Unit.INSTANCE;
    }
}
