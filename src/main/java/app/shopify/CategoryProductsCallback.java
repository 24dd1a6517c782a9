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
    public final SearchParams cache;
    public final String categoryId;
    public final ba_2 client;
    public final ProductListCallback listener;
    public final Activity mainActivity;
    public final ArrayList products;
    public final RealmList realm;

    public CategoryProductsCallback(ba_2 shopifyQuery, ProductListCallback productListCallback, Activity activity, RealmList realmList, String str, SearchParams searchParams, ArrayList arrayList) {
        this.client = shopifyQuery;
        this.listener = productListCallback;
        this.mainActivity = activity;
        this.realm = realmList;
        this.categoryId = str;
        this.cache = searchParams;
        this.products = arrayList;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ba_2 shopifyQuery = this.client;
        ProductListCallback productListCallback = this.listener;
        Activity activity = this.mainActivity;
        RealmList realmList = this.realm;
        String str = this.categoryId;
        SearchParams searchParams = this.cache;
        ArrayList arrayList = this.products;
        ShopifyResult shopifyResult = (ShopifyResult) obj;
        if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
            ShopifyResult.ShopifySuccess shopifySuccess = (ShopifyResult.ShopifySuccess) shopifyResult;
            // As with all products, an access-denied error falls through to normal processing.
            if (shopifySuccess.payload.hasErrors && !ProductHelper.isAccessDenied(shopifyResult)) {
                RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getProductsByShopifyCategoryId", null);
                // Failure is signalled with all-null values and a count of zero.
                productListCallback.onResult(null, null, null, null, null, 0);
            } else {
                CheckoutSession checkoutSession = shopifySuccess.payload.data;
                if (checkoutSession == null) {
                    RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getProductsByShopifyCategoryId", null);
                    productListCallback.onResult(null, null, null, null, null, 0);
                } else {
                    u2_2 productConnection = (u2_2) ((aa_2) checkoutSession).q();
                    // A missing product connection goes to ViewActionRunnable instead of the error
                    // path, and nothing is reported.
                    if (productConnection == null || productConnection.n() == null) {
                        activity.runOnUiThread(new ViewActionRunnable(productListCallback));
                    } else {
                        activity.runOnUiThread(new LoginTask(realmList, productConnection, activity, str, productListCallback, searchParams, arrayList));
                    }
                }
            }
        } else {
            // A transport failure is logged and reported as the other failures are.
            RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getProductsByShopifyCategoryId", null);
            productListCallback.onResult(null, null, null, null, null, 0);
        }
        return Unit.INSTANCE;
    }
}
