/*
 * Handles the ShopifyResult of three Storefront requests, chosen by constructor: the checkout's
 * available shipping rates, a payment's completion status, and a query handed to ProductHelper.
 * The first two report to a ResponseCallback, log each failure with a query rebuilt through
 * ShopRequests, and catch any exception raised while reading a successful response. The third does
 * no checking and posts the result to StorefrontResultRunnable on the main thread.
 */
package app.shopify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.result.ShopifyResult;
import q9.ID;
import app.graphql.GraphError;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShopifyResponseHandler implements Function1<ShopifyResult, Unit> {
    /**
     * 0 selects shipping rates, 1 selects payment status, and any other value selects the
     * ProductHelper path.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ShopifyResponseHandler(ResponseCallback callback, Context context) {
        this.kind = 0;
        this.first = callback;
        this.second = context;
    }

    /**
     * Here the ID goes in second and the callback in first, which matches the casts in kind 1.
     */
    public ShopifyResponseHandler(ID paymentId, ResponseCallback callback) {
        this.kind = 1;
        this.second = paymentId;
        this.first = callback;
    }

    public ShopifyResponseHandler(ProductHelper helper, com.shopify.buy3.Storefront.QueryRootQuery query) {
        this.kind = 2;
        this.first = helper;
        this.second = query;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(ShopifyResult result) {
        switch (this.kind) {
            case 0:
                ResponseCallback callback = (ResponseCallback) this.first;
                Context context = (Context) this.second;
                ShopifyResult result2 = result;
                if (!(result2 instanceof ShopifyResult.ShopifySuccess)) {
                    // Failure logs rebuild the request with ShopRequests.buildCheckoutQuery
                    // instead of using a captured query.
                    RequestErrorLogger.logRequestFailure(ShopRequests.buildCheckoutQuery(), result2, "Shopify", "availableShippingRates", null);
                    callback.onResult(false, ((ShopifyResult.ShopifyFailure) result2).error.getMessage());
                    return Unit.INSTANCE;
                }
                ShopifyResult.ShopifySuccess shopifyResult = (ShopifyResult.ShopifySuccess) result2;
                try {
                    if (shopifyResult.response.hasErrors) {
                        RequestErrorLogger.logRequestFailure(ShopRequests.buildCheckoutQuery(), result2, "Shopify", "availableShippingRates", null);
                        callback.onResult(false, ((GraphError) shopifyResult.response.errors.get(0)).message);
                    } else {
                        com.shopify.buy3.Storefront.Checkout checkoutObj = (com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.QueryRoot) shopifyResult.response.data).q();
                        // A null checkout, a null o(), a null list from it or an empty list all
                        // mean there is no shipping rate. The failure value is then the localized
                        // no-shipping message.
                        if (checkoutObj == null || checkoutObj.o() == null || checkoutObj.o().n() == null || checkoutObj.o().n().isEmpty()) {
                            RequestErrorLogger.logRequestFailure(ShopRequests.buildCheckoutQuery(), result2, "Shopify", "availableShippingRates", null);
                            callback.onResult(false, context.getString(R.string.application_alert_message_checkout_no_shipping));
                        } else {
                            // Success carries the non-empty rate list from o().n() as its single
                            // value.
                            callback.onResult(true, checkoutObj.o().n());
                        }
                    }
                } catch (Exception e) {
                    RequestErrorLogger.logRequestFailure(ShopRequests.buildCheckoutQuery(), result2, "Shopify", "availableShippingRates", null);
                    callback.onResult(false, new Object[0]);
                }
                return Unit.INSTANCE;
            case 1:
                ID paymentId = (ID) this.second;
                ResponseCallback paymentCallback = (ResponseCallback) this.first;
                ShopifyResult result3 = result;
                if (!(result3 instanceof ShopifyResult.ShopifySuccess)) {
                    RequestErrorLogger.logRequestFailure(ShopRequests.buildQueryForId(paymentId), result3, "Shopify", "completeOrderPayment", null);
                    paymentCallback.onResult(false, ((ShopifyResult.ShopifyFailure) result3).error.getMessage());
                    return Unit.INSTANCE;
                }
                ShopifyResult.ShopifySuccess shopifyResult2 = (ShopifyResult.ShopifySuccess) result3;
                try {
                    if (shopifyResult2.response.hasErrors) {
                        RequestErrorLogger.logRequestFailure(ShopRequests.buildQueryForId(paymentId), result3, "Shopify", "completeOrderPayment", null);
                        paymentCallback.onResult(false, ((GraphError) shopifyResult2.response.errors.get(0)).message);
                    } else {
                        com.shopify.buy3.Storefront.Payment payment = (com.shopify.buy3.Storefront.Payment) ((com.shopify.buy3.Storefront.QueryRoot) shopifyResult2.response.data).q();
                        // TextUtils.isEmpty treats both null and "" as no error, so a payment
                        // without an "errorMessage" counts as completed. Success carries no
                        // values.
                        if (TextUtils.isEmpty((String) payment.e("errorMessage"))) {
                            paymentCallback.onResult(true, new Object[0]);
                        } else {
                            RequestErrorLogger.logRequestFailure(ShopRequests.buildQueryForId(paymentId), result3, "Shopify", "completeOrderPayment", null);
                            // The payment's own error text becomes the failure value.
                            paymentCallback.onResult(false, (String) payment.e("errorMessage"));
                        }
                    }
                } catch (Exception e2) {
                    RequestErrorLogger.logRequestFailure(ShopRequests.buildQueryForId(paymentId), result3, "Shopify", "completeOrderPayment", null);
                    paymentCallback.onResult(false, new Object[0]);
                }
                return Unit.INSTANCE;
            default:
                ProductHelper helper = (ProductHelper) this.first;
                com.shopify.buy3.Storefront.QueryRootQuery query = (com.shopify.buy3.Storefront.QueryRootQuery) this.second;
                // A null helper throws NullPointerException here, before anything is posted.
                Objects.requireNonNull(helper);
                // No checks are made here; the raw result, the helper and the query go to
                // StorefrontResultRunnable on the main looper.
                new Handler(Looper.getMainLooper()).post(new StorefrontResultRunnable(helper, result, query));
                return Unit.INSTANCE;
        }
    }
}
