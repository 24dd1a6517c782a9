/*
 * Volley error listener for translation requests. It logs each failure through RequestErrorLogger
 * with the JSON payload and with the URL as endpoint. It then reports failure to the callback
 * without results and prints the stack trace.
 */
package app.callback;

import app.shopify.RequestErrorLogger;
import app.shopify.CompletionCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class TranslationErrorListener implements Response.ErrorListener {

    /**
     * Only chooses the service label used in the log: 0 gives Weglot and any other value gives
     * LangShop.
     */
    public final int type;
    public final JSONObject payload;
    public final String url;
    public final CompletionCallback callback;

    /**
     * The url is passed to the logger as the endpoint.
     */
    public TranslationErrorListener(JSONObject payload, String url, CompletionCallback callback, int type) {
        this.type = type;
        this.payload = payload;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (type) {
            case 0:
                RequestErrorLogger.logRequestFailure(payload, error, "Weglot", url, null);
                callback.onResult(false);
                error.printStackTrace();
                return;
            default:
                RequestErrorLogger.logRequestFailure(payload, error, "LangShop", url, null);
                callback.onResult(false);
                error.printStackTrace();
                return;
        }
    }
}
