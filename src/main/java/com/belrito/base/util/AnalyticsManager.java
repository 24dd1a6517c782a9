package com.belrito.base.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.belrito.BelritoApplication;
import com.belrito.base.model.AnalyticsEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import track.TrackRequest;
import trackvars.VisitVariables;

/**
 * The app's own analytics: keeps the current screen and category and records each event
 * (name and parameters, with the screen and category it happened on) in order, also to the log.
 * Callers fill {@link #event} and send it; the tracker request and visit variables of the last
 * login ride along.
 */
public class AnalyticsManager {

    public enum ScreenName { PRODUCT_LIST, RECENTLY_LIST, FAVORITES_LIST }

    public enum EventType { MENU }

    /**
     * The log keeps the latest 500 entries; record() drops the oldest one when a new entry
     * arrives.
     */
    private static final int MAX_EVENTS = 500;
    private static AnalyticsManager instance;

    /**
     * Written only by record(), under this instance's lock.
     */
    public final List<String> events = new ArrayList<>();
    public String screenName;
    public String categoryName;
    public String categoryId;
    /** The event being filled; send() records it and starts a new one. */
    public AnalyticsEvent event = new AnalyticsEvent();
    /** The tracker request the next events carry (set at login). */
    public TrackRequest trackParams;
    /** The visit-scope variables of the session. */
    public VisitVariables visitVariables;
    public final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BelritoApplication.instance);

    /** AppsFlyer with the shop's dev key (the config's), started at the start; its answer is logged (AppsFlyerCallback). */
    public void startAppsFlyer(android.content.Context context, String devKey) {
        // init is called with the dev key and no conversion listener, before start; start's answer
        // goes to AppsFlyerCallback.
        com.appsflyer.AppsFlyerLib.getInstance().init(devKey, null, context);
        com.appsflyer.AppsFlyerLib.getInstance().start(context, devKey, new app.callback.AppsFlyerCallback(this));
    }

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void logEvent(String name) {
        record(name, null);
    }

    public void logEvent(String name, Object value) {
        record(name, value);
    }

    /** A chat message was sent (its type, and the product it is about). */
    public void logMessage(String messageType, app.model.Product product) {
        // Without a product, only the message type is recorded.
        record("message_sent", product == null ? messageType : messageType + " " + product.getId());
    }

    public void trackScreen(Activity activity, String screenName) {
        // The screen name is kept, so every later entry ends in " screen=<name>" until another
        // screen is tracked.
        this.screenName = screenName;
        record("screen_view", activity == null ? screenName : screenName + " in " + activity.getClass().getSimpleName());
    }

    public void trackEvent(String name, Map<String, ?> params) {
        record(name, params);
    }

    public void trackEvent(Activity activity, String name) {
        record(name, activity == null ? null : activity.getClass().getSimpleName());
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void trackProductClick(String source, app.model.Product product) {
        // The product must not be null, because its id is read.
        record("product_click", source + ": " + product.getId());
    }

    public void trackCheckout(String checkoutId, String step) {
        record("checkout", checkoutId + " " + step);
    }

    public void trackCheckoutCreated(String checkoutId, int lineCount, String total, String currency) {
        // An example entry: "checkout_created abc lines=2 total=19.90 EUR".
        record("checkout_created", checkoutId + " lines=" + lineCount + " total=" + total + " " + currency);
    }

    /** The checkout was started, on the web or in the app ("Web_Checkout", "Native"). */
    public void logCheckout(String checkoutType) {
        record("checkout_type", checkoutType);
    }

    /** One item of a Firebase e-commerce event. */
    public Bundle createItemBundle(String itemId, String itemName, String itemVariant, double price) {
        Bundle item = new Bundle();
        item.putString("item_id", itemId);
        item.putString("item_name", itemName);
        item.putString("item_variant", itemVariant);
        item.putDouble("price", price);
        return item;
    }

    public void trackCustomerEvent(String customerId, String type) {
        record("customer", customerId + " " + type);
    }

    public void fillCustomVariables(VisitVariables variables) {
        visitVariables = variables;
    }

    /** Records the event with its fields and starts a new {@link #event}. */
    public void sendEvent(AnalyticsEvent sent) {
        // A null event records nothing and leaves the current event as it is.
        if (sent == null) {
            return;
        }
        StringBuilder fields = new StringBuilder();
        append(fields, "type", sent.type);
        append(fields, "category", sent.category);
        append(fields, "source", sent.source);
        append(fields, "label", sent.label);
        append(fields, "title", sent.title);
        append(fields, "platform", sent.platform);
        append(fields, "detail", sent.detail);
        append(fields, "data", sent.data);
        append(fields, "properties", sent.properties);
        // The tracker request is written with its toString() and only when one was set at login.
        append(fields, "tracker", trackParams);
        // An event without a name is recorded as "event".
        record(sent.name != null ? sent.name : "event", fields.toString());
        // Only the shared event is replaced; an event built by a caller is left alone.
        if (sent == event) {
            event = new AnalyticsEvent();
        }
    }

    public void send(AnalyticsEvent sent) {
        sendEvent(sent);
    }

    private static void append(StringBuilder fields, String name, Object value) {
        if (value != null) {
            // Fields are separated by single spaces, for example "type=LOGIN source=MENU"; null
            // fields are left out.
            fields.append(fields.length() == 0 ? "" : " ").append(name).append('=').append(value);
        }
    }

    /**
     * Synchronized so that the drop-and-add on the list and the read of the screen and category
     * happen together.
     */
    private synchronized void record(String name, Object params) {
        StringBuilder entry = new StringBuilder(name);
        if (params != null) {
            entry.append(' ').append(params);
        }
        if (screenName != null) {
            entry.append(" screen=").append(screenName);
        }
        if (categoryId != null || categoryName != null) {
            // Either one being set prints both, so one of them can read "null", as in
            // "category=null/Shoes".
            entry.append(" category=").append(categoryId).append('/').append(categoryName);
        }
        // The list never grows beyond MAX_EVENTS entries; the oldest entry goes first.
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(entry.toString());
        Log.i("Analytics", entry.toString());
    }
}
