// Stand-in declaration of ExoPlayer's TrackGroup under the name the merged library code uses; no behaviour.
package app.media;

import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.l_2;

public final class FormatGroup implements f_2 {
    /**
     * Formats are dropped; ExoPlayer's TrackGroup keeps them.
     */
    public FormatGroup(l_2... formats) {
    }
}
