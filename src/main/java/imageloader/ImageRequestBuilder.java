/*
 * Gathers the settings of one image load through chained setters and public fields, then into
 * turns them into a single Glide request. Nothing loads before into is called. String sources are
 * mapped through BelritoApplication.hostUrl at construction, while other sources such as drawable
 * ids reach Glide unchanged.
 */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.belrito.BelritoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import image.ImageOptions;
import imageanim.ImageAnimations;

/**
 * One image load: a URL or a drawable id, with an optional placeholder, error image, cache
 * strategy and appearance, loaded into an ImageView with Glide.
 */
public final class ImageRequestBuilder {
    /**
     * Zero means unset: into adds a placeholder or an error image only for non-zero ids, and a
     * null cacheStrategy keeps Glide's default.
     */
    public int placeholderId;
    public int errorId;
    public DiskCacheStrategy cacheStrategy;

    private final Context context;
    private final Object source;
    private RequestOptions options;
    private ImageAnimations animation;

    /**
     * Package-private: callers obtain instances through ImageRequestFactory.request.
     */
    ImageRequestBuilder(Context context, Object source) {
        this.context = context;
        this.source = source instanceof String ? BelritoApplication.hostUrl((String) source) : source;
    }

    public ImageRequestBuilder apply(ImageOptions imageOptions) {
        // Each later ImageOptions is merged onto the earlier ones with RequestOptions.apply, so
        // for a setting given twice, the later call wins.
        options = options == null ? imageOptions.toRequestOptions() : options.apply(imageOptions.toRequestOptions());
        return this;
    }

    public ImageRequestBuilder animate(ImageAnimations imageAnimation) {
        animation = imageAnimation;
        return this;
    }

    public ImageRequestBuilder placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    /** Loads into the view (the same as {@link #e}). */
    public void into(ImageView view) {
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(source);
        // With no options applied, an empty RequestOptions is used. Placeholder, error and cache
        // are set after the applied options, so they take precedence over the same settings there.
        RequestOptions requestOptions = options == null ? new RequestOptions() : options;
        if (placeholderId != 0) {
            requestOptions = requestOptions.placeholder(placeholderId);
        }
        if (errorId != 0) {
            requestOptions = requestOptions.error(errorId);
        }
        if (cacheStrategy != null) {
            requestOptions = requestOptions.diskCacheStrategy(cacheStrategy);
        }
        request = request.apply(requestOptions);
        // An animation gives a cross-fade of its duration, for example 300 ms for
        // ImageAnimations.DEFAULT; without one, dontAnimate shows the image with no transition.
        if (animation != null) {
            request = request.transition(DrawableTransitionOptions.withCrossFade(animation.durationMillis));
        } else {
            request = request.dontAnimate();
        }
        request.into(view);
    }
}
