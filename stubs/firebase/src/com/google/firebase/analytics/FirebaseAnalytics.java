// Stand-in for Firebase Analytics with the members the code calls (getInstance, logEvent, and the obfuscated a.zzy):
// each event is kept by name with its parameters, in order (the measurement service is not rebuilt).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    public final Measurement a = new Measurement();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // Names go unchecked here, while Firebase drops invalid event names.
        a.zzy(name, params);
    }

    /** The obfuscated measurement client that a refers to. */
    public static final class Measurement {
        /** "name {params}" of each logged event. */
        public final List<String> logged = new ArrayList<>();

        public synchronized void zzy(String name, Bundle params) {
            logged.add(name + " " + params);
        }
    }
}
