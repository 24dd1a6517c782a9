package imageloader;

import android.app.Activity;
import android.content.Context;


/** Entry point of image loading: {@code with(context).load(url or id).into(view)}. */
public final class ImageRequestFactory {

    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager(usable(context));
    }

    public static ImageRequestManager from(Context context) {
        return with(context);
    }

    /**
     * Uses the context as given, without the finished-activity check that with makes.
     */
    public static ImageRequestBuilder request(Context context, Object source) {
        return new ImageRequestBuilder(context, source);
    }

    /** A finished or destroyed activity cannot start a load; its application context can. */
    private static Context usable(Context context) {
        // Glide rejects a destroyed activity. The application context still runs the load, but the
        // load is no longer cancelled with the activity.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return context.getApplicationContext();
        }
        return context;
    }

    private ImageRequestFactory() {
    }
}
