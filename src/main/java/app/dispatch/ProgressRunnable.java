package app.dispatch;

import app.shopify.ProductHelper;

import com.facebook.GraphRequest;
import com.belrito.base.activity.CustomizeProductDetailActivity;

/**
 * Defers one callback until run(). kind records which constructor was used: 0 for the GraphRequest
 * one, 1 for the product request.
 */
public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long transferred;
    public final long total;

    public ProgressRunnable(GraphRequest.Callback r, long transferred, long total) {
        kind = 0;
        this.target = r;
        this.transferred = transferred;
        this.total = total;
    }

    public ProgressRunnable(CustomizeProductDetailActivity.ProductRequest r, long transferred, long total) {
        kind = 1;
        this.target = r;
        this.transferred = transferred;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GraphRequest.Callback owner = (GraphRequest.Callback) target;
                long p1 = transferred;
                long p2 = total;
                // The stored Callback must also be an OnProgressCallback, or this cast throws ClassCastException.
                GraphRequest.OnProgressCallback cb = (GraphRequest.OnProgressCallback) owner;
                cb.onProgress(p1, p2);
                return;
            default:
                CustomizeProductDetailActivity.ProductRequest act = (CustomizeProductDetailActivity.ProductRequest) target;
                // For kind 1 the two long fields are not byte counts. transferred is sent on as a
                // decimal string id, and both values go to the response handler.
                long productId = transferred;
                long variantId = total;
                CustomizeProductDetailActivity outer = act.activity;
                outer.progressDialog.show();
                String idStr = String.valueOf(productId);
                CustomizeProductDetailActivity.ProductRequest.ResponseHandler cb2 =
                        new CustomizeProductDetailActivity.ProductRequest.ResponseHandler(act, productId, variantId);
                ProductHelper.enableProductById(idStr, cb2);
                return;
        }
    }
}
