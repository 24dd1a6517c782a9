/*
 * Calls listener.onDone with the success flag on the reporting thread and drops any extra
 * arguments, so the listener must be non-null when a result arrives.
 */
package app.shopify;

import androidx.annotation.Nullable;

import app.callback.BooleanListener;

/**
 * Passes the success flag on to a BooleanListener.
 */
public class SimpleFlagCallback implements CompletionCallback {
    public final BooleanListener listener;

    public SimpleFlagCallback(BooleanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        listener.onDone(success);
    }
}
