/*
 * Completes a product review creation call for the caller's CompletionCallback. A failure is
 * logged with the request and product id and reported as false. A success may log a tracking event
 * and then reports true.
 */
package app.shopify;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.CreateProductReviewRequest;

import app.analytics.Tracker;
import app.model.AppSession;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.ConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CreateReviewCallback implements ApiCallback {

    public final CompletionCallback callback;
    public final String productId;
    public final String productGid;

    public final CreateProductReviewRequest request;

    public CreateReviewCallback(CreateProductReviewRequest request, String productId, CompletionCallback callback, String productGid) {
        this.request = request;
        this.productId = productId;
        this.callback = callback;
        this.productGid = productGid;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        RequestErrorLogger.logRequestFailure(this.request, e, "Vendora", "/api/integration/productReview", productId);
        callback.onResult(false);
    }

    @Override
    public void onSuccess(Object o, int statusCode, Map responseHeaders) {
        Void data = (Void) o;

        ConfigManager configManager = ConfigManager.getInstance();
        // If ConfigManager.getInstance returns null this throws, and the callback is never told of
        // the success.
        Objects.requireNonNull(configManager);

        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        // The event id is derived from productGid, not productId. It is computed even when
        // tracking is off.
        String id = AppUtils.extractId(productGid);
        Objects.requireNonNull(analyticsManager);

        /*start appsflyer tracking */
        if (AppSession.isAppsFlyerEnabled()) {
            // Tracking runs only when the session flag is on. Either way, the callback below still
            // reports true.
            HashMap params = app.callback.TwoEntryMap.of("entity", "product", "id", id);
            Tracker.getInstance().logEvent("review_create", params);
        }
        /*end appsflyer tracking*/
        callback.onResult(true);
    }

    @Override
    public void b(long current, long total, boolean done) {
    }

    @Override
    public void d(long current, long total, boolean done) {
    }
}
