package identity;

import com.belrito.BelritoApplication;

/** The id under which analytics know the signed-in customer (kept in the app preferences). */
public final class UserIdentifier {
    private static final String KEY = "analyticsUserId";

    public static void setUserId(String userId) {
        // Each store is written only when it exists, independently of the other.
        if (BelritoApplication.instance != null && BelritoApplication.instance.preferences != null) {
            // apply writes in the background. A null id removes the key.
            BelritoApplication.instance.preferences.edit().putString(KEY, userId).apply();
        }
        // the product tracker's visitor is the customer from now on
        if (app.analytics.Tracker.instance != null) {
            app.analytics.Tracker.setUserId(userId);
        }
    }

    private UserIdentifier() {
    }
}
