/*
 * Ignores every outcome except failure, which it logs with the API object, the exception, a source
 * label, the request path and the tag. Success and both progress hooks are empty, so nothing
 * reaches the caller.
 */
package app.shopify;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.NotificationEndpointsApi;

import java.util.List;
import java.util.Map;

/** Callback for the notification-delivered request; logs failures. */
public class NotificationDeliveredCallback implements ApiCallback<Void> {

    public final NotificationEndpointsApi api;
    public final String tag;

    public NotificationDeliveredCallback(NotificationEndpointsApi api, String tag) {

        this.api = api;
        this.tag = tag;

    }

    @Override
    public void onFailure(ApiException e,
                          int statusCode,
                          Map<String, List<String>> responseHeaders) {
        // The API instance fills the argument slot that the other callbacks use for their request
        // payload.
        RequestErrorLogger.logRequestFailure(api, e,
                "Storely", "/api/notification/delivered/", tag);
    }

    @Override
    public void onSuccess(Void result,
                          int statusCode,
                          Map<String, List<String>> responseHeaders) {
    }

    @Override
    public void b(long bytes, long contentLength, boolean done) {
    }

    @Override
    public void d(long bytes, long contentLength, boolean done) {
    }
}
