package app.callback;

import java.util.HashMap;
import java.util.Map;

/** Builds a mutable one-entry string map (request headers). */
public final class OneEntryMap {

    /**
     * Returns a HashMap, so the caller may still add more headers to it.
     */
    public static Map<String, String> of(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
