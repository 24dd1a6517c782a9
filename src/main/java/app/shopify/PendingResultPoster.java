package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.callback.BooleanListener;
import app.result.ShopifyResult;

import com.shopify.buy3.b_2.ba_2;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Posts each result to the main thread with its index and a shared AtomicInteger, so
 * CountedResultRunnable can track parallel requests.
 */
public final class PendingResultPoster implements Function1 {
    public final ba_2 client;
    public final AtomicInteger counter;
    public final int index;
    public final BooleanListener callback;

    public PendingResultPoster(ba_2 shopifyQuery, AtomicInteger atomicInteger, int index, BooleanListener booleanListener) {
        this.client = shopifyQuery;
        this.counter = atomicInteger;
        this.index = index;
        this.callback = booleanListener;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ba_2 shopifyQuery = this.client;
        AtomicInteger atomicInteger = this.counter;
        int index = this.index;
        BooleanListener booleanListener = this.callback;
        ShopifyResult shopifyResult = (ShopifyResult) obj;
        // All counting and the listener call happen in the runnable. Nothing is inspected here.
        new Handler(Looper.getMainLooper()).post(new ProductsBatchTask(shopifyResult, shopifyQuery, atomicInteger, index, booleanListener));
        return Unit.INSTANCE;
    }
}
