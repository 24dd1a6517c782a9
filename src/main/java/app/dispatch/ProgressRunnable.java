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

    public ProgressRunnable(GraphRequest.b_2 r, long transferred, long total) {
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
                GraphRequest.b_2 owner = (GraphRequest.b_2) target;
                long p1 = transferred;
                long p2 = total;
                // The stored b_2 must also be an f_2, or this cast throws ClassCastException.
                GraphRequest.f_2 cb = (GraphRequest.f_2) owner;
                cb.a(p1, p2);
                return;
            default:
                CustomizeProductDetailActivity.ProductRequest act = (CustomizeProductDetailActivity.ProductRequest) target;
                // For kind 1 the two long fields are not byte counts. transferred is sent on as a
                // decimal string id, and both values go to the response handler.
                long variantId = transferred;
                long price = total;
                CustomizeProductDetailActivity outer = act.activity;
                outer.progressDialog.show();
                String idStr = String.valueOf(variantId);
                CustomizeProductDetailActivity.ProductRequest.ResponseHandler cb2 =
                        new CustomizeProductDetailActivity.ProductRequest.ResponseHandler(act, variantId, price);
                ProductHelper.enableProductById(idStr, cb2);
                return;
        }
    }
}
