package app.shopify;

import androidx.annotation.Nullable;

/**
 * Forwards results to a delegate, passing the arguments on only on success.
 */
public class BooleanCallbackWrapper implements CompletionCallback {
    public final CompletionCallback delegate;

    public BooleanCallbackWrapper(CompletionCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        if (success) {
            delegate.onResult(true, args);
        } else {
            delegate.onResult(false);
        }
    }
}
