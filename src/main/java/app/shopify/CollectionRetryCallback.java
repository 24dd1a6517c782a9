/*
 * Reacts to the outcome of loading a collection for a ProductHelper. Success clears the owner's
 * needCollection task and checks completion. Failure goes to the listener with a new callback of
 * this type, and a YES answer refreshes the owner.
 */
package app.shopify;

import app.callback.BooleanCallback;
import app.callback.LoadListener;

import java.util.Objects;

public final class CollectionRetryCallback implements BooleanCallback {
    public final ProductHelper owner;

    public void onConfirm(Object input) {
        // The input must be a non-null String, since a null choice would throw at equals.
        String choice = (String)input;
        ProductHelper owner = this.owner;
        Objects.requireNonNull(owner);
        if ((choice).equals("YES")) {
            owner.refreshState();
        }

    }

    public void onResult(boolean input) {
        ProductHelper owner = this.owner;
        Objects.requireNonNull(owner);
        if (input) {
            owner.pendingTasks.remove("needCollection");
            owner.checkCompletion();
        } else {
            Exception error = new Exception();
            LoadListener listener = owner.listener;
            if (listener != null) {
                listener.onFailure(owner, error, 0, new CollectionRetryCallback(owner, 0));
            }

        }
    }

    public CollectionRetryCallback(ProductHelper owner, int kind) {
        this.owner = owner;
    }
}
