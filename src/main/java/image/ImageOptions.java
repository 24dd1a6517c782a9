package image;

import com.bumptech.glide.request.RequestOptions;

/** Display options of an image request. */
public final class ImageOptions {

    /** The view's own scale type, no transformation. */
    public static final ImageOptions DEFAULT = new ImageOptions(new RequestOptions().dontTransform());

    final RequestOptions options;

    /**
     * Private, so DEFAULT is the only instance. dontTransform drops the fit or crop that Glide
     * would take from the ImageView's scale type.
     */
    private ImageOptions(RequestOptions options) {
        this.options = options;
    }

    public RequestOptions toRequestOptions() {
        return options;
    }
}
