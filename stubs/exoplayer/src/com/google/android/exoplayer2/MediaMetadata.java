// Stand-in for ExoPlayer's MediaMetadata with the obfuscated members the merged library code uses (Builder fields a..F, b(int), O, P); it replaces the served class; no behaviour.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Bundle;

/**
 * Imitates ExoPlayer's MediaMetadata with no behaviour: toBundle and Builder.build return null
 * here, whereas ExoPlayer returns a filled Bundle and a new MediaMetadata.
 */
public final class MediaMetadata implements Bundleable {
    public static MediaMetadata O;
    public static Bundleable.Creator<MediaMetadata> P;

    private MediaMetadata() {
    }

    public static String b(int field) {
        return null;
    }

    @Override
    public Bundle toBundle() {
        return null;
    }

    public static final class Builder {
        public CharSequence a;
        public CharSequence b;
        public CharSequence c;
        public CharSequence d;
        public CharSequence e;
        public CharSequence f;
        public CharSequence g;
        public Uri h;
        public Rating i;
        public Rating j;
        public byte[] k;
        public Integer l;
        public Uri m;
        public Integer n;
        public Integer o;
        public Integer p;
        public Boolean q;
        public Integer r;
        public Integer s;
        public Integer t;
        public Integer u;
        public Integer v;
        public Integer w;
        public CharSequence x;
        public CharSequence y;
        public CharSequence z;
        public Integer A;
        public Integer B;
        public CharSequence C;
        public CharSequence D;
        public CharSequence E;
        public Bundle F;

        public MediaMetadata build() {
            return null;
        }
    }
}
