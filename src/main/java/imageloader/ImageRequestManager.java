package imageloader;

import android.content.Context;

/** Starts image requests for one context: by URL or by drawable id. */
public final class ImageRequestManager {
    private final Context context;

    public ImageRequestManager(Context context) {
        this.context = context;
    }

    public ImageRequestBuilder load(String url) {
        return ImageRequestFactory.request(context, url);
    }

    public ImageRequestBuilder load(int resId) {
        // Boxed to Integer, so the builder skips hostUrl and Glide loads the resource.
        return ImageRequestFactory.request(context, resId);
    }
}
