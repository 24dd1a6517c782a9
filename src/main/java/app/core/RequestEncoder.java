package app.core;

import org.json.JSONObject;

import java.util.Map;

/** Writes a tracker event (nested maps of values) as JSON text. */
public class RequestEncoder {
    public String encode(Map<String, Object> event) {
        // Nested maps and collections become JSON objects and arrays.
        return new JSONObject(event).toString();
    }
}
