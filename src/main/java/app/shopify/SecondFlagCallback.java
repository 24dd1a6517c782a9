/*
 * Passes the success flag straight to listener.onDone on whichever thread reports the result,
 * ignoring extra arguments; nothing is posted to the main thread.
 */
package app.shopify;

import androidx.annotation.Nullable;

import app.callback.BooleanListener;

/**
 * Same shape as SimpleFlagCallback.
 */
public class SecondFlagCallback implements CompletionCallback {
    public final BooleanListener listener;

    public SecondFlagCallback(BooleanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        listener.onDone(success);
    }
}
