/*
 * Bridges a generated API client's callback interface to a CompletionCallback for a
 * notification-list request, switching threads only on success: the response is cast to
 * NotificationListPaginatedDto and posted to the main looper inside a ChatTaskRunnable with the
 * callback and requestId, while the failure path calls the callback directly on whatever thread
 * invoked it.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.NotificationListPaginatedDto;

import app.chat2.ChatTaskRunnable;

import java.util.Map;

/**
 * The success callback c(...) hands the page on; a failure reports false to the caller; progress
 * is ignored.
 */
public class NotificationCallback implements ApiCallback {
    public final CompletionCallback callback;
    public final int requestId;

    public NotificationCallback(CompletionCallback callback, int requestId) {
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void a(ApiException exception, int statusCode, Map responseHeaders) {
        // The exception, status code and headers are dropped; only false reaches the caller.
        this.callback.onResult(false);
    }

    @Override
    public void b(long current, long total, boolean done) {
    }

    @Override
    public void c(Object response, int statusCode, Map responseHeaders) {
        NotificationListPaginatedDto notificationListPaginatedDto = (NotificationListPaginatedDto) response;
        new Handler(Looper.getMainLooper()).post(new ChatTaskRunnable(notificationListPaginatedDto, this.callback, this.requestId));
    }

    @Override
    public void d(long current, long total, boolean done) {
    }
}
