package imageloader;

import android.app.Activity;
import android.content.Context;

import s.l_2;

/** Entry point of image loading: {@code with(context).load(url or id).into(view)}. */
public final class ImageRequestFactory {

    public static l_2 with(Context context) {
        return new l_2(usable(context));
    }

    public static l_2 from(Context context) {
        return with(context);
    }

    public static ImageRequestBuilder request(Context context, Object source) {
        return new ImageRequestBuilder(context, source);
    }

    /** A finished or destroyed activity cannot start a load; its application context can. */
    private static Context usable(Context context) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return context.getApplicationContext();
        }
        return context;
    }

    private ImageRequestFactory() {
    }
}
