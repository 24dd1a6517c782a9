/*
 * Turns a Storefront address-delete answer into a boolean result for a ResponseCallback. A
 * non-success result, or one flagged with errors, is logged with the sent mutation and reported
 * false. Otherwise the customerAddressDelete payload is read. A missing payload or a non-empty
 * customerUserErrors list gives false, and an empty or absent list gives true.
 */
package app.shopify;

import com.shopify.buy3.Storefront;

import java.util.List;

import app.response.AbstractResponse;
import app.result.ShopifyResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The answer of a customer address deletion: true, or false with the first error's message. */
public final class ResponseHandler implements Function1<Object, Unit> {
    public final Storefront.MutationQuery mutation;
    public final ResponseCallback callback;
    public final int kind;

    public ResponseHandler(Storefront.MutationQuery mutation, ResponseCallback callback, int kind) {
        this.mutation = mutation;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object result) {
        if (!(result instanceof ShopifyResult.ShopifySuccess) || ((ShopifyResult.ShopifySuccess) result).response.hasErrors) {
            RequestErrorLogger.logRequestFailure(mutation, result, "Shopify", "deleteCustomerAddress", null);
            callback.onResult(false);
            return Unit.INSTANCE;
        }
        AbstractResponse payload = (AbstractResponse) ((ShopifyResult.ShopifySuccess) result).response.data.e("customerAddressDelete");
        List errors = payload == null ? null : (List) payload.e("customerUserErrors");
        if (payload == null || (errors != null && !errors.isEmpty())) {
            // Only a user error adds a second value, taken from the first entry alone: errors [e1,
            // e2] report false with e1's value, and a null payload reports false with null.
            callback.onResult(false, errors == null || errors.isEmpty() ? null : ((Storefront.CheckoutUserError) errors.get(0)).n());
        } else {
            callback.onResult(true);
        }
        return Unit.INSTANCE;
    }
}
