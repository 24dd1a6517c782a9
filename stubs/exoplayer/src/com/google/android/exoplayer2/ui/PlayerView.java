// Stand-in for exoplayer-ui's PlayerView (replaces the served view): the served one builds its controller over
// ExoPlayer's own MediaItem/Timeline, which the R8-named stand-ins here replace, so it can't be built in this app.
// A plain frame that holds the player the page hands it; no video is drawn.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /** There is no controller here to hide. */
    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
    }
}
