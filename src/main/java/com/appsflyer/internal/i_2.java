package com.appsflyer.internal;

import java.util.HashMap;

/** Builds a mutable two-entry header map (callers add more entries to it). */
public final class i_2 {

    public static HashMap<String, String> a(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
