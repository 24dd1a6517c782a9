/*
 * Receives the rich-text response for a product detail page and forwards it to a
 * CompletionCallback on the main thread. A failure posts a MultiTaskRunnable with the product id,
 * the exception, the locale and the listener. A success posts a ShippingUiRunnable with the
 * listener and the response DTO. Status codes, headers and progress are ignored.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import app.runner.MultiTaskRunnable;
import app.callback2.ShippingUiRunnable;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.PdpRichTextResponseDto;

import java.util.List;
import java.util.Map;

/** Processes server payloads. */
public class RichTextCallback implements ApiCallback<PdpRichTextResponseDto> {

    public final String locale;
    public final String productId;
    public final CompletionCallback listener;

    public RichTextCallback(String productId, String locale, CompletionCallback listener) {

        this.productId = productId;
        this.locale = locale;
        this.listener = listener;

    }

    @Override
    public void onFailure(ApiException t,
                          int statusCode,
                          Map<String, List<String>> responseHeaders) {
        Handler handler = new Handler(Looper.getMainLooper());
        String productId = this.productId;
        String locale = this.locale;
        CompletionCallback listener = this.listener;
        // The locale takes the position that the customer info callback uses for its tag; the
        // argument types choose the runnable's constructor overload.
        handler.post(new MultiTaskRunnable(productId, t, locale, listener));
    }

    @Override
    public void b(long bytes, long contentLength, boolean done) {
    }

    @Override
    public void onSuccess(PdpRichTextResponseDto result, int statusCode,
                          Map<String, List<String>> responseHeaders) {
        PdpRichTextResponseDto richTextResponse = result;
        Handler handler = new Handler(Looper.getMainLooper());
        CompletionCallback listener = this.listener;
        handler.post(new ShippingUiRunnable(listener, richTextResponse));
    }

    @Override
    public void d(long bytes, long contentLength, boolean done) {
    }
}
