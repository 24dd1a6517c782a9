/*
 * Receives the outcome of an API call for a customer info request and hands it to a
 * CompletionCallback on the main thread. A failure posts a MultiTaskRunnable carrying the request,
 * the exception, the tag and the listener. A success posts an ActionRunnable that reports true.
 * Status codes and headers are ignored on both paths, and the two progress hooks do nothing.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.runner.MultiTaskRunnable;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.CustomerInfoRequestDto;

import java.util.List;
import java.util.Map;

/** Callback for the customer info request; reports the outcome on the main thread. */
public class CustomerInfoCallback implements ApiCallback<Void> {

    public final CompletionCallback listener;
    public final String tag;
    public final CustomerInfoRequestDto request;

    public CustomerInfoCallback(CustomerInfoRequestDto request,
                                String tag,
                                CompletionCallback listener) {
        this.request = request;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException e,
                          int statusCode,
                          Map<String, List<String>> responseHeaders) {
        // A Handler on the main looper makes the listener run on the UI thread, whichever thread
        // the client reports from; this method returns before the runnable executes.
        Handler handler = new Handler(Looper.getMainLooper());
        CustomerInfoRequestDto requestModel = this.request;
        String tagValue = this.tag;
        CompletionCallback callback = this.listener;
        handler.post(new MultiTaskRunnable(requestModel, e, tagValue, callback));
    }

    @Override
    public void b(long bytes, long contentLength, boolean done) {
    }

    @Override
    public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
        Handler handler = new Handler(Looper.getMainLooper());
        CompletionCallback callback = this.listener;
        // The lambda adapts the CompletionCallback to ResultCallback so ActionRunnable's action 0
        // can call it; the listener then receives true and no further values.
        handler.post(new ActionRunnable((ResultCallback) (success, values) -> callback.onResult(success, values)));
    }

    @Override
    public void d(long bytes, long contentLength, boolean done) {
    }
}
