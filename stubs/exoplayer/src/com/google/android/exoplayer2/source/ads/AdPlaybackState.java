// Stand-in for ExoPlayer's AdPlaybackState with the obfuscated members merged library code uses (b(int), the ad group a_2); it replaces the served class; no behaviour.
package com.google.android.exoplayer2.source.ads;

import com.google.android.exoplayer2.f_2;

public final class AdPlaybackState implements f_2 {
    /**
     * All arguments are ignored here, while ExoPlayer stores them.
     */
    public AdPlaybackState(Object adsId, a_2[] adGroups, long adResumePositionUs, long contentDurationUs, int removedAdGroupCount) {
    }

    public static String b(int field) {
        return Integer.toString(field, 36);
    }

    /** The obfuscated AdGroup. */
    public static final class a_2 implements f_2 {
        public static f_2.a_2<AdPlaybackState.a_2> o;
    }
}
