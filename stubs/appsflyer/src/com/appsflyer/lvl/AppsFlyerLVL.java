// Stand-in of AppsFlyer's licence verification add-on (com.appsflyer.lvl, not served by the registry here), which the
// served AppsFlyer SDK loads when it logs an event: the check always fails, as on a device without Play's licensing service.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("Licence verification is not available"));
    }

    private AppsFlyerLVL() {
    }
}
