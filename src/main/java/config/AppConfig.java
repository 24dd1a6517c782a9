package config;

import app.callback.RealmQueries;
import app.model.AppSettings;
import io.realm.Realm;

/** Configuration values read outside a Realm context. */
public final class AppConfig {

    /** The product image shape of the store's settings ("SQUARE" or another listing type), or null. */
    public static String getImageShape() {
        // Read from the default Realm on every call. When no settings are stored, the result is
        // null.
        AppSettings settings = RealmQueries.getSettings(Realm.getDefaultInstance());
        return settings == null ? null : settings.getListingViewType();
    }

    private AppConfig() {
    }
}
