// Stand-in declaration of the Facebook SDK's image request (ImageRequest) under the name the merged library code uses; no behaviour.
package app.job;

public final class BitmapRequest {
    public interface BitmapCallback {
        void onResult(BitmapResult result);
    }
}
