// Stand-in declaration of the Facebook SDK's advertising-id holder under the name the merged library code uses; no behaviour.
package app.job;

import android.content.Context;

public final class AdvertisingInfo {
    public boolean isLimited() {
        return false;
    }

    public static final class AdvertisingInfoProvider {
        private AdvertisingInfoProvider() {
        }

        public static AdvertisingInfo fromContext(Context context) {
            return null;
        }
    }
}
