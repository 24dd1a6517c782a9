/*
 * Handles the result of the request for one Shopify collection's products. Error payloads other
 * than access-denied, a missing data root and transport failures are logged and answered at once
 * with an empty onResult. A collection with no product connection goes to ViewActionRunnable. A
 * usable one goes to LoginTask with the shared products list, category id, search parameters and
 * filters. Only these last two paths run through runOnUiThread.
 */
package app.shopify;

import android.app.Activity;

import app.callback.ProductListCallback;
import app.response.AbstractResponse;
import app.result.ShopifyResult;
import app.model.SearchParams;

import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.Collection;

import io.realm.RealmList;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CategoryProductsCallback implements Function1 {
    public final SearchParams searchParams;
    public final String categoryId;
    public final QueryRootQuery query;
    public final ProductListCallback callback;
    public final Activity activity;
    public final ArrayList filters;
    public final RealmList products;

    public CategoryProductsCallback(QueryRootQuery query, ProductListCallback callback, Activity activity, RealmList products, String categoryId, SearchParams searchParams, ArrayList filters) {
        this.query = query;
        this.callback = callback;
        this.activity = activity;
        this.products = products;
        this.categoryId = categoryId;
        this.searchParams = searchParams;
        this.filters = filters;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ShopifyResult shopifyResult = (ShopifyResult) obj;
        if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
            ShopifyResult.ShopifySuccess shopifySuccess = (ShopifyResult.ShopifySuccess) shopifyResult;
            // As in the all-products handler, an access-denied error falls through to the data
            // path instead of failing.
            if (shopifySuccess.payload.hasErrors && !ProductHelper.isAccessDenied(shopifyResult)) {
                RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getProductsByShopifyCategoryId", null);
                // The empty answer is five nulls and a zero, delivered on the calling thread
                // rather than the UI thread.
                callback.onResult(null, null, null, null, null, 0);
            } else {
                AbstractResponse checkoutSession = shopifySuccess.payload.data;
                if (checkoutSession == null) {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getProductsByShopifyCategoryId", null);
                    callback.onResult(null, null, null, null, null, 0);
                } else {
                    // The root's q() is cast to Collection; a null collection and a null n() on it
                    // both mean there is nothing to list.
                    Collection productConnection = (Collection) ((QueryRoot) checkoutSession).q();
                    if (productConnection == null || productConnection.n() == null) {
                        activity.runOnUiThread(new ViewActionRunnable(callback));
                    } else {
                        // products is handed over without being copied here, so LoginTask receives
                        // the same list the caller passed in.
                        activity.runOnUiThread(new LoginTask(products, productConnection, activity, categoryId, callback, searchParams, filters));
                    }
                }
            }
        } else {
            // A transport failure is logged and reported as the other failures are.
            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getProductsByShopifyCategoryId", null);
            callback.onResult(null, null, null, null, null, 0);
        }
        return Unit.INSTANCE;
    }
}
