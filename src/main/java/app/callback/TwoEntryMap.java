package app.callback;

import java.util.HashMap;

/** Builds a mutable two-entry string map (request headers or parameters; callers add more entries to it). */
public final class TwoEntryMap {

    /**
     * Equal keys leave a single entry that holds value2, since the second put replaces the first.
     */
    public static HashMap<String, String> of(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
