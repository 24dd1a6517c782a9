package com.belrito.base.util;

import android.app.Activity;

import app.res.R;

/** Small reactions shared by the screens. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** What the app does when the server no longer knows what the screen shows (HTTP 404): says so and closes it. */
    public static void handleNotFound(Activity activity) {
        // The message is raised before finish(), while the activity is still the context it shows
        // in.
        AppUtils.showErrorMessage(activity, activity.getString(R.string.content_not_found));
        activity.finish();
    }
}
