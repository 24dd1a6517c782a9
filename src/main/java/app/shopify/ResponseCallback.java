/*
 * Receives a success flag and zero or more result values, whose meaning depends on the caller.
 */
package app.shopify;

import androidx.annotation.Nullable;

public interface ResponseCallback {
    void onResult(boolean success, @Nullable Object... values);
}
