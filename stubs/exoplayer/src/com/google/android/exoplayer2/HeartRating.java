// Stand-in for ExoPlayer's HeartRating with the obfuscated key helper a(int) the merged library code uses; it replaces the served class; no behaviour.
package com.google.android.exoplayer2;

import android.os.Bundle;

public final class HeartRating extends Rating {
    public HeartRating() {
    }

    public HeartRating(boolean isHeart) {
    }

    public static String a(int field) {
        return null;
    }

    /**
     * Always false here; ExoPlayer's is true after HeartRating(boolean).
     */
    @Override
    public boolean isRated() {
        return false;
    }

    @Override
    public Bundle toBundle() {
        return null;
    }
}
