/*
 * Kotlin Function1 callback that handles a Storefront mutation result and reports to a
 * CompletionCallback, choosing its work by the kind fixed at construction. Kind 0 works inline: a
 * ShopifySuccess without errors and with an empty n() list stores the returned checkout on the
 * application instance and reports true, while every other outcome is logged through
 * RequestErrorLogger and reports false. Kinds 1, 2 and any other value hand the result to a
 * CheckoutTask posted to the main looper, differing only in the CheckoutTask constructor and
 * number used. invoke returns Unit.INSTANCE on every path.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.result.ShopifyResult;

public final class ShopifyResultHandler implements Function1 {
    public final com.shopify.buy3.Storefront.MutationQuery mutation;
    public final CompletionCallback callback;

    /**
     * Both constructors set the same three final fields and differ only in parameter order.
     */
    public ShopifyResultHandler(CompletionCallback callback, com.shopify.buy3.Storefront.MutationQuery mutation, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.mutation = mutation;
    }

    public ShopifyResultHandler(com.shopify.buy3.Storefront.MutationQuery mutation, CompletionCallback callback, int kind) {
        this.kind = kind;
        this.mutation = mutation;
        this.callback = callback;
    }

    public final int kind;

    @Override
    public final Object invoke(Object result) {
        switch (kind) {
            case 0:
                ShopifyResult result0 = (ShopifyResult) result;
                if (result0 instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        HashMap map = new HashMap<>();
                        // Response errors give a map with error=true, while a non-empty n() list
                        // gives error=false plus a message, so callers can tell the two failures
                        // apart by the error flag.
                        if (((ShopifyResult.ShopifySuccess) result0).response.hasErrors) {
                            map.put("error", true);
                            RequestErrorLogger.logRequestFailure(mutation, result0, "Shopify ERROR", "updateLineItems", null);
                            callback.onResult(false, map);
                        } else {
                            // If w() or its n() list is null this line throws, and the catch below
                            // reports false without a map.
                            if (!((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result0).response.data).w().n().isEmpty()) {
                                RequestErrorLogger.logRequestFailure(mutation, result0, "Shopify USER ERROR", "updateLineItems", null);
                                map.put("error", false);
                                // message is the n() text of the first list element cast to
                                // CheckoutUserError, or the empty string when any step of the
                                // chain is null or the list is empty.
                                map.put("message", ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result0).response.data).w() != null && ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result0).response.data).w().n() != null && ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result0).response.data).w().n().size() > 0 && ((com.shopify.buy3.Storefront.CheckoutUserError) ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result0).response.data).w().n().get(0)).n() != null ? ((com.shopify.buy3.Storefront.CheckoutUserError) ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result0).response.data).w().n().get(0)).n() : "");
                                callback.onResult(false, map);
                            } else {
                                // The checkout is replaced on the application instance before the
                                // callback runs, so the callback already sees the new one.
                                BelritoApplication.instance.setCheckout((com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) result0).response.data).w().e("checkout"));
                                callback.onResult(true);
                            }
                        }
                    } catch (final Exception e) {
                        final CompletionCallback resultCallback = callback;
                        RequestErrorLogger.logRequestFailure(mutation, result0, "Shopify TRY CATCH", "updateLineItems", null);
                        resultCallback.onResult(false);
                    }
                }
                else {
                    RequestErrorLogger.logRequestFailure(mutation, result0, "Shopify", "updateLineItems", null);
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
            case 1:
                result0 = (ShopifyResult) result;
                // Kinds 1 and above post to the main looper instead of calling back here, so
                // CheckoutTask runs on the UI thread whichever thread delivered the result.
                new Handler(Looper.getMainLooper()).post(new CheckoutTask(result0, mutation, callback));
                return Unit.INSTANCE;
            case 2:
                result0 = (ShopifyResult) result;
                new Handler(Looper.getMainLooper()).post(new CheckoutTask(result0, callback, mutation, 1));
                return Unit.INSTANCE;
            default:
                result0 = (ShopifyResult) result;
                // Any kind other than 0, 1 or 2 lands here and uses number 2.
                new Handler(Looper.getMainLooper()).post(new CheckoutTask(result0, callback, mutation, 2));
                return Unit.INSTANCE;
        }
    }
}
