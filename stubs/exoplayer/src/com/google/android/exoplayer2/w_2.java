// Stand-in for ExoPlayer's player under its R8 name w (members Y seekTo, u setPlayWhenReady, S position, g0 release),
// used by the product page's video pages. No renderer runs here: it keeps the play state and the position (which
// moves with the clock while playing) and tells its listeners when they change.
package com.google.android.exoplayer2;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class w_2 implements Player {
    public final String mediaUrl;
    private final List<Player.c_2> listeners = new ArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSince;

    public w_2(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void addListener(Player.c_2 listener) {
        listeners.add(listener);
    }

    public void Y(long positionMs) {
        this.positionMs = Math.max(0L, positionMs);
        playingSince = SystemClock.uptimeMillis();
    }

    public void u(boolean playWhenReady) {
        if (playWhenReady == this.playWhenReady && playbackState != STATE_IDLE) {
            return;
        }
        positionMs = S();
        playingSince = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
        playbackState = STATE_READY;
        for (Player.c_2 listener : new ArrayList<>(listeners)) {
            listener.I(playWhenReady, playbackState);
            listener.j0(playWhenReady);
        }
    }

    public long S() {
        // Position runs on the uptime clock while playing, not on decoded media.
        return playWhenReady && playbackState == STATE_READY ? positionMs + SystemClock.uptimeMillis() - playingSince : positionMs;
    }

    public void g0() {
        positionMs = S();
        playWhenReady = false;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    public int getPlaybackState() {
        return playbackState;
    }
}
