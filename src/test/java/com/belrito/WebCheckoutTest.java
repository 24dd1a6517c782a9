package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonWebCheckoutActivity;
import com.belrito.base.util.ConfigManager;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.res.R;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebCheckoutTest extends WithStubServers {
    private static final String SHOP = "https://" + StubServers.SHOP_HOST;

    /** The store's config with the web checkout on (the backend's initial data), its navigation bar on or off. */
    private static void webCheckoutOn(boolean navigation) throws Exception {
        webCheckoutOn(navigation, false);
    }

    private static void webCheckoutOn(boolean navigation, boolean cartEvent) throws Exception {
        JsonObject settings = new JsonObject();
        settings.addProperty("enabled", "true");
        settings.addProperty("navigation", String.valueOf(navigation));
        StartRun.answerConfig(servers, "initialData", config -> {
            config.getAsJsonObject("integrations").add("webcheckout", settings);
            config.addProperty("cartEventEnabled", cartEvent);
            config.addProperty("checkoutScrollSelector", cartEvent ? "#summary" : "");
        });
    }

    /** The next screen started, of this class. */
    private static Intent started(Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        StartRun.waitRunningClock(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                next[0] = intent;
            }
            return next[0] != null;
        }, () -> screen);
        return next[0];
    }

    /** Home -> one line in the basket -> checkout: the web checkout screen. */
    private static CommonWebCheckoutActivity checkout(Activity home) throws Exception {
        BasketTest.add(home, "Classic Oxford Shirt", "M", "White");
        CommonBasketActivity basket = BasketTest.openBasket(home);
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 1 && !basket.progressLayout.isShown(), () -> basket.adapter.items);
        basket.checkoutButton.performClick();
        return Robolectric.buildActivity(CommonWebCheckoutActivity.class, started(CommonWebCheckoutActivity.class)).setup().get();
    }

    /** The page the web view loads (from the stand-in), as the web view reports it to its client. */
    private static String visit(CommonWebCheckoutActivity web, String url) throws Exception {
        String html = fetch(url);
        shadowOf(web.webView).pushEntryToHistory(url);
        web.webView.loadUrl(url);
        web.client.onPageStarted(web.webView, url, null);
        web.client.onPageFinished(web.webView, url);
        return html;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(servers.baseUrl() + "/" + url.substring("https://".length())).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page's link whose text is this, as a URL on the shop's host. */
    private static String link(String html, String text) {
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(text)).matcher(html);
        assertTrue(text + " in " + html, link.find());
        return SHOP + link.group(1);
    }

    /** Lets the polls' answers arrive and the clock run past the checkout's delays (2 s). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /**
     * Job BC, web checkout: basket -> checkout opens the checkout's page; store links open native
     * screens, the checkout's own links stay in the page; the steps' polls find no order yet (no
     * dialog); paid outside the page (the stand-in's order number), the page the payment returns
     * to polls and finds the order -> the order is read -> the order-success dialog, the basket is
     * empty -> OK -> the orders screen (the config's review integration is on: reviewEnabled).
     */
    @Test
    public void checkoutPageToThankYouAndOrderStatus() throws Exception {
        webCheckoutOn(false);
        Activity home = StartRun.open(servers);
        CommonWebCheckoutActivity web = checkout(home);
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals(BelritoApplication.instance.checkout.e("webUrl"), url);
        String contact = visit(web, url);
        assertTrue(contact, contact.contains("Classic Oxford Shirt</a> x 1") && contact.contains("Continue to shipping"));

        assertTrue(web.client.shouldOverrideUrlLoading(web.webView, StartRun.linkRequest(link(contact, "Log in"))));
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.client.shouldOverrideUrlLoading(web.webView, StartRun.linkRequest(link(contact, "Classic Oxford Shirt"))));
        started(Theme1ProductDetailActivity.class);
        String shippingUrl = url + "&step=shipping_method&email=ann%40webco.example&address1=1+Main+St&city=Springfield&zip=12345&country=US";
        assertFalse(web.client.shouldOverrideUrlLoading(web.webView, StartRun.linkRequest(shippingUrl)));

        String shipping = visit(web, shippingUrl);
        String paymentUrl = link(shipping, "Standard Shipping");
        String payment = visit(web, paymentUrl);
        settle();
        assertFalse(BasketTest.dialogs(), BasketTest.dialogs().contains("THANK YOU"));
        assertEquals(1, BelritoApplication.instance.getBasketCount());

        String thanks = fetch(link(payment, "Pay now"));
        visit(web, paymentUrl);
        assertTrue(thanks, thanks.matches("(?s).*Order #10\\d\\d is confirmed.*"));
        StartRun.waitRunningClock(() -> BasketTest.dialogs().contains("THANK YOU"), BasketTest::dialogs);
        assertTrue(BasketTest.dialogs().contains("Your order has been received."));
        assertTrue(String.valueOf(ConfigManager.getInstance().order), ConfigManager.getInstance().order != null);
        assertEquals(0, BelritoApplication.instance.getBasketCount());

        BasketTest.clickInDialog("OK");
        Intent status = shadowOf(web).getNextStartedActivity();
        assertEquals(Theme1MainTabbarActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("review", status.getStringExtra("from"));
        assertTrue(web.isFinishing());
    }

    /** Close leaves the screen; the bar's home opens the home screen (review on: its orders); a page of /cart closes the screen. */
    @Test
    public void closeHomeAndCartPageLeaveTheCheckout() throws Exception {
        webCheckoutOn(true);
        Activity home = StartRun.open(servers);
        CommonWebCheckoutActivity web = checkout(home);
        web.findViewById(R.id.closeButton).performClick();
        assertTrue(web.isFinishing());

        web = Robolectric.buildActivity(CommonWebCheckoutActivity.class).setup().get();
        web.findViewById(R.id.homeButton).performClick();
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(Theme1MainTabbarActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("review", intent.getStringExtra("from"));
        assertTrue(web.isFinishing());

        web = Robolectric.buildActivity(CommonWebCheckoutActivity.class).setup().get();
        String cart = link(visit(web, shadowOf(web.webView).getLastLoadedUrl()), "Return to cart");
        assertFalse(web.client.shouldOverrideUrlLoading(web.webView, StartRun.linkRequest(cart)));
        assertFalse(web.isFinishing());
        web.client.onPageStarted(web.webView, cart, null);
        web.client.onPageFinished(web.webView, cart);
        assertTrue(web.isFinishing());
    }

    /** Hears the cart events. */
    public static class CartEvents {
        volatile int count;

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(app.events.CartUpdatedEvent event) {
            count++;
        }
    }

    /**
     * The config's checkout settings: the scroll selector scrolls the first page and the payment
     * step, no other; with the cart event on, the paid order (kept) is told as a cart change: no
     * order-success dialog.
     */
    @Test
    public void scrollSelectorAndCartEventInsteadOfOrderDialog() throws Exception {
        webCheckoutOn(false, true);
        ConfigManager.getInstance().setOrder(null);
        Activity home = StartRun.open(servers);
        CommonWebCheckoutActivity web = checkout(home);
        String url = shadowOf(web.webView).getLastLoadedUrl();
        String shipping = visit(web, url + "&step=shipping_method&email=ann%40webco.example&address1=1+Main+St&city=Springfield&zip=12345&country=US");
        String scroll = "javascript:scrollTo(0,document.getElementById('summary').offsetTop);";
        assertEquals(scroll, shadowOf(web.webView).getLastLoadedUrl());
        String payment = visit(web, link(shipping, "Standard Shipping"));
        assertEquals(scroll, shadowOf(web.webView).getLastLoadedUrl());
        CartEvents events = new CartEvents();
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        try {
            visit(web, link(payment, "Pay now"));
            assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("thank_you"));
            StartRun.waitRunningClock(() -> events.count > 0 && ConfigManager.getInstance().order != null, () -> events.count);
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        }
        settle();
        assertFalse(BasketTest.dialogs(), BasketTest.dialogs().contains("THANK YOU"));
    }

    /**
     * Logged in, with the navigation bar (NavigableCheckoutWebViewClient): the checkout is the customer's
     * (checkoutCustomerAssociateV2: the page knows the e-mail); back goes to the page before, share
     * sends the page's address; the thank-you page's dialog OK opens the orders screen with the new order.
     */
    @Test
    public void loggedInNavigationBarShareAndOrdersScreen() throws Exception {
        webCheckoutOn(true);
        Activity home = StartRun.open(servers);
        StartRun.click(home, "More");
        StartRun.click(home, "My orders");
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class, started(CommonLoginActivity.class)).setup().get();
        login.emailInput.setText("demo@example.com");
        login.passwordInput.setText("secret");
        login.loginButton.performClick();
        StartRun.waitFor(login::isFinishing);
        StartRun.click(home, "Shirts");
        CommonWebCheckoutActivity web = checkout(home);
        assertTrue(web.findViewById(R.id.navigationBar).isShown());
        String url = shadowOf(web.webView).getLastLoadedUrl();
        String contact = visit(web, url);
        assertTrue(contact, contact.contains("name=\"email\" value=\"demo@example.com\""));
        String shipping = visit(web, url + "&step=shipping_method&address1=1+Main+St&city=Springfield&zip=12345&country=US");
        web.findViewById(R.id.backButton).performClick();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());

        web.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(web).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(web.webView.getUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        String payment = visit(web, link(shipping, "Standard Shipping"));
        settle();
        assertFalse(BasketTest.dialogs().contains("THANK YOU"));
        Matcher number = Pattern.compile("Order (#\\d+)").matcher(visit(web, link(payment, "Pay now")));
        assertTrue(number.find());
        StartRun.waitRunningClock(() -> BasketTest.dialogs().contains("THANK YOU"), BasketTest::dialogs);
        assertEquals(0, BelritoApplication.instance.getBasketCount());
        BasketTest.clickInDialog("OK");
        Intent orders = shadowOf(web).getNextStartedActivity();
        assertEquals("review", orders.getStringExtra("from"));
        Theme1MainTabbarActivity screen = Robolectric.buildActivity(Theme1MainTabbarActivity.class, orders).setup().get();
        StartRun.waitRunningClock(() -> StartRun.texts(screen.getWindow().getDecorView()).contains(number.group(1)),
                () -> StartRun.texts(screen.getWindow().getDecorView()));
    }
}
