/*
 * Handles the outcome of marking a notification as read. A failure is logged with the notification
 * id, the backend label, the read path and the stored endpoint, while success and progress events
 * are ignored.
 */
package app.shopify;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

import java.util.List;
import java.util.Map;

public class NotificationReadCallback implements ApiCallback<Void> {
    public final  String notificationId;
    public final  String endpoint;

    public NotificationReadCallback(ProductHelper  productHelper, final String notificationId, final String endpoint){
        this.notificationId = notificationId;
        this.endpoint = endpoint;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        // statusCode and responseHeaders are not included in the log entry.
        RequestErrorLogger.logRequestFailure("notificationId:" + this.notificationId,
                e, "AppBackend", "/api/notification/read/", this.endpoint);
    }

    @Override
    public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {}

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {}
}
