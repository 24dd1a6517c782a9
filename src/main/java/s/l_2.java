package s;

import android.content.Context;

import imageloader.ImageRequestBuilder;
import imageloader.ImageRequestFactory;

/** Starts image requests for one context: by URL or by drawable id. */
public final class l_2 {
    private final Context context;

    public l_2(Context context) {
        this.context = context;
    }

    public ImageRequestBuilder load(String url) {
        return ImageRequestFactory.request(context, url);
    }

    public ImageRequestBuilder load(int resId) {
        return ImageRequestFactory.request(context, resId);
    }

    /** A request for a drawable id (the same as {@code load(resId)}). */
    public ImageRequestBuilder i(int resId) {
        return load(resId);
    }
}
