package app.handlers

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

class VideoOverlayListener(
    private val overlayLayout: RelativeLayout,
    private val posterView: ImageView,
    private val thumbView: ImageView,
    private val playerView: PlayerView,
    private val endImage: ImageView
) : Player.c_2 {

    /**
     * Hides the overlay only when playback reaches the ended state. Other state changes leave it
     * as it is.
     */
    override fun I(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            overlayLayout.visibility = View.GONE
        }
    }

    /**
     * The poster and thumbnail are hidden only once playback starts. The overlay and end image are
     * made visible on every call, playing or not.
     */
    override fun j0(isPlaying: Boolean) {
        if (isPlaying) {
            posterView.visibility = View.GONE
            thumbView.visibility = View.GONE
        }
        playerView.setControllerHideOnTouch(true)
        overlayLayout.visibility = View.VISIBLE
        endImage.visibility = View.VISIBLE
    }
}
