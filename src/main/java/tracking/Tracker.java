package tracking;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import realmmodel.Integration;

/**
 * Sends customer events to Klaviyo's track API: an event is a JSON object with the public key,
 * the event name, its properties and the customer's properties, sent Base64-encoded as the
 * {@code data} parameter of a GET request.
 */
public final class Tracker {
    public static final String TRACK_URL = "https://a.klaviyo.com/api/track?data=";

    private static final Gson GSON = new Gson();
    private static RequestQueue queue;

    /** The store's public Klaviyo key from the integration settings. */
    public static String publicKey() {
        String key = Integration.getStringValue(Integration.KLAVIYO, "publicKey");
        return TextUtils.isEmpty(key) ? "YOUR_KLAVIYO_PUBLIC_KEY" : key;
    }

    /** A new event: {@code {token, event, time}}; callers add properties and customer_properties. */
    public static JSONObject createEvent(String name) {
        JSONObject event = new JSONObject();
        try {
            event.put("token", publicKey());
            event.put("event", name);
            // Seconds, not milliseconds, e.g. 1700000000123 ms becomes 1700000000.
            event.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            // put fails only for a null name or a non-finite number, and neither can occur here,
            // so a failure is a programming error.
            throw new IllegalStateException(e);
        }
        return event;
    }

    /** The object's fields as JSON (Gson names). */
    public static JSONObject toJson(Object value) {
        try {
            return new JSONObject(GSON.toJson(value));
        } catch (JSONException e) {
            // A value that doesn't serialize to an object gives an empty object, e.g. null, which
            // Gson writes as "null".
            return new JSONObject();
        }
    }

    /** The event as the Base64 {@code data} parameter, or null for no event. */
    public static String encode(JSONObject event) {
        if (event == null) {
            return null;
        }
        // NO_WRAP keeps the data on one line, and URL_SAFE uses '-' and '_' instead of '+' and
        // '/', so the result can go into the query string as it is.
        return Base64.encodeToString(event.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String buildTrackUrl(JSONObject event) {
        String data = encode(event);
        return data == null ? null : TRACK_URL + data;
    }

    /** Sends a full URL, or encoded event data to the track endpoint; null sends nothing. */
    public static void send(String urlOrData) {
        // Before the application exists there is no context to build the queue from, so the event
        // is dropped.
        if (TextUtils.isEmpty(urlOrData) || BelritoApplication.instance == null) {
            return;
        }
        // Anything not starting with "http" is taken as encoded data. Output from buildTrackUrl
        // and from encode both work here.
        String url = urlOrData.startsWith("http") ? urlOrData : TRACK_URL + urlOrData;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> { }, error -> { });
        requestQueue().add(request);
    }

    /** "Viewed Category" with the category's id and name. */
    public static void trackCategory(String categoryId, String categoryName) {
        JSONObject event = createEvent("Viewed Category");
        try {
            JSONObject properties = new JSONObject();
            properties.put("CategoryID", categoryId);
            properties.put("CategoryName", categoryName);
            event.put("properties", properties);
            event.put("customer_properties", toJson(new CustomerProps()));
        } catch (JSONException e) {
            // A failure drops the event rather than sending it without properties.
            return;
        }
        send(encode(event));
    }

    /**
     * Synchronized so that concurrent first sends share one queue instead of each creating its
     * own.
     */
    private static synchronized RequestQueue requestQueue() {
        if (queue == null) {
            queue = BelritoApplication.newRequestQueue(BelritoApplication.instance);
        }
        return queue;
    }

    /**
     * Static helpers only; never instantiated.
     */
    private Tracker() {
    }
}
