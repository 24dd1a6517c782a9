// Stand-in declaration of ExoPlayer's DRM session event listener under its obfuscated name drm.b, referenced by merged library code; no behaviour.
package com.google.android.exoplayer2.drm;

public class b_2 {
    public void c0(int windowIndex, Object mediaPeriodId, int state) {
    }

    /** The obfuscated event dispatcher entry. */
    public static class a_2 {
        public int a;
        public Object b;

        public void b() {
        }

        public void c() {
        }

        public void d(int state) {
        }
    }
}
