// Stand-in declaration of the Facebook SDK's settings holder (FacebookSdk) under the name the merged library code uses; no behaviour.
package app.dispatch;

import android.content.Context;

public final class AppContextProvider {
    public static final AppContextProvider INSTANCE = new AppContextProvider();
    public static boolean crashHandlingEnabled;
    public static boolean errorHandlingEnabled;
    public static boolean anrHandlingEnabled;

    /** An SDK callback the merged code implements without a method. */
    public interface Listener {
    }

    private AppContextProvider() {
    }

    public static Context getApplicationContext() {
        return null;
    }

    public static Context getContext() {
        return null;
    }

    public static boolean isReady() {
        return false;
    }

    public static boolean isAutoLogEnabled() {
        return false;
    }

    public static String appId() {
        return null;
    }
}
