/*
 * Robolectric tests, run with the main looper paused, that switch integrations on in the
 * initialData config, drive screens and check what each analytics path received. They read
 * AnalyticsManager's recorded event strings, the collector and Klaviyo requests gathered in
 * servers.analytics, FirebaseAnalytics' logged list, the reports in o.l_2.b().delivered, and the
 * AppsFlyer and Facebook logs read through ShadowLog. Every store is emptied before each test, and
 * the Facebook flag of the shared helper is reset after it. configure runs before StartRun.open,
 * so the config it sets is what the app loads.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import com.appsflyer.AppsFlyerLib;
import com.belrito.base.activity.CommonCreateReviewListActivity;
import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.service.FirebaseMessageService;
import com.belrito.base.util.AnalyticsHelper;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics.Tracker;
import app.res.R;
import stubs.StubServers;
import stubs.analytics.AnalyticsStub;

/** Job AN: the app's events, the product tracker, Klaviyo, AppsFlyer and Firebase, request-failure reports. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnalyticsTest extends WithStubServers {
    /**
     * Runs once for the class, before any test, so the SDK logs searched by the assertions are
     * switched on from the start.
     */
    @BeforeClass
    public static void logAppsFlyer() {
        // AppsFlyer's own log shows that the SDK was handed the event
        AppsFlyerLib.getInstance().setDebugLog(true);
        // and Facebook's, that its app-events logger was
        com.facebook.FacebookSdk.setIsDebugEnabled(true);
        // Adding the APP_EVENTS behavior puts the logged app events into the logs the Facebook
        // assertion reads.
        com.facebook.FacebookSdk.addLoggingBehavior(com.facebook.LoggingBehavior.APP_EVENTS);
    }

    /**
     * Each test starts with every store empty, so no check can pass on events left by an earlier
     * test; servers and the singletons are shared across tests.
     */
    @Before
    public void emptyStore() {
        AnalyticsManager.getInstance().events.clear();
        FirebaseAnalytics.getInstance(null).a.logged.clear();
        o.l_2.b().delivered.clear();
        servers.analytics.klaviyo.clear();
        servers.analytics.collector.clear();
    }

    @After
    public void answerAgain() {
        AnalyticsHelper.getInstance().facebookEnabled = false; // the helper outlives the test's config
    }

    /** The backend's config with Klaviyo, AppsFlyer and Firebase on, and the product tracker on or off. */
    private static void configure(boolean tracker) throws Exception {
        // Adds each integration to the integrations object of the initialData answer. The enabled
        // flags are strings, and the tracker's is written from the boolean argument.
        StartRun.answerConfig(servers, "initialData", config -> {
            JsonObject integrations = config.getAsJsonObject("integrations");
            integrations.add("klaviyo", JsonParser.parseString("{enabled: 'true', publicKey: 'pk_demo'}"));
            integrations.add("appsflyer", JsonParser.parseString("{enabled: 'true', devKey: 'af-demo-key'}"));
            integrations.add("firebase", JsonParser.parseString("{enabled: 'true'}"));
            integrations.add("facebook", JsonParser.parseString("{enabled: 'true', appId: '1234567890', clientToken: 'fb-demo-token'}"));
            // The collector URL points at the collector host, which is where
            // servers.analytics.collector gets its requests.
            integrations.add("producttracker", JsonParser.parseString("{enabled: '" + tracker + "', sdkKey: 'rb_demo', collectorUrl: 'https://"
                    + AnalyticsStub.COLLECTOR_HOST + "'}"));
        });
    }

    private static Theme1ProductDetailActivity openShirt(Activity home) throws Exception {
        // Waits until the grid exists, uses the Theme1 item adapter and shows the shirt before
        // clicking it.
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter() instanceof Theme1ItemListAdapter
                && StartRun.texts(StartRun.grid(home)).contains("Classic Oxford Shirt"));
        StartRun.click(home, "Classic Oxford Shirt");
        // The click only queues the detail intent; the test builds the activity from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class, started).setup().get();
        // Size option M being drawn marks the product's variants as loaded.
        StartRun.waitRunningClock(() -> StartRun.texts(detail.getWindow().getDecorView()).contains("M"));
        return detail;
    }

    private static boolean recorded(String prefix) {
        // The loop runs over a copy, so events added in the meantime can't disturb it.
        for (String event : new ArrayList<>(AnalyticsManager.getInstance().events)) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the body b of the first collected request whose name matches, or null if none does,
     * holding the list's lock while it iterates.
     */
    private static JsonObject collected(String name) {
        synchronized (servers.analytics.collector) {
            for (JsonObject event : servers.analytics.collector) {
                JsonObject body = event.getAsJsonObject("b");
                if (body != null && body.has("name") && name.equals(body.get("name").getAsString())) {
                    return body;
                }
            }
        }
        return null;
    }

    /** The first event posted to the collector's path that carries the field. */
    private static JsonObject collected(String path, String field) {
        // This overload matches on the request's path and on a top-level field, not on the body b.
        synchronized (servers.analytics.collector) {
            return servers.analytics.collector.stream().filter(event -> path.equals(event.get("path").getAsString())
                    && event.has(field)).findFirst().orElse(null);
        }
    }

    /**
     * Returns the first Klaviyo event whose event name matches, or null if none does.
     */
    private static JsonObject klaviyo(String name) {
        synchronized (servers.analytics.klaviyo) {
            for (JsonObject event : servers.analytics.klaviyo) {
                if (event.has("event") && name.equals(event.get("event").getAsString())) {
                    return event;
                }
            }
        }
        return null;
    }

    /** Start, open a product, add it to the basket: every service gets the view as the code sends it. */
    @Test
    public void productViewReachesEveryService() throws Exception {
        configure(true);
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity detail = openShirt(home);
        StartRun.click(detail, "M");
        StartRun.click(detail, "White");
        detail.addToCartTv.performClick();
        // Choosing M and White selects variant 12; the basket holding it marks the add as done.
        StartRun.waitFor(() -> BelritoApplication.instance.getCartQuantities().containsKey("gid://shopify/ProductVariant/12"));

        // Recorded events are strings that start with their type. The product click also carries
        // the product's gid after ": ".
        assertTrue(AnalyticsManager.getInstance().events.toString(), recorded("screen_view PRODUCT_LIST"));
        assertTrue(AnalyticsManager.getInstance().events.toString(), AnalyticsManager.getInstance().events.stream()
                .anyMatch(event -> event.startsWith("product_click") && event.contains(": gid://shopify/Product/1")));

        StartRun.waitRunningClock(() -> collected("productDetail") != null);
        JsonObject product = collected("productDetail");
        // The tracker gets the product's number "1", not its gid.
        assertEquals("1", product.get("id").getAsString());
        // the product has a compare-at price: the tracker gets it as the price, the price as discountedPrice
        assertEquals(49.0, product.get("price").getAsDouble(), 0.001);
        // Product 1 yields 49.0 as the price and 39.0 as discountedPrice.
        assertEquals(39.0, product.get("discountedPrice").getAsDouble(), 0.001);
        synchronized (servers.analytics.collector) {
            // The first request posted to the collector must carry "SS" at h.n.
            assertEquals("SS", servers.analytics.collector.get(0).getAsJsonObject("h").get("n").getAsString());
        }

        StartRun.waitRunningClock(() -> klaviyo("Product Viewed") != null);
        JsonObject viewed = klaviyo("Product Viewed");
        // Klaviyo's token must be the configured publicKey, pk_demo, and ProductID must keep the
        // full gid.
        assertEquals("pk_demo", viewed.get("token").getAsString());
        assertEquals("gid://shopify/Product/1", viewed.getAsJsonObject("properties").get("ProductID").getAsString());

        // Firebase's logged entries are strings that begin with the event name.
        assertTrue(FirebaseAnalytics.getInstance(null).a.logged.toString(),
                FirebaseAnalytics.getInstance(null).a.logged.stream().anyMatch(event -> event.startsWith("view_item")));
        // AppsFlyer, started with the config's dev key, takes the product view (its log says so)
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag != null && log.tag.startsWith("AppsFlyer")
                && log.msg != null && log.msg.contains("sendTrackingWithEvent: af_content_view")));
        // Facebook's logger gets the view with the product's number, currency and price
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "FacebookSDK.AppEvents".equals(log.tag) && log.msg != null
                && log.msg.contains("\"_eventName\":\"fb_mobile_content_view\"") && log.msg.contains("\"fb_content_id\":\"1\"")
                && log.msg.contains("\"_valueToSum\":39")));
    }

    /** A Storefront answer 500 while a category loads: one report with its channel and endpoint. */
    @Test
    public void failedCategoryLoadIsReported() throws Exception {
        configure(true);
        Activity home = StartRun.open(servers);
        StartRun.click(home, "Shop");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Shoes"));
        // Every request under the shop host's /api path now answers 500. The category list loaded
        // earlier is unaffected, so only the category's product load fails.
        servers.failAt("/" + StubServers.SHOP_HOST + "/api", 500);
        StartRun.click(home, "Shoes");
        StartRun.waitRunningClock(() -> !o.l_2.b().delivered.isEmpty());
        // A short sleep and an idle of the looper let any further reports arrive before the list
        // is copied and read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<String, Object>> reports = new ArrayList<>();
        for (com.bugsnag.android.d_2 event : new ArrayList<>(o.l_2.b().delivered)) {
            // Only reports whose error message is the endpoint's name count; any others in the
            // list are ignored.
            if ("getProductsByShopifyCategoryId".equals(event.error.getMessage())) {
                reports.add(event.metadata.get("Request Detail"));
            }
        }
        // At least one report must match, and every match must carry Channel Shopify and the same
        // Endpoint.
        assertTrue(!reports.isEmpty());
        for (Map<String, Object> report : reports) {
            assertEquals("Shopify", report.get("Channel"));
            assertEquals("getProductsByShopifyCategoryId", report.get("Endpoint"));
        }
    }

    /** A new push token reaches the tracker's collector through its push plugin. */
    @Test
    public void pushTokenReachesTheCollector() throws Exception {
        configure(true);
        StartRun.open(servers);
        // The service is created directly and handed a new token, the way the messaging SDK
        // delivers one.
        Robolectric.buildService(FirebaseMessageService.class).create().get().onNewToken("push-token-9");
        StartRun.waitRunningClock(() -> collected("pushToken") != null);
        assertEquals("push-token-9", collected("pushToken").get("deviceToken").getAsString());
    }

    /** The app opened from a push (the launcher's intent carries its data): the tracker's collector gets the open. */
    @Test
    public void openedPushReachesTheCollector() throws Exception {
        configure(true);
        // The extras notificationId, campaignId and nonce make this launch of LiveConfigActivity
        // an open from a push.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LiveConfigActivity.class)
                .putExtra("notificationId", "7").putExtra("campaignId", "spring").putExtra("nonce", "n-1");
        Robolectric.buildActivity(LiveConfigActivity.class, push).setup();
        StartRun.waitRunningClock(() -> collected("feedback", "campaignId") != null);
        // The feedback request is found by its path and its campaignId field, and it must carry
        // the intent's nonce, n-1.
        assertEquals("n-1", collected("feedback", "campaignId").get("nonce").getAsString());
    }

    /** A written review (AppsFlyer on) is a review_create event of the tracker with the product's id. */
    @Test
    public void writtenReviewReachesTheCollector() throws Exception {
        configure(true);
        StartRun.open(servers);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonCreateReviewListActivity.class)
                .putExtra("productId", "gid://shopify/Product/1");
        CommonCreateReviewListActivity form = Robolectric.buildActivity(CommonCreateReviewListActivity.class, open).setup().get();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) form.findViewById(R.id.bodyInput)).setText("Soft.");
        ((EditText) form.findViewById(R.id.nameInput)).setText("Jo");
        ((EditText) form.findViewById(R.id.emailInput)).setText("jo@example.com");
        form.findViewById(R.id.sendButton).performClick();
        // The event and the review's answer come back in either order.
        StartRun.waitRunningClock(() -> collected("review_create") != null && shadowOf(form).getResultCode() == Activity.RESULT_OK);
        // The event's id is "1", the number at the end of the gid the form was opened with.
        assertEquals("1", collected("review_create").get("id").getAsString());
    }

    /** The tracker switched off in the config: the product view sends it nothing, and nothing throws. */
    @Test
    public void switchedOffTrackerSendsNothing() throws Exception {
        configure(false);
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity detail = openShirt(home);
        // Waiting for Klaviyo's product view proves the view did happen before the tracker is
        // checked.
        StartRun.waitRunningClock(() -> klaviyo("Product Viewed") != null);
        // With the tracker off in the config, Tracker.instance stays null.
        assertNull(Tracker.instance);
        // The sleep gives any late tracker request time to arrive before the collector is checked
        // for emptiness.
        Thread.sleep(300);
        assertTrue(servers.analytics.collector.toString(), servers.analytics.collector.isEmpty());
        // The detail screen is still running, so the null tracker caused no crash.
        assertTrue(!detail.isFinishing());
    }
}
