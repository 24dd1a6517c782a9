/*
 * Runnable that calls a ProductListCallback's onResult with five nulls and a zero; both switch
 * branches make the same call, so kind has no effect on the outcome.
 */
package app.shopify;

import app.callback.ProductListCallback;

public final class DefaultCallRunnable implements Runnable {
    public final ProductListCallback target;
    public final int kind;

    public DefaultCallRunnable(ProductListCallback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                target.onResult(null, null, null, null, null, 0);
                return;
            default:
                target.onResult(null, null, null, null, null, 0);
                return;
        }
    }
}
