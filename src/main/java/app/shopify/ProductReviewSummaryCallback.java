/*
 * Turns a review summary response into a ReviewSummary for a CompletionCallback, and logs failures
 * with the product id and source.
 */
package app.shopify;

import app.model.ReviewSummary;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ProductReviewSummaryDto;

import java.util.Map;

/**
 * Bridges the review-summary API callback to a CompletionCallback: failures report onResult(false),
 * successes report onResult(true, summary).
 */
public class ProductReviewSummaryCallback implements ApiCallback {

    public final CompletionCallback callback;
    public final String productId;
    public final String source;

    public ProductReviewSummaryCallback(String productId, String source, CompletionCallback callback) {
        this.productId = productId;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        // The request description given to the logger is only the product id, prefixed with
        // shopifyProductId:.
        RequestErrorLogger.logRequestFailure("shopifyProductId:" + productId, e, "Vendora", "/api/integration/productReviewSummary", source);
        callback.onResult(false);
    }

    @Override
    public void onSuccess(Object o, int statusCode, Map responseHeaders) {
        ProductReviewSummaryDto data = (ProductReviewSummaryDto) o;
        // These defaults cover a null body, in which case the callback still gets true with rating
        // 0 and count 0.
        ReviewSummary result = new ReviewSummary();
        result.rating = 0.00f;
        result.reviewCount = 0l;

        if (data != null) {
            // A fresh summary replaces the defaults, so reviewCount comes straight from data.b().
            // rating falls back to 0 only when data.a() is null, and a value of 4.5 becomes 4.5f.
            result = new ReviewSummary();
            result.rating = data.a() != null ? data.a().floatValue() : 0.00f;
            result.reviewCount = data.b();
        }
        callback.onResult(true, result);
    }

    @Override
    public void b(long current, long total, boolean done) {
    }

    @Override
    public void d(long current, long total, boolean done) {
    }
}
