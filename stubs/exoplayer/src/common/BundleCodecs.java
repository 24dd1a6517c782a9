// Stand-in declaration of ExoPlayer's Rating creator holder under the name the merged library code uses; no behaviour.
package common;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Rating;

public final class BundleCodecs {
    public static Bundleable.Creator<Rating> CODEC;

    private BundleCodecs() {
    }
}
