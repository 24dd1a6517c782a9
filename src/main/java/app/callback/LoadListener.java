/*
 * Listener for load progress; a failure also receives the owning ProductHelper, the error, a retry
 * count and the callback for the next attempt.
 */
package app.callback;

import app.shopify.ProductHelper;
import app.shopify.CollectionRetryCallback;

public interface LoadListener {
    void onStart();
    void onSuccess();

    void onFailure(ProductHelper owner, Exception e, int retryCount, CollectionRetryCallback nextCallback);
    void onFinish();
}
