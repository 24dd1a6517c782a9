/*
 * A Runnable carries one of two jobs, chosen by the constructor that built it. Kind 0 forwards a
 * progress pair to a GraphRequest callback. Kind 1 shows a progress dialog and starts loading a
 * product for a customize-product screen. The two long fields hold progress counts for kind 0 but
 * a product id and a variant id for kind 1.
 */
package app.dispatch;

import app.shopify.ProductHelper;

import com.facebook.GraphRequest;
import com.belrito.base.activity.CustomizeProductDetailActivity;

public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * For kind 1, this holds the product id and total holds the variant id, despite the names.
     */
    public final long transferred;
    public final long total;

    public ProgressRunnable(GraphRequest.Callback callback, long transferred, long total) {
        kind = 0;
        this.target = callback;
        this.transferred = transferred;
        this.total = total;
    }

    public ProgressRunnable(CustomizeProductDetailActivity.ProductRequest request, long transferred, long total) {
        kind = 1;
        this.target = request;
        this.transferred = transferred;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GraphRequest.Callback callback = (GraphRequest.Callback) target;
                // The stored Callback must also be an OnProgressCallback, or this cast throws ClassCastException.
                GraphRequest.OnProgressCallback progressCallback = (GraphRequest.OnProgressCallback) callback;
                progressCallback.onProgress(transferred, total);
                return;
            // Only the two constructors set kind, to 0 or 1, so kind 1 is the only value that
            // reaches here.
            default:
                CustomizeProductDetailActivity.ProductRequest request = (CustomizeProductDetailActivity.ProductRequest) target;
                long productId = transferred;
                long variantId = total;
                CustomizeProductDetailActivity activity = request.activity;
                // The dialog is shown before the request starts. The response handler receives the
                // request and both ids.
                activity.progressDialog.show();
                // The id is sent as decimal text, so a productId of 42 is passed as "42".
                String productIdText = String.valueOf(productId);
                CustomizeProductDetailActivity.ProductRequest.ResponseHandler responseHandler =
                        new CustomizeProductDetailActivity.ProductRequest.ResponseHandler(request, productId, variantId);
                ProductHelper.enableProductById(productIdText, responseHandler);
                return;
        }
    }
}
