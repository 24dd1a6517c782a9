// Stand-in for Firebase Analytics with the members the code calls (getInstance, logEvent, and the obfuscated a.zzy); events are dropped, no behaviour.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    public final Measurement a = new Measurement();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }

    /** The obfuscated measurement client that a refers to. */
    public static final class Measurement {
        public void zzy(String name, Bundle params) {
        }
    }
}
