/*
 * Delivers the value of a successful ShopifyResult to a callback, with kind setting the flag
 * passed alongside it: kind 0 sends false and every other kind sends true. The result must be a
 * ShopifySuccess, or the cast throws ClassCastException.
 */
package app.shopify;

import app.result.ShopifyResult;

public final class CallbackDispatcher implements Runnable {
    public final CompletionCallback callback;
    public final ShopifyResult result;
    public final int kind;

    public CallbackDispatcher(CompletionCallback callback, ShopifyResult result, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                callback.onResult(false, ((ShopifyResult.ShopifySuccess) result).value);
                return;
            default:
                callback.onResult(true, ((ShopifyResult.ShopifySuccess) result).value);
                return;
        }
    }
}
