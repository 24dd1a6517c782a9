/*
 * Opens the More tab's Rewards entry and checks the web page the loyalty fragment shows and how
 * its web client routes link taps. A tap is simulated by calling the client's
 * shouldOverrideUrlLoading directly: true means the app opened a native screen, and the started
 * intent is then read from Robolectric's queue. The LoyaltyLionFragment tests read what was loaded
 * through the shadow's last loadDataWithBaseURL record. The SmileIOFragment test reads the last
 * loaded URL instead. The tests share BelritoApplication.instance, whose isLoggedIn flag and
 * config integrations map they change directly.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.PageHostActivity;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.base.fragment.loyalty.SmileIOFragment;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import app.callback.RealmQueries;
import app.model.AppSettings;
import io.realm.Realm;
import stubs.StubServers;

/** Job LY: the LOYALTY entry's LoyaltyLion page, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoyaltyTest extends WithStubServers {
    /**
     * Starts the app and returns the home activity, because the Rewards page is a fragment hosted
     * inside it and not a separate activity. Both waits are needed because the menu row and the
     * WebView appear only after queued work has run.
     */
    private static Activity openRewards() throws InterruptedException {
        Activity home = StartRun.open(servers);
        StartRun.click(home, "More");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Rewards"));
        StartRun.click(home, "Rewards");
        StartRun.waitFor(() -> StartRun.find(home.getWindow().getDecorView(), WebView.class) != null);
        return home;
    }

    /**
     * Null until the page has been handed HTML through loadDataWithBaseURL, so callers test for
     * null before reading data.
     */
    private static ShadowWebView.LoadDataWithBaseURL shown(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL();
    }

    /** A tap on a link of the page, as the web view hands it to its client. */
    private static boolean tapLink(WebView view, String url) {
        // The request is built by StartRun from the URL alone, so only the URL decides which
        // screen the client picks.
        WebResourceRequest request = StartRun.linkRequest(url);
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request);
    }

    @Test
    public void loyaltyLionPageLogsInAndReloads() throws Exception {
        Activity home = openRewards();
        WebView web = StartRun.find(home.getWindow().getDecorView(), WebView.class);
        StartRun.waitFor(() -> shown(web) != null && shown(web).data.contains("120 points"));
        // The HTML is loaded against the shop's domain as its base URL, so relative links in it
        // resolve to the shop.
        assertEquals("https://demo-store.myshopify.com", shown(web).baseUrl);

        assertTrue(tapLink(web, "https://demo-store.myshopify.com/account/login"));
        // getNextStartedActivity removes the intent it returns, so the sign-up check below sees
        // only the next start.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("loyalty", login.getStringExtra("from"));

        // The sign-up link opens its native screen too (the whole URL, not only the path).
        assertTrue(tapLink(web, "https://demo-store.myshopify.com/account/register"));
        Intent signUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("loyalty", signUp.getStringExtra("from"));
        assertTrue(signUp.getComponent().getClassName().endsWith("CommonSignUpActivity"));

        // Back from the login screen, logged in: the page is fetched and shown again.
        web.loadDataWithBaseURL(null, "blank", "text/html", "UTF-8", null);
        // The flag is set before the result is delivered, so the fragment's result handler finds a
        // logged-in user and only has to fetch the page again.
        BelritoApplication.instance.isLoggedIn = true;
        // get() throws if the home screen holds no LoyaltyLionFragment, which fails the test
        // early.
        LoyaltyLionFragment fragment = (LoyaltyLionFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof LoyaltyLionFragment).findFirst().get();
        fragment.onActivityResult(LoyaltyLionFragment.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        StartRun.waitFor(() -> shown(web).data.contains("120 points"));
        // Back from the sign-up screen with the new account: it logs in, then the page is shown again.
        web.loadDataWithBaseURL(null, "blank", "text/html", "UTF-8", null);
        // Cleared here so that the assertion after the reload proves the sign-up answer itself
        // logged the user in.
        BelritoApplication.instance.isLoggedIn = false;
        // The intent carries the new account's e-mail and password from signedUp, which the
        // fragment uses to log in before reloading.
        fragment.onActivityResult(500, Activity.RESULT_OK, signedUp());
        StartRun.waitFor(() -> shown(web).data.contains("120 points"));
        assertTrue(BelritoApplication.instance.isLoggedIn);

        // With the config's loyalty links on, the page's product link opens that product natively.
        assertTrue(tapLink(web, "https://demo-store.myshopify.com/products/classic-oxford-shirt"));
        // nextStarted polls, because the product screen may start only after the link's handle has
        // been resolved to a product id.
        Intent product = nextStarted();
        assertEquals(Theme1ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The handle in the tapped link maps to this product id in the stored catalogue.
        assertEquals("gid://shopify/Product/1", product.getStringExtra("productId"));
        // and its blog link the blog's article
        assertTrue(tapLink(web, "https://demo-store.myshopify.com/blogs/news/spring-arrivals"));
        Intent article = nextStarted();
        assertEquals(PageHostActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("spring-arrivals", article.getStringExtra("articleHandle"));
    }

    /** The sign-up screen's answer: the new account's e-mail and password. */
    private static Intent signedUp() {
        return new Intent().putExtra("email", "demo@example.com").putExtra("pass", "secret");
    }

    /** With the loyalty links off in the config, a product link stays in the page. */
    @Test
    public void productLinkStaysInThePageWithLinksOff() throws Exception {
        Activity home = openRewards();
        WebView web = StartRun.find(home.getWindow().getDecorView(), WebView.class);
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = RealmQueries.getSettings(realm);
        // The settings object is changed and then written back inside a transaction, so the web
        // client sees the loyalty links switched off on the next tap.
        settings.setLoyaltyEnabled(false);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();
        // False means the client leaves the link to the WebView; the null check then confirms no
        // activity was started either.
        assertFalse(tapLink(web, "https://demo-store.myshopify.com/products/classic-oxford-shirt"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait, because each call
        // to getNextStartedActivity takes an intent off the queue.
        StartRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void smileIoPageWhenTheConfigPicksIt() throws Exception {
        Activity home = StartRun.open(servers);
        // The provider is set after start-up but before Rewards is tapped, so the Rewards page is
        // built as a SmileIOFragment.
        BelritoApplication.instance.appConfig.getIntegrations().put("loyalty", Map.of("provider", "smile"));
        StartRun.click(home, "More");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Rewards"));
        StartRun.click(home, "Rewards");
        StartRun.waitFor(() -> StartRun.find(home.getWindow().getDecorView(), WebView.class) != null);
        WebView web = StartRun.find(home.getWindow().getDecorView(), WebView.class);
        // This page is loaded by URL, not from fetched HTML, so the last loaded URL is checked
        // instead of shown().
        assertEquals("https://demo-store.myshopify.com", shadowOf(web).getLastLoadedUrl());

        assertTrue(tapLink(web, "https://demo-store.myshopify.com/account/login"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("loyalty", login.getStringExtra("from"));

        // Its pages link opens the URL screen; its product link the product.
        assertTrue(tapLink(web, "https://demo-store.myshopify.com/pages/about"));
        Intent page = nextStarted();
        assertEquals(CommonShowcaseUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://demo-store.myshopify.com/pages/about", page.getStringExtra("url"));
        assertTrue(tapLink(web, "https://demo-store.myshopify.com/products/classic-oxford-shirt"));
        assertEquals(Theme1ProductDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Back from the sign-up screen, logged in: the page loads again.
        web.loadUrl("about:blank");
        SmileIOFragment fragment = (SmileIOFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof SmileIOFragment).findFirst().get();
        fragment.onActivityResult(500, Activity.RESULT_OK, signedUp());
        StartRun.waitFor(() -> "https://demo-store.myshopify.com".equals(shadowOf(web).getLastLoadedUrl()));
        // No logged-in flag was set before the result, so this passing shows the sign-up answer
        // led to a login.
        assertTrue(BelritoApplication.instance.isLoggedIn);
        // Removes the provider entry that this test put into the shared config.
        BelritoApplication.instance.appConfig.getIntegrations().remove("loyalty");
    }

    @Test
    public void failedPageCallShowsNothing() throws Exception {
        // The LoyaltyLion page endpoint answers 500 for the whole test.
        servers.failAt("/" + StubServers.BACKEND_HOST + "/api/integration/loyaltyLion/page", 500);
        Activity home = openRewards();
        WebView web = StartRun.find(home.getWindow().getDecorView(), WebView.class);
        // Nothing signals that the failure has been handled, so the test waits a fixed 1.5 seconds
        // and then checks that no HTML was ever loaded.
        long end = System.currentTimeMillis() + 1500;
        StartRun.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shown(web));
    }
}
