package app.graphql.query;

import android.content.Context;

/** The largest image edge worth asking the Storefront for: the screen's longer side in pixels. */
public final class ScreenImageSize {

    public static q9.Input<Integer> longerSide(Context context) {
        // A null context gives an input holding null instead of throwing.
        if (context == null) {
            return q9.Input.a(null);
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 2340 pixel screen gives 2340 in either orientation.
        return q9.Input.a(Math.max(metrics.widthPixels, metrics.heightPixels));
    }
}
