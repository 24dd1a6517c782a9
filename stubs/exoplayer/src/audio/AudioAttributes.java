// Stand-in declaration of ExoPlayer's AudioAttributes under the name the merged library code uses (keyForField, five-argument constructor); no behaviour.
package audio;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class AudioAttributes implements Bundleable {
    public AudioAttributes(int contentType, int flags, int usage, int allowedCapturePolicy, Integer spatializationBehavior) {
    }

    /**
     * Null here; ExoPlayer gives the field in base 36.
     */
    public static String keyForField(int field) {
        return null;
    }

    @Override
    public Bundle toBundle() {
        return null;
    }
}
