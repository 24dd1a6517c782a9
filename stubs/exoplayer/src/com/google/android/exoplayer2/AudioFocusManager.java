// Stand-in for ExoPlayer's AudioFocusManager with the obfuscated members the merged library code uses (a_2, d, a(), b(int), d(int)); it replaces the served class; no behaviour.
package com.google.android.exoplayer2;

public final class AudioFocusManager {
    public m3.c_2 d;

    public void a() {
    }

    public void b(int playerCommand) {
    }

    public void d(int focusState) {
    }

    /** The obfuscated focus listener, holding its manager. */
    public static final class a_2 {
        public AudioFocusManager this$0;
    }
}
