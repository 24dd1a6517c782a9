package app.shopify;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.NotificationListPaginatedDto;

import app.chat2.ChatTaskRunnable;

import java.util.Map;

/**
 * Only the success callback c(...) does work; failures and progress are ignored, so the caller
 * gets no result on error.
 */
public class NotificationCallback implements ApiCallback {
    public final ResultCallback2 callback;
    public final int requestId;

    public NotificationCallback(ResultCallback2 callback, int requestId) {
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void a(ApiException exception, int statusCode, Map responseHeaders) {
    }

    @Override
    public void b(long current, long total, boolean done) {
    }

    @Override
    public void c(Object response, int statusCode, Map responseHeaders) {
        NotificationListPaginatedDto notificationListPaginatedDto = (NotificationListPaginatedDto) response;
        // The result goes to the main thread so ChatTaskRunnable can touch UI; requestId goes with
        // it to match the request.
        new Handler(Looper.getMainLooper()).post(new ChatTaskRunnable(notificationListPaginatedDto, this.callback, this.requestId));
    }

    @Override
    public void d(long current, long total, boolean done) {
    }
}
