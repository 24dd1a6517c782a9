package app.request;

import app.response.AbstractResponse;
import app.result.ShopifyResult;
import app.shopify.ResponseCallback;
import kotlin.jvm.functions.Function1;

/**
 * Retry condition of the checkout poll: asks again while the request failed or the checkout's
 * shipping rates are not ready yet.
 */
public final class RequestListener implements Function1<ShopifyResult, Boolean> {
    /** The poll's caller; the final answer reaches it through the call's own handler. */
    private final ResponseCallback callback;

    public RequestListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Boolean invoke(ShopifyResult result) {
        // Any failure asks for another try.
        if (!(result instanceof ShopifyResult.ShopifySuccess)) {
            return true;
        }
        AbstractResponse data = ((ShopifyResult.ShopifySuccess) result).response.data;
        // The checkout is read from the answer's node field.
        Object checkout = data == null ? null : data.e("node");
        Object rates = checkout instanceof AbstractResponse ? ((AbstractResponse) checkout).e("availableShippingRates") : null;
        // With no rates object, the poll retries only while the node itself is missing; a checkout
        // without rates ends it.
        if (!(rates instanceof AbstractResponse)) {
            return checkout == null;
        }
        Object ready = ((AbstractResponse) rates).e("ready");
        // Only an explicit true ends the poll; null or false ask again.
        return !Boolean.TRUE.equals(ready);
    }
}
