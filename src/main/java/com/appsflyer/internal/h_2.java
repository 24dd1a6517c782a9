package com.appsflyer.internal;

import java.util.HashMap;
import java.util.Map;

/** Builds a mutable one-entry header map. */
public final class h_2 {

    public static Map<String, String> a(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
