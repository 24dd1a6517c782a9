// Stand-in for the Matomo Android SDK's DownloadTracker, merged into app code (app/handlers/RequestResultTask.kt type 19): bare declarations, no behaviour.
package tracking;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import analytics.TrackingEventBuilder;

public class AppInstallTracker {
    public static final String TAG = "DownloadTracker";

    public PackageInfo packageInfo;
    public String version;
    public PackageManager packageManager;
    public TrackerHandle tracker;

    public static class AppInstallTrackerConfig {
    }

    public static class TrackerHandle {
        public Client client;

        public void track(TrackingEventBuilder event) {
        }
    }

    public static class Client {
        public SharedPreferences preferences;
    }
}
