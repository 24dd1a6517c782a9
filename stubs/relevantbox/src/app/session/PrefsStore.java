// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.session;

import android.content.SharedPreferences;

public class PrefsStore {
    public String persistentId;
    public boolean newInstallation;

    public PrefsStore(SharedPreferences preferences) {
    }
}
