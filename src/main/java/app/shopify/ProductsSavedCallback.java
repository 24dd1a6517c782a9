package app.shopify;

import androidx.annotation.Nullable;

/** After a list of products is stored: reports them to the callback. */
public final class ProductsSavedCallback implements CompletionCallback {
    public final ResultCallback callback;

    public ProductsSavedCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... values) {
        // Status and values pass through unchanged, including a null array.
        callback.onResult(success, values);
    }
}
