// Stand-in for ExoPlayer's ColorInfo-like video value under its obfuscated name video.a, with the members merged library code uses; no behaviour.
package com.google.android.exoplayer2.video;

import com.google.android.exoplayer2.f_2;

public final class a_2 implements f_2 {
    public a_2(int width, int height, int rotationDegrees, byte[] pixelWidthHeightRatio) {
    }

    public static String c(int field) {
        return Integer.toString(field, 36);
    }
}
