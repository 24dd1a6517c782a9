/*
 * Receives the outcome of an AppsFlyer request and only writes it to the Android info log under
 * the tag "appssflyer", either as success or as "error" followed by the error code and message.
 */
package app.callback;

import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.belrito.base.util.AnalyticsManager;

import org.jetbrains.annotations.NotNull;

// Callback for sending data to AppsFlyer

public class AppsFlyerCallback implements AppsFlyerRequestListener {
    public AppsFlyerCallback(AnalyticsManager analyticsManager) {
    }

    @Override
    public void onSuccess() {
        Log.i("appssflyer","success");
    }

    @Override
    public void onError(int i, @NonNull @NotNull String s) {
        Log.i("appssflyer","error " + i + " " + s);
    }
}
