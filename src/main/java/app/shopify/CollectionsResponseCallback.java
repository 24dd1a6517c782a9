package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.callback.BooleanCallback;
import app.result.ShopifyResult;


import com.shopify.buy3.b_2.ba_2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 handles collections fetched by handle, and any other kind handles collections fetched by
 * id. Successful results are handed to the main thread for processing.
 */
public final class CollectionsResponseCallback implements Function1 {

    public final int kind;
    public final ArrayList collections;
    public final BooleanCallback callback;
    public final ba_2 client;

    public CollectionsResponseCallback(ba_2 shopifyQuery, BooleanCallback booleanCallback, ArrayList arrayList, int kind) {
        this.kind = kind;
        this.client = shopifyQuery;
        this.callback = booleanCallback;
        this.collections = arrayList;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ba_2 shopifyQuery = this.client;
        BooleanCallback booleanCallback = this.callback;
        ArrayList arrayList = this.collections;
        switch (this.kind) {
            case 0: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors) {
                            RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getCollectionsByHandle", null);
                            booleanCallback.onResult(false);
                        } else {
                            // The callback runs later from the posted runnable, not here.
                            new Handler(Looper.getMainLooper()).post(new StorefrontResultRunnable(shopifyResult, booleanCallback, arrayList));
                        }
                    } catch (Exception e) {
                        RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getCollectionsByHandle", null);
                        booleanCallback.onResult(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getCollectionsByHandle", null);
                    booleanCallback.onResult(false);
                }
                return Unit.INSTANCE;
            }
            default: {
                ShopifyResult shopifyResult = (ShopifyResult) obj;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        if (((ShopifyResult.ShopifySuccess) shopifyResult).payload.hasErrors) {
                            RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getCollectionsByIds", null);
                            booleanCallback.onResult(false);
                        } else {
                            // Results by id are added to the shared list inside the posted
                            // runnable.
                            new Handler(Looper.getMainLooper()).post(new ShopRequests.SingleFetchTask(shopifyResult, arrayList, booleanCallback));
                        }
                    } catch (Exception e) {
                        RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getCollectionsByIds", null);
                        booleanCallback.onResult(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(shopifyQuery, shopifyResult, "Shopify", "getCollectionsByIds", null);
                    booleanCallback.onResult(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
