// Stand-in declaration of a Facebook SDK internal helper (app name lookup) under the name the merged library code uses; no behaviour.
package app.job;

import android.content.Context;

public final class StringProvider {
    private StringProvider() {
    }

    public static String getName(Context context) {
        return null;
    }
}
