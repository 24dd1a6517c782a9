// Stand-in of Bugsnag's Event under its obfuscated name d, with the members the code touches: the error, its
// context and severity, and the metadata tabs the callbacks add.
package com.bugsnag.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class d_2 {
    public Impl a = new Impl();
    public final Throwable error;
    /** Metadata: tab name -> key -> value. */
    public final Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();

    public d_2(Throwable error) {
        this.error = error;
    }

    public void a(String section, String key, Object value) {
        metadata.computeIfAbsent(section, tab -> new LinkedHashMap<>()).put(key, value);
    }

    /** The event's internal state (context t, original context u, severity reason a). */
    public static class Impl {
        public Reason a = new Reason();
        public String t;
        public String u;
    }

    /** The severity reason holding the severity l. */
    public static class Reason {
        public Severity l = Severity.ERROR;
    }
}
