// Stand-in declaration of ExoPlayer's audio event dispatcher under its obfuscated name audio.a, referenced by merged library code; no behaviour.
package com.google.android.exoplayer2.audio;

public class a_2 {
    public void e(boolean enabled) {
    }

    /** The obfuscated lambda holder that carries the dispatcher. */
    public static class a_3 {
        public a_2 b;
    }
}
