package app.session;

import android.content.SharedPreferences;

/** Part of the product tracker (app.analytics.Tracker, issue 22): only the members Tracker and its push plugin use, so they compile; the tracker itself is not configured yet. */
public class PrefsStore {
    public final SharedPreferences preferences;
    public String persistentId;
    public boolean newInstallation;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
