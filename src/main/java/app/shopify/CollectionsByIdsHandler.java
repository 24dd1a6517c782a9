/*
 * Handles one Storefront response in a batch of collection requests that share a counter. Each
 * failure is logged and counted: an error result, a response with errors or an exception. A clean
 * response is posted to the main thread as a ProductFetchTask, which gets the same results list,
 * counter, total and callback. Here, the failure that brings the counter up to total calls the
 * callback.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.callback.BooleanCallback;
import app.result.ShopifyResult;
import com.shopify.buy3.Storefront.QueryRootQuery;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CollectionsByIdsHandler implements Function1 {
    public final QueryRootQuery query;
    public final AtomicInteger counter;
    public final int total;
    public final BooleanCallback callback;
    public final ArrayList results;

    public CollectionsByIdsHandler(QueryRootQuery query, AtomicInteger counter, int total, BooleanCallback callback, ArrayList results) {
        this.query = query;
        this.counter = counter;
        this.total = total;
        this.callback = callback;
        this.results = results;
    }

    public final Object invoke(Object input) {
        QueryRootQuery query = this.query;
        AtomicInteger counter = this.counter;
        int total = this.total;
        BooleanCallback callback = this.callback;
        ArrayList results = this.results;
        ShopifyResult result = (ShopifyResult) input;
        if (result instanceof ShopifyResult.ShopifySuccess) {
            try {
                if (((ShopifyResult.ShopifySuccess) result).response.hasErrors) {
                    RequestErrorLogger.logRequestFailure(query, result, "Shopify", "getCollectionsByIds", (String) null);
                    // incrementAndGet is atomic, so only one increment can return exactly total.
                    // With total 3 and the counter at 2, this call returns 3 and fires the
                    // callback once. The callback gets true even though this request failed, so a
                    // failure never stops the batch from completing.
                    if (counter.incrementAndGet() == total) {
                        callback.onResult(true);
                    }
                } else {
                    (new Handler(Looper.getMainLooper())).post(new ShopRequests.ProductFetchTask(result, results, counter, total, callback));
                }
            } catch (Exception e) {
                RequestErrorLogger.logRequestFailure(query, result, "Shopify", "getCollectionsByIds", (String) null);
                if (counter.incrementAndGet() == total) {
                    callback.onResult(true);
                }
            }
        } else {
            RequestErrorLogger.logRequestFailure(query, result, "Shopify", "getCollectionsByIds", (String) null);
            if (counter.incrementAndGet() == total) {
                callback.onResult(true);
            }
        }

        // Function1 must return a value, and Unit.INSTANCE stands for none.
        return Unit.INSTANCE;
    }
}
