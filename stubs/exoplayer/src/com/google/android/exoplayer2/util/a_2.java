// Stand-in declaration of ExoPlayer's Assertions under its obfuscated name util.a, referenced by merged library code; no behaviour.
package com.google.android.exoplayer2.util;

public final class a_2 {
    private a_2() {
    }

    public static void a(boolean expression) {
    }

    public static void d(boolean expression) {
    }
}
