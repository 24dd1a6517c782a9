package app.callback;

import app.shopify.RequestErrorLogger;
import app.shopify.CompletionCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Type 0 reports failures as Weglot and any other type as LangShop; both tell the callback the
 * request failed.
 */
public final class TranslationErrorListener implements Response.ErrorListener {

    public final int type;
    public final JSONObject payload;
    public final String language;
    public final CompletionCallback callback;

    /**
     * The language argument is passed through to the logger as given.
     */
    public TranslationErrorListener(JSONObject payload, String language, CompletionCallback callback, int type) {
        this.type = type;
        this.payload = payload;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (type) {
            case 0:
                RequestErrorLogger.logRequestFailure(payload, error, "Weglot", language, null);
                callback.onResult(false);
                error.printStackTrace();
                return;
            default:
                RequestErrorLogger.logRequestFailure(payload, error, "LangShop", language, null);
                callback.onResult(false);
                error.printStackTrace();
                return;
        }
    }
}
