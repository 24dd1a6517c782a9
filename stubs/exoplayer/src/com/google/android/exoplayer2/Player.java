// Stand-in declaration of ExoPlayer's Player under the R8 names the merged library code uses (replaces the served
// interface for those names); c_2 is its listener: no-op defaults, which the product page's video listener overrides.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    final class f_2 {
    }

    interface c_2 {
        default void N(p_2 mediaItem, int reason) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        /** The play-when-ready flag or the playback state changed. */
        default void I(boolean playWhenReady, int playbackState) {
        }

        /** Playing started or stopped. */
        default void j0(boolean isPlaying) {
        }

        default void a() {
        }
    }
}
