/*
 * Turns the result of a checkout-related mutation into an answer for a CompletionCallback, with
 * mode choosing one of three handlers in run. Mode 0 checks for GraphQL errors and
 * checkoutUserErrors, then stores the returned checkout on the application instance and reports
 * analytics before signalling success. Mode 1 saves a renewed customer access token and its expiry
 * through RealmQueries. Any other mode reads a checkout from the mutation payload and makes it the
 * stored checkout. Each failure path ends with the callback receiving false, logged through
 * RequestErrorLogger under an operation name in most cases.
 */
package app.shopify;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;

import app.callback.RealmQueries;
import app.graphql.GraphError;
import io.realm.Realm;
import app.result.ShopifyResult;

import java.util.List;

import org.joda.time.DateTime;

public final class CheckoutTask implements Runnable {
    public final ShopifyResult result;
    /**
     * 0 selects checkout creation, 1 token renewal, and any other value the checkout-replacement
     * handler in run.
     */
    public final int mode;
    public final CompletionCallback callback;
    public final com.shopify.buy3.Storefront.MutationQuery mutation;

    /**
     * Shorthand for mode 0.
     */
    public CheckoutTask(ShopifyResult shopifyResult, com.shopify.buy3.Storefront.MutationQuery mutation, CompletionCallback callback) {
        this.mode = 0;
        this.result = shopifyResult;
        this.mutation = mutation;
        this.callback = callback;
    }

    /**
     * Takes callback before mutation, unlike the other constructor; any mode value is accepted,
     * and values other than 0 and 1 share the default handler.
     */
    public CheckoutTask(ShopifyResult shopifyResult, CompletionCallback callback, com.shopify.buy3.Storefront.MutationQuery mutation, int mode) {
        this.mode = mode;
        this.result = shopifyResult;
        this.callback = callback;
        this.mutation = mutation;
    }




    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ShopifyResult shopifyResult = this.result;
                com.shopify.buy3.Storefront.MutationQuery mutation = this.mutation;
                CompletionCallback callback = this.callback;

                // The result is expected to be either ShopifySuccess or ShopifyFailure, since
                // everything that is not a success is cast to ShopifyFailure below.
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        ShopifyResult.ShopifySuccess success =
                                (ShopifyResult.ShopifySuccess) shopifyResult;
                        // The first GraphQL error's message goes to the caller, so a response
                        // flagged with errors must hold at least one.
                        if (success.response.hasErrors) {
                            RequestErrorLogger.logRequestFailure(
                                    mutation, shopifyResult, "Shopify",
                                    "createCheckout", null
                            );
                            callback.onResult(
                                    false,
                                    ((GraphError) success.response.errors.get(0)).message
                            );
                        } else {
                            com.shopify.buy3.Storefront.Mutation checkoutQuery =
                                    (com.shopify.buy3.Storefront.Mutation) success.response.data;
                            // A response without GraphQL errors can still list checkoutUserErrors;
                            // only an empty list counts as a created checkout.
                            List userErrors = (List) checkoutQuery.p().e("checkoutUserErrors");
                            if (userErrors.isEmpty()) {
                                com.shopify.buy3.Storefront.Checkout checkout = (com.shopify.buy3.Storefront.Checkout) checkoutQuery.p().e("checkout");
                                // The checkout is handed to the application instance before
                                // analytics and the success callback run.
                                BelritoApplication.instance.setCheckout(checkout);
                                AnalyticsManager.getInstance().trackCheckoutCreated(
                                        AppUtils.idToString(checkout.getId()),
                                        checkout.r().n().size(),
                                        checkout.y().o().toString(),
                                        AppUtils.currencyCodeOf(checkout.y().n())
                                );
                                callback.onResult(true);
                            } else {
                                RequestErrorLogger.logRequestFailure(
                                        mutation, shopifyResult, "Shopify",
                                        "createCheckout", null
                                );
                                // The message is "UE " followed by checkoutUserErrors.get(0).n();
                                // the isEmpty test above guarantees that element exists.
                                callback.onResult(
                                        false,
                                        "UE " + ((com.shopify.buy3.Storefront.CheckoutUserError) ((List) checkoutQuery.p()
                                                .e("checkoutUserErrors")).get(0)).n()
                                );
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the success path is logged with its message in place of
                        // the result and reported as failure with the same message.
                        RequestErrorLogger.logRequestFailure(
                                mutation, e.getMessage(), "Shopify",
                                "createCheckout", null
                        );
                        callback.onResult(false, e.getMessage());
                    }

                    return;
                }

