package app.shopify;

import android.app.Activity;

import app.callback.ProductListCallback;
import app.response.CheckoutSession;
import app.result.ShopifyResult;
import app.model.SearchParams;

import com.shopify.buy3.b_2.aa_2;
import com.shopify.buy3.b_2.ba_2;
import com.shopify.buy3.b_2.u2_2;

import io.realm.RealmList;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles products for a Shopify category. The list building runs on the UI thread.
 */
public final class CategoryProductsCallback implements Function1 {
    public final SearchParams searchParams;
    public final String categoryId;
    public final ba_2 query;
    public final ProductListCallback callback;
    public final Activity activity;
    public final ArrayList filters;
    public final RealmList products;

    public CategoryProductsCallback(ba_2 query, ProductListCallback callback, Activity activity, RealmList products, String categoryId, SearchParams searchParams, ArrayList filters) {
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
            // As with all products, an access-denied error falls through to normal processing.
            if (shopifySuccess.payload.hasErrors && !ProductHelper.isAccessDenied(shopifyResult)) {
                RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getProductsByShopifyCategoryId", null);
                // Failure is signalled with all-null values and a count of zero.
                callback.onResult(null, null, null, null, null, 0);
            } else {
                CheckoutSession checkoutSession = shopifySuccess.payload.data;
                if (checkoutSession == null) {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getProductsByShopifyCategoryId", null);
                    callback.onResult(null, null, null, null, null, 0);
                } else {
                    u2_2 productConnection = (u2_2) ((aa_2) checkoutSession).q();
                    // A missing product connection goes to ViewActionRunnable instead of the error
                    // path, and nothing is reported.
                    if (productConnection == null || productConnection.n() == null) {
                        activity.runOnUiThread(new ViewActionRunnable(callback));
                    } else {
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
