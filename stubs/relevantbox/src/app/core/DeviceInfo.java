// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.core;

import android.content.Context;

public class DeviceInfo {
    public final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }
}
