/*
 * Robolectric tests for how the app handles incoming links and preview sessions, run on a paused
 * main looper against the stub servers inherited from WithStubServers. Each test drives the
 * launcher, LiveConfigActivity, by hand and then builds whichever activity it recorded as started
 * next, because Robolectric records started intents instead of launching them. A product link can
 * arrive as an ACTION_VIEW intent, through the AppsFlyer deep-link callback or as the deferred
 * Facebook install link, and in each case the tests expect Theme1ProductDetailActivity to start
 * with the product id stored in Realm. The preview tests go through the scan, login and web-view
 * screens, and these share state through the application preferences keys hasPreview and
 * previewAccessToken.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.belrito.base.activity.CommonPreviewLoginActivity;
import com.belrito.base.activity.CommonPreviewWebViewActivity;
import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.view.ShopneyTabbar;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.facebook.applinks.AppLinkData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import app.callback.RealmQueries;
import app.handlers.PreviewWebViewClient;
import app.res.R;
import app.support.SdkCallbacks;
import io.realm.Realm;

/**
 * With the paused looper, posted work runs only when the looper is advanced, so results are polled
 * through StartRun.waitFor instead of being read right after a click.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreviewTest extends WithStubServers {
    /** The next screen the app starts, waited for. */
    private static Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda hand its result out. The lambda must keep the intent
        // it reads, because getNextStartedActivity removes it from the queue and a second call
        // would return the next intent or null.
        Intent[] next = new Intent[1];
        StartRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The launcher started with this intent, then the home screen it opens. */
    private static Activity start(Intent intent) throws InterruptedException {
        // Only the intent this launcher starts is used; the launcher instance itself is dropped.
        Robolectric.buildActivity(LiveConfigActivity.class, intent).setup();
        // The home is built from the launcher's started intent, so it receives whatever extras and
        // data the launcher passed on.
        return Robolectric.buildActivity(Theme1MainTabbarActivity.class, nextStarted()).setup().get();
    }

    private static void assertOpensProduct(String handle) throws InterruptedException {
        // This waits for the next start after the home, so the home intent must already have been
        // taken from the queue by start or an earlier read.
        Intent detail = nextStarted();
        assertEquals(Theme1ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The expected id is looked up in the default Realm by handle instead of being written as
        // a literal, so the product must already be stored by the time the detail starts.
        assertEquals(RealmQueries.getProductByHandle(Realm.getDefaultInstance(), handle).getProductId(),
                detail.getStringExtra("productId"));
    }

    /** A product link arriving as an ACTION_VIEW intent opens its detail over the started home screen. */
    @Test
    public void productLinkOpensItsDetailOverTheHome() throws Exception {
        // The link goes to the launcher, yet start still takes the first started intent as the
        // home; the product screen is expected as the second start.
        Activity home = start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://demo-store.myshopify.com/products/classic-oxford-shirt")));
        // A "Shirts" tab shows the home built its menus from the live store's config before
        // opening the link.
        assertTrue(StartRun.texts(StartRun.find(home.getWindow().getDecorView(), ShopneyTabbar.class)).contains("Shirts"));
        assertOpensProduct("classic-oxford-shirt");
    }

    /** The AppsFlyer deep-link value is opened by the home screen once the start has run. */
    @Test
    public void appsFlyerLinkOpensOnceTheAppHasStarted() throws Exception {
        // The callback is fed before any screen exists, so the result has to be kept until the
        // home opens it after the start. The null second argument is the result's error.
        SdkCallbacks.DEEP_LINK.onDeepLinking(new DeepLinkResult(DeepLink.AFInAppEventType(new JSONObject()
                .put("deep_link_value", "https://demo-store.myshopify.com/products/canvas-sneaker")), null));
        start(new Intent(RuntimeEnvironment.getApplication(), LiveConfigActivity.class));
        assertOpensProduct("canvas-sneaker");
    }

    /** The deferred Facebook app link opens over the home screen at the first start only; the next start just builds the menus. */
    @Test
    public void deferredAppLinkOpensOnce() throws Exception {
        // The install link is static, so the finally block clears it and later tests do not see
        // it.
        AppLinkData.setInstallLink(Uri.parse("https://demo-store.myshopify.com/products/leather-belt"));
        try {
            start(new Intent(RuntimeEnvironment.getApplication(), LiveConfigActivity.class));
            assertOpensProduct("leather-belt");
            // The second start runs with the install link still set; only a record that it was
            // already used can stop it from opening again.
            Activity home = start(new Intent(RuntimeEnvironment.getApplication(), LiveConfigActivity.class));
            assertTrue(StartRun.texts(StartRun.find(home.getWindow().getDecorView(), ShopneyTabbar.class)).contains("Shirts"));
            // The home intent was taken inside start, so null here means nothing at all was
            // started after it.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            AppLinkData.setInstallLink(null);
        }
    }

    private static ScanActivity scan(String code) throws InterruptedException {
        // The PREVIEW action is passed so the screen starts in scan mode.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent("com.belrito.action.PREVIEW")).setup().get();
        scan.findViewById(R.id.scanButton).performClick();
        // receiveResult needs the intent the scan button started, so this read must take the
        // scanner request before anything else is queued; the SCAN_RESULT extra carries the code
        // back.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code));
        // A gone progress bar marks the end of the code check, whether the code was accepted or
        // refused.
        StartRun.waitFor(() -> scan.progressBar.getVisibility() == View.GONE);
        return scan;
    }

    /** An accepted preview code shows the badge and restarts the app on the previewed store's tabs. */
    @Test
    public void acceptedCodeRestartsWithThePreviewedStore() throws Exception {
        ScanActivity scan = scan("NEW-LOOK");
        assertEquals(View.VISIBLE, scan.previewBadge.getVisibility());
        // An accepted code restarts the launcher rather than opening the home directly.
        Intent restart = nextStarted();
        assertEquals(LiveConfigActivity.class.getName(), restart.getComponent().getClassName());
        Activity home = start(restart);
        List<String> tabs = StartRun.texts(StartRun.find(home.getWindow().getDecorView(), ShopneyTabbar.class));
        // "New shirts" present and "Shirts" absent shows the previewed store's config replaced the
        // live one; tabs.toString() is the failure message.
        assertTrue(tabs.toString(), tabs.contains("New shirts") && !tabs.contains("Shirts"));
    }

    /** A refused code (the preview call failing) turns preview off and hides its layout. */
    @Test
    public void refusedCodeHidesThePreviewLayout() throws Exception {
        // Preview is switched on first so the test can see the refused code turn it off; apply
        // updates the in-memory preferences at once.
        BelritoApplication.instance.preferences.edit().putBoolean("hasPreview", true)
                .putString("previewAccessToken", "preview-store-token").apply();
        ScanActivity scan = scan("NO-SUCH-CODE");
        assertEquals(View.GONE, scan.previewLayout.getVisibility());
        assertEquals(View.GONE, scan.previewBadge.getVisibility());
        // The default of true means a missing key fails the check as well; only a stored false
        // passes.
        assertFalse(BelritoApplication.instance.preferences.getBoolean("hasPreview", true));
    }

    /** Mobile log-in: a wrong password shows the error; the stand-in's preview user turns preview on and restarts. */
    @Test
    public void mobileLoginChecksThePassword() throws Exception {
        CommonPreviewLoginActivity login = Robolectric.buildActivity(CommonPreviewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailInput)).setText("owner@demo-store.example");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();
        // The error text appearing shows the wrong password was refused without starting anything.
        StartRun.waitFor(() -> login.errorText.getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.passwordInput)).setText("demo1234");
        login.findViewById(R.id.loginButton).performClick();
        // The accepted log-in restarts the app through the launcher.
        assertEquals(LiveConfigActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The default of false means only a stored true passes.
        assertTrue(BelritoApplication.instance.preferences.getBoolean("hasPreview", false));
    }

    /** The preview shortcuts open the dashboard page; its product links open in the app and its URL changes reach the screen. */
    @Test
    public void previewPageOpensProductLinks() throws Exception {
        // The app is started first so the store's products are in Realm for the link check below.
        StartRun.open(servers);
        BelritoApplication.instance.preferences.edit().putBoolean("hasPreview", true)
                .putString("previewAccessToken", "demo-app-token").apply();
        // Without the PREVIEW action the screen shows the preview shortcuts instead of scanning.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.findViewById(R.id.profileButton).performClick();
        Intent page = nextStarted();
        // Only the path ending is checked, so the assertion holds whatever host the page is served
        // from.
        assertTrue(page.getStringExtra("url").endsWith("/preview/your_profile"));
        CommonPreviewWebViewActivity web = Robolectric.buildActivity(CommonPreviewWebViewActivity.class, page).setup().get();
        String link = "https://demo-store.myshopify.com/products/wool-beanie";
        // A true return from shouldOverrideUrlLoading means the WebView does not load the link
        // itself; the app handles it.
        assertTrue(new PreviewWebViewClient(web).shouldOverrideUrlLoading(web.webView, StartRun.linkRequest(link)));
        assertOpensProduct("wool-beanie");
        // an order link names no screen of the app: it opens as a link, outside
        String order = "https://demo-store.myshopify.com/account/orders/1001";
        assertTrue(new PreviewWebViewClient(web).shouldOverrideUrlLoading(web.webView, StartRun.linkRequest(order)));
        // A link that names no app screen is handed on as an ACTION_VIEW intent carrying the same
        // URL as data.
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(order, outside.getDataString());
        // The bar is shown by hand so that the wait below proves onUrlChange hid it.
        web.loadingProgressBar.setVisibility(View.VISIBLE);
        web.onUrlChange(link);
        StartRun.waitFor(() -> web.loadingProgressBar.getVisibility() == View.GONE);
        assertEquals(link, web.currentUrl);
    }
}
