// Stand-in declaration of Bugsnag's Event under its obfuscated name d, with the members the code touches; no behaviour.
package com.bugsnag.android;

public class d_2 {
    public Impl a;

    public void a(String section, String key, Object value) {
    }

    /** The event's internal state (context t, original context u, severity reason a). */
    public static class Impl {
        public Reason a;
        public String t;
        public String u;
    }

    /** The severity reason holding the severity l. */
    public static class Reason {
        public Severity l;
    }
}
