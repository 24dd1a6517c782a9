/*
 * Adapts a ResponseCallback to the two callback interfaces it implements. Success is forwarded
 * with its first object and failure with no payload.
 */
package app.shopify;

import androidx.annotation.Nullable;

public class CallbackDelegate implements ResultCallback, CompletionCallback {
    public final ResponseCallback delegate;

    public CallbackDelegate(ResponseCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(boolean success, @Nullable @org.jetbrains.annotations.Nullable Object... objects) {
        if (success) {
            // A successful call must carry at least one object. Only objects[0] is passed on and
            // the rest are dropped.
            delegate.onResult(true, objects[0]);

        } else {
            delegate.onResult(false);
        }
    }
}
