package app.session;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The tracker's stored state: the device's persistent visitor id, made and kept on the first run
 * (that run is a new installation).
 */
public class PrefsStore {
    public final SharedPreferences preferences;
    public String persistentId;
    public boolean newInstallation;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
        // Renaming the "pid" key would make every existing device read as a new installation.
        persistentId = preferences.getString("pid", null);
        if (persistentId == null) {
            newInstallation = true;
            persistentId = UUID.randomUUID().toString();
            // apply() writes in the background, while the new id is used from memory at once.
            preferences.edit().putString("pid", persistentId).apply();
        }
    }
}
