package app.core;

import android.content.Context;

/** The context the tracker reads the device's details from (network operator, app version). */
public class DeviceInfo {
    public final Context context;

    public DeviceInfo(Context context) {
        // The context is kept exactly as given. An activity passed here stays referenced for as
        // long as this object lives.
        this.context = context;
    }
}
