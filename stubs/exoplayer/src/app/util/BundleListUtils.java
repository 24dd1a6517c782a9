// Stand-in declaration of ExoPlayer's BundleableUtil under the name the merged library code uses; no behaviour.
package app.util;

import android.os.Bundle;

import com.google.android.exoplayer2.f_2;
import com.google.common.collect.j0_2;

import java.util.List;

public final class BundleListUtils {
    private BundleListUtils() {
    }

    /**
     * Null here; ExoPlayer's BundleableUtil returns a list.
     */
    public static List<?> fromBundleList(f_2.a_2<?> creator, List<Bundle> bundles, j0_2 defaultValue) {
        return null;
    }
}
