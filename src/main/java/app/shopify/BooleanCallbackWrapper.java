package app.shopify;

import androidx.annotation.Nullable;

/**
 * Forwards results to a delegate, passing the arguments on only on success.
 */
public class BooleanCallbackWrapper implements ResultCallback2 {
    public final ResultCallback2 delegate;

    public BooleanCallbackWrapper(ResultCallback2 delegate) {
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
