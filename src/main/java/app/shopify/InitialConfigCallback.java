/*
 * Receives the backend's initial configuration and forwards it to the main thread. The DTO goes to
 * a ShippingUiRunnable, and a failure goes to a ConfigErrorRunnable. Both runnables are given this
 * callback itself, whose public owner field holds the ProductHelper.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.errors.ConfigErrorRunnable;
import app.callback2.ShippingUiRunnable;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.InitialDataConfigDto;

import java.util.List;
import java.util.Map;

/** Handles startup configuration fetched from the backend. */
public class InitialConfigCallback implements ApiCallback<InitialDataConfigDto> {

    public final ProductHelper owner;
    public final String tag;

    public InitialConfigCallback(ProductHelper owner, String tag) {

        this.owner = owner;
        this.tag = tag;

    }

    @Override
    public void onFailure(ApiException e,
                          int statusCode,
                          Map<String, List<String>> responseHeaders) {
        Handler handler = new Handler(Looper.getMainLooper());
        String tagValue = this.tag;
        // Unlike the success path, the HTTP status code is passed on along with the exception and
        // tag; the headers are dropped.
        handler.post(new ConfigErrorRunnable(this, e, tagValue, statusCode));
    }

    @Override
    public void b(long bytes, long contentLength, boolean done) {
    }

    @Override
    public void onSuccess(InitialDataConfigDto result, int statusCode, Map<String, List<String>> responseHeaders) {
        InitialDataConfigDto configData = result;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShippingUiRunnable(this, configData));
    }

    @Override
    public void d(long bytes, long contentLength, boolean done) {
    }
}
