package app.shopify;

import java.util.List;
import java.util.Map;

import app.response.AbstractResponse;
import app.result.ShopifyResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reports the one root field of a Storefront answer to a callback. A mutation payload with user
 * errors fails with the first error's message; otherwise the payload's main object (checkout,
 * customer, address or payment, the payment first, else the payload itself) is reported, and a new access token as
 * its string and expiry. A query reports the field's value (e.g. the list of nodes). GraphQL
 * errors and failed requests report false with a message, logged under the root field's name.
 */
public final class StorefrontAnswerCallback implements Function1<Object, Unit> {
    private static final String[] USER_ERRORS = {"checkoutUserErrors", "customerUserErrors", "userErrors"};
    /**
     * Order matters: a payload holding both a checkout and a payment reports the payment. A token
     * is only reached when none of the others is set.
     */
    private static final String[] MAIN_OBJECTS = {"payment", "checkout", "customer", "customerAddress", "customerAccessToken"};

    public final q9.Query<?> request;
    public final ResponseCallback callback;

    public StorefrontAnswerCallback(q9.Query<?> request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object result) {
        if (!(result instanceof ShopifyResult.ShopifySuccess)) {
            // Only a ShopifyFailure carries an exception. Any other non-success result reports
            // false with a null message.
            Exception error = result instanceof ShopifyResult.ShopifyFailure ? ((ShopifyResult.ShopifyFailure) result).error : null;
            RequestErrorLogger.logRequestFailure(request, result, "Shopify", "storefront", null);
            callback.onResult(false, error == null ? null : error.getMessage());
            return Unit.INSTANCE;
        }
        ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) result;
        AbstractResponse data = success.response.data;
        // Only the first root field is read, so a request should select exactly one.
        Map.Entry<String, Object> root = data == null || data.i.isEmpty() ? null : data.i.entrySet().iterator().next();
        String operation = root == null ? "storefront" : root.getKey();
        // Data with no root field fails even when no GraphQL errors are listed. The message is the
        // first GraphQL error's, or null.
        if (success.response.hasErrors || root == null) {
            RequestErrorLogger.logRequestFailure(request, result, "Shopify", operation, null);
            callback.onResult(false, success.response.errors.isEmpty() ? null : success.response.errors.get(0).message);
            return Unit.INSTANCE;
        }
        Object value = root.getValue();
        // Queries skip the user-error and main-object checks and report the root value as is.
        if (value instanceof AbstractResponse && request instanceof com.shopify.buy3.Storefront.MutationQuery) {
            AbstractResponse payload = (AbstractResponse) value;
            // The first name with a non-empty list decides the message. The message is null when
            // that entry is not an AbstractResponse.
            for (String name : USER_ERRORS) {
                Object errors = payload.e(name);
                if (errors instanceof List && !((List<?>) errors).isEmpty()) {
                    RequestErrorLogger.logRequestFailure(request, result, "Shopify USER ERROR", operation, null);
                    Object first = ((List<?>) errors).get(0);
                    callback.onResult(false, first instanceof AbstractResponse ? ((AbstractResponse) first).e("message") : null);
                    return Unit.INSTANCE;
                }
            }
            for (String name : MAIN_OBJECTS) {
                if (payload.e(name) != null) {
                    value = payload.e(name);
                    break;
                }
            }
            if (value instanceof com.shopify.buy3.Storefront.CustomerAccessToken) {
                // A new access token is reported as its string, its expiry (a DateTime) and the
                // answer it came in (the log-in goes on with it: CustomerLoginHandler).
                com.shopify.buy3.Storefront.CustomerAccessToken token = (com.shopify.buy3.Storefront.CustomerAccessToken) value;
                callback.onResult(true, token.n(), token.e("expiresAt"), result);
                return Unit.INSTANCE;
            }
        }
        // A mutation payload with none of the main objects is reported whole.
        callback.onResult(true, value);
        return Unit.INSTANCE;
    }
}
