// Stand-in declaration of ExoPlayer's Player under the R8 names the merged library code uses (replaces the served
// interface for those names); no behaviour.
package com.google.android.exoplayer2;

public interface Player {
    final class f_2 {
    }

    interface c_2 {
        void N(p_2 mediaItem, int reason);

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void a() {
        }
    }
}
