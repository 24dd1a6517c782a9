package app.shopify;

import android.app.Activity;

import app.callback.ProductListCallback;
import app.result.ShopifyResult;
import app.model.SearchParams;
import app.background.ProductPageSaveTask;

import com.shopify.buy3.Storefront.QueryRootQuery;

import io.realm.RealmList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles the result of the all-products request. Error payloads are reported and answered with an
 * empty callback, except when ProductHelper.isAccessDenied holds; in that case the payload is
 * processed like a success.
 */
public final class AllProductsCallback implements Function1 {
    public final SearchParams searchParams;
    public final QueryRootQuery query;
    public final ProductListCallback callback;
    public final Activity activity;
    public final RealmList products;

    public AllProductsCallback(QueryRootQuery query, Activity activity, ProductListCallback callback, RealmList products, SearchParams searchParams) {
        this.query = query;
        this.activity = activity;
        this.callback = callback;
        this.products = products;
        this.searchParams = searchParams;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ShopifyResult shopifyResult = (ShopifyResult) obj;
        // Every branch hands its work to the UI thread, so listener callbacks never run on the
        // thread that delivered the result.
        if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
            // An access-denied error still goes to BackgroundTask3 rather than to the error
            // path.
            if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors && !ProductHelper.isAccessDenied(shopifyResult)) {
                RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getAllShopifyProducts", null);
                activity.runOnUiThread(new DefaultCallRunnable(callback, 0));
            } else {
                activity.runOnUiThread(new ProductPageSaveTask(products, shopifyResult, activity, searchParams, callback));
            }
        } else {
            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getAllShopifyProducts", null);
            activity.runOnUiThread(new app.handlers.UiFollowUpRunnable(callback));
        }
        return Unit.INSTANCE;
    }
}
