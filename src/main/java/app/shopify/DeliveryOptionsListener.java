/*
 * Serves as both Volley listeners for the delivery-options request. An error is logged and
 * reported as onResult(false), and a response is passed on as onResult(true, json).
 */
package app.shopify;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class DeliveryOptionsListener implements Response.ErrorListener, Response.Listener {
    public final CompletionCallback callback;

    public DeliveryOptionsListener(CompletionCallback callback, int type) {
        this.callback = callback;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        RequestErrorLogger.logRequestFailure("", volleyError, "Shopify", "getDeliveryOptions", null);
        callback.onResult(false);
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object obj) {
        // The response is cast to JSONObject, so the request must deliver one.
        this.callback.onResult(true, (JSONObject) obj);
    }
}
