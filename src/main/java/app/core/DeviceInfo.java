package app.core;

import android.content.Context;

/** Part of the product tracker (app.analytics.Tracker): the members Tracker and its push plugin use. */
public class DeviceInfo {
    public final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }
}
