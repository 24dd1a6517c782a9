// Stand-in declaration of the Facebook SDK's image response (ImageResponse) under the name the merged library code uses; no behaviour.
package app.job;

import android.graphics.Bitmap;

public final class BitmapResult {
    public BitmapResult(BitmapRequest request, Exception error, boolean cached, Bitmap bitmap) {
    }
}
