// Stand-in for ExoPlayer's MediaItem with the obfuscated members the merged library code uses (a(int), g_2, e_2, d_2); it replaces the served class; no behaviour.
package com.google.android.exoplayer2;

import android.os.Bundle;

public final class MediaItem implements Bundleable {
    public MediaItem(String mediaId, e_2 liveConfiguration, Object localConfiguration, g_2 clipping, MediaMetadata metadata) {
    }

    public static String a(int field) {
        return null;
    }

    /**
     * Null here; ExoPlayer's MediaItem returns a filled Bundle.
     */
    @Override
    public Bundle toBundle() {
        return null;
    }

    public abstract static class g_2 implements Bundleable {
        public static g_2 m;
        public static Bundleable.Creator<g_2> n;
    }

    public abstract static class e_2 implements Bundleable {
        public static e_2 n;
    }

    public abstract static class d_2 {
        public static Bundleable.Creator<e_2> m;
    }
}
