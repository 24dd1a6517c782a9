/*
 * Passes one page of product reviews, for a given page number and sort key, to a
 * CompletionCallback. A failure is logged with the product id, page and sort key in the request
 * description and reported as false. A success reports true with the wrapper.
 */
package app.shopify;

import app.model.ReviewSortKey;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ProductReviewResponseWrapper;

import java.util.Map;

public class ReviewPageCallback implements ApiCallback {


    public final CompletionCallback callback;
    public final String productId;
    /**
     * page and sortKey are used only in the failure log text.
     */
    public final int page;
    public final ReviewSortKey sortKey;
    public final String source;

    public ReviewPageCallback(String productId, int page, ReviewSortKey sortKey, String source, CompletionCallback callback) {
        this.productId = productId;
        this.callback = callback;
        this.page = page;
        this.sortKey = sortKey;
        this.source = source;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        RequestErrorLogger.logRequestFailure("shopifyProductId:" + productId + ", page" + page + ",sortKey" + sortKey, e, "Vendora", "/api/integration/productReviewPaginated", source);
        this.callback.onResult(false);
    }

    @Override
    public void onSuccess(Object o, int statusCode, Map responseHeaders) {
        ProductReviewResponseWrapper data = (ProductReviewResponseWrapper) o;
        // Unlike the review summary callback, a null body counts as failure here and reaches the
        // callback as false.
        if (data != null) {
            callback.onResult(true, data);
        } else {
            callback.onResult(false);
        }
    }

    @Override
    public void b(long current, long total, boolean done) {
        // no-op
    }

    @Override
    public void d(long current, long total, boolean done) {
        // no-op
    }
}
