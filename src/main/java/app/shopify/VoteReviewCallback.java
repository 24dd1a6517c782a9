/*
 * Reports the result of an up-vote request on a product review to a CompletionCallback. Failures
 * are logged with the vote request and product id and give false, and successes give true.
 */
package app.shopify;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.VoteReviewRequest;

import java.util.Map;

public class VoteReviewCallback implements ApiCallback {

    public final CompletionCallback callback;
    public final String productId;

    public final VoteReviewRequest request;

    public VoteReviewCallback(VoteReviewRequest request, String productId, CompletionCallback callback) {
        this.request = request;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        RequestErrorLogger.logRequestFailure(this.request, e, "Vendora", "/api/integration/productReviewVoteUp", productId);
        callback.onResult(false);
    }

    @Override
    public void onSuccess(Object o, int statusCode, Map responseHeaders) {
        // The body is cast to Void, which can only be null, so success carries no payload.
        Void data = (Void) o;
        callback.onResult(true);
    }

    @Override
    public void b(long current, long total, boolean done) {
    }

    @Override
    public void d(long current, long total, boolean done) {
    }
}
