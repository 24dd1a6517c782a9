package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.callback.BooleanListener;
import app.result.ShopifyResult;

import com.shopify.buy3.Storefront.QueryRootQuery;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Posts each result to the main thread with the shared counter and the number of batches, so
 * ProductsBatchTask can tell when the last one is in.
 */
public final class PendingResultPoster implements Function1 {
    public final QueryRootQuery query;
    public final AtomicInteger counter;
    public final int totalCount;
    public final BooleanListener callback;

    public PendingResultPoster(QueryRootQuery query, AtomicInteger counter, int totalCount, BooleanListener callback) {
        this.query = query;
        this.counter = counter;
        this.totalCount = totalCount;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        QueryRootQuery query = this.query;
        AtomicInteger counter = this.counter;
        int totalCount = this.totalCount;
        BooleanListener callback = this.callback;
        ShopifyResult shopifyResult = (ShopifyResult) obj;
        // All counting and the listener call happen in the runnable. Nothing is inspected here.
        new Handler(Looper.getMainLooper()).post(new ProductsBatchTask(shopifyResult, query, counter, totalCount, callback));
        return Unit.INSTANCE;
    }
}
