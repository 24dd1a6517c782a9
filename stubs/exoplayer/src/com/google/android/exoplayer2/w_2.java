// Stand-in declaration of ExoPlayer's player implementation under its obfuscated name w, with the members the code calls; no behaviour.
package com.google.android.exoplayer2;

public class w_2 {
    public void Y(long positionMs) {
    }

    public void u(boolean playWhenReady) {
    }

    public long S() {
        return 0L;
    }

    public void g0() {
    }

    public int getPlaybackState() {
        return 1;
    }
}
