/*
 * Handles Shopify collection lookups in two modes chosen by kind: 0 for lookup by handle and any
 * other value for lookup by ids. In both modes, a transport failure, an error payload or an
 * exception while checking and posting is logged under that mode's operation name and answered
 * with onResult(false) on the calling thread. A clean result is posted to the main looper together
 * with the products list and callback. Handles go to StorefrontResultRunnable and ids go to
 * ShopRequests.SingleFetchTask.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.callback.BooleanCallback;
import app.result.ShopifyResult;


import com.shopify.buy3.Storefront.QueryRootQuery;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CollectionsResponseCallback implements Function1 {

    /**
     * Only 0 selects the by-handle path; 1, 2 or any other value takes the by-ids path.
     */
    public final int kind;
    /**
     * Passed to the main-thread runnable and never read here.
     */
    public final ArrayList products;
    public final BooleanCallback callback;
    public final QueryRootQuery query;

    public CollectionsResponseCallback(QueryRootQuery query, BooleanCallback callback, ArrayList products, int kind) {
        this.kind = kind;
        this.query = query;
        this.callback = callback;
        this.products = products;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    // The try covers only the error check and the post; an exception inside the
                    // runnable happens later on the main thread and is not caught here.
                    try {
                        if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors) {
                            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCollectionsByHandle", null);
                            callback.onResult(false);
                        } else {
                            new Handler(Looper.getMainLooper()).post(new StorefrontResultRunnable(shopifyResult, callback, products));
                        }
                    } catch (Exception e) {
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCollectionsByHandle", null);
                        callback.onResult(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCollectionsByHandle", null);
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
            }
            default: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors) {
                            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCollectionsByIds", null);
                            callback.onResult(false);
                        } else {
                            // The argument order differs from the runnable used for handles:
                            // result, then products list, then callback.
                            new Handler(Looper.getMainLooper()).post(new ShopRequests.SingleFetchTask(shopifyResult, products, callback));
                        }
                    } catch (Exception e) {
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCollectionsByIds", null);
                        callback.onResult(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getCollectionsByIds", null);
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
