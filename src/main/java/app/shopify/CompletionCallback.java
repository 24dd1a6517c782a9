/*
 * A result callback taking a success flag and any number of values.
 */
package app.shopify;

import androidx.annotation.Nullable;

public interface CompletionCallback extends ResultCallback {
    void onResult(boolean success, @Nullable Object... values);
}