                // Reached only for non-success results, which are logged before the ShopifyFailure
                // error message is passed on.
                RequestErrorLogger.logRequestFailure(
                        mutation, shopifyResult, "Shopify",
                        "createCheckout", null
                );
                callback.onResult(
                        false,
                        ((ShopifyResult.ShopifyFailure) shopifyResult).error.getMessage()
                );

                return;

            case 1:
                shopifyResult = this.result;
                callback = this.callback;
                mutation = this.mutation;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    try {
                        ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) shopifyResult;
                        // Renewal errors report a bare false with no log entry, unlike the
                        // creation path.
                        if (success.response.hasErrors) {
                            callback.onResult(false);
                        } else if (((com.shopify.buy3.Storefront.Mutation) success.response.data) != null) {
                            com.shopify.buy3.Storefront.CustomerAccessTokenRenewPayload shopifyCustomerAccessTokenRenewQuery = (com.shopify.buy3.Storefront.CustomerAccessTokenRenewPayload) ((com.shopify.buy3.Storefront.Mutation) success.response.data).e("customerAccessTokenRenew");
                            if (shopifyCustomerAccessTokenRenewQuery != null) {
                                // The customerAccessToken object is read twice from the payload,
                                // once for the token string and once for expiresAt, which is
                                // converted from DateTime to a Date before saving through the
                                // default Realm instance.
                                RealmQueries.saveAccessToken(Realm.getDefaultInstance(), ((com.shopify.buy3.Storefront.CustomerAccessToken) shopifyCustomerAccessTokenRenewQuery.e("customerAccessToken")).n(), ((DateTime) ((com.shopify.buy3.Storefront.CustomerAccessToken) shopifyCustomerAccessTokenRenewQuery.e("customerAccessToken")).e("expiresAt")).toDate());
                                callback.onResult(true);
                            } else {
                                callback.onResult(false);
                            }
                        } else {
                            callback.onResult(false);
                        }
                    } catch (Exception e) {
                        // An exception while reading or saving the renewal reports failure.
                        RequestErrorLogger.logRequestFailure(mutation, e.getMessage(), "Shopify", "accessTokenRenew", null);
                        callback.onResult(false);
                    }
                } else {
                    RequestErrorLogger.logRequestFailure(mutation, shopifyResult, "Shopify", "accessTokenRenew", null);
                    callback.onResult(false);
                }
                return;
            default:
                shopifyResult = this.result;
                callback = this.callback;
                mutation = this.mutation;
                if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) shopifyResult;
                    // The checkout is replaced only when data, the payload and its checkout are
                    // all present; otherwise the callback is told of the failure.
                    if (!(success.response.data == null || ((com.shopify.buy3.Storefront.Mutation) success.response.data).q() == null || ((com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) shopifyResult).response.data).q().e("checkout")) == null)) {
                        BelritoApplication.instance.setCheckout((com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.Mutation) ((ShopifyResult.ShopifySuccess) shopifyResult).response.data).q().e("checkout"));
                        callback.onResult(true);
                        return;
                    }
                    // A success without a usable checkout reports false and is not logged.
                    callback.onResult(false);
                    return;
                }
                // Only non-success results are logged here, under checkoutCustomerAssociateV2.
                RequestErrorLogger.logRequestFailure(mutation, shopifyResult, "Shopify", "checkoutCustomerAssociateV2", null);
                callback.onResult(false);
        }
    }
}
