package com.belrito.base.util;

import android.app.Activity;
import android.os.Bundle;

import com.belrito.BelritoApplication;
import com.belrito.base.model.AnalyticsEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Screen analytics of the detail screens: the screen and its title go to the app's analytics
 * (AnalyticsManager); Facebook app events and Firebase get the shop events when enabled.
 */
public class AnalyticsHelper {

    public enum Screen { PRODUCT_DETAIL }

    /** Facebook's app-events logger of the app. */
    public static class FacebookLogger {
        public final AppEventsLogger logger;

        public FacebookLogger(AppEventsLogger logger) {
            this.logger = logger;
        }
    }

    /**
     * A lazily created single instance, guarded by the synchronized getInstance().
     */
    private static AnalyticsHelper instance;

    /** The screen event being filled; sendEvent() records it and starts a new one. */
    public AnalyticsEvent screenEvent = new AnalyticsEvent();
    /** Facebook app events are sent only when the shop has them on; facebookLogger is set with it. */
    public boolean facebookEnabled;
    public FacebookLogger facebookLogger;
    /**
     * This field is filled when the instance is built, so BelritoApplication.instance must already
     * be set by then.
     */
    public final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BelritoApplication.instance);

    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    /** Facebook app events, on when the config's "facebook" section is: the served SDK starts with its app id and client token, and sets the logger. */
    public void startFacebook(android.content.Context context, String appId, String clientToken) {
        // The app id and client token are set before sdkInitialize, which reads them.
        com.facebook.FacebookSdk.setApplicationId(appId);
        com.facebook.FacebookSdk.setClientToken(clientToken);
        com.facebook.FacebookSdk.sdkInitialize(context);
        facebookLogger = new FacebookLogger(AppEventsLogger.newLogger(context));
        // facebookEnabled turns true only after the logger exists, so a check of the flag never
        // finds a null logger.
        facebookEnabled = true;
    }

    public void logScreen(Activity activity, String screenName) {
        AnalyticsManager.getInstance().trackScreen(activity, screenName);
    }

    public void sendEvent(AnalyticsEvent event) {
        // Only the shared screenEvent is replaced before it is recorded, so fields filled after
        // this point go into the new event. Any other event is recorded as it is.
        if (event == screenEvent) {
            screenEvent = new AnalyticsEvent();
            if (event.type == null) {
                // A screen event without a type is recorded as SCREEN_VIEW.
                event.type = "SCREEN_VIEW";
            }
        }
        AnalyticsManager.getInstance().sendEvent(event);
    }

    /** The "items" parameter of a Firebase e-commerce event: one item with id, name, quantity and price. */
    public Bundle createItems(String id, String name, int quantity, double price) {
        Bundle item = new Bundle();
        item.putString("item_id", id);
        item.putString("item_name", name);
        // The quantity goes into the Bundle as a long, widened from int.
        item.putLong("quantity", quantity);
        item.putDouble("price", price);
        return item;
    }
}
