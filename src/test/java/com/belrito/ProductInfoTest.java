/*
 * Robolectric tests that walk the product detail screen as a user would, against the inherited
 * stub servers. Each test opens the app through StartRun.open, reaches a product from the home
 * grid or by a direct intent, and builds each following screen from the intent that the previous
 * tap recorded. next() takes those intents off the application's queue of started activities one
 * at a time, so it must be called after the tap that starts a screen and in the order that screens
 * start. Integrations are switched on by writing to the default Realm before the detail screen
 * opens, and servers.failAt makes chosen paths answer 500 for the failure cases.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.activity.DetailTabDescriptionActivity;
import com.belrito.base.activity.SizeGuideActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.Product;
import app.res.R;
import io.realm.Realm;
import realmmodel.Integration;
import stubs.StubServers;

/**
 * In paused looper mode, posted main-thread work runs only when the test lets the looper advance,
 * which is why each check waits through a StartRun helper instead of asserting straight after a
 * click.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProductInfoTest extends WithStubServers {
    /** From the start: the Shirts grid's Flannel Check Shirt, once its info tabs are shown. */
    private static Theme1ProductDetailActivity openFlannel(Activity home) throws Exception {
        // The grid must hold the list adapter with three items before position 2 can be scrolled
        // to, and Flannel is reached as the third tile.
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter() instanceof Theme1ItemListAdapter
                && StartRun.grid(home).getAdapter().getItemCount() == 3);
        // Scrolling lays out the third tile; the next line waits for its text because the click
        // below finds its view by that text.
        StartRun.grid(home).scrollToPosition(2);
        StartRun.waitFor(() -> StartRun.texts(StartRun.grid(home)).contains("Flannel Check Shirt"));
        StartRun.click(home, "Flannel Check Shirt");
        // Robolectric records the start of the detail screen but does not launch it, so the test
        // builds it from the intent, and setup() takes it through create, start and resume.
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class,
                next()).setup().get();
        // The Care tab appears only once the tabs have loaded, so callers receive a screen whose
        // info tabs can be clicked.
        StartRun.waitRunningClock(() -> texts(detail).contains("Care"));
        return detail;
    }

    /**
     * Reads texts from the whole window rather than from one view, so tab titles, rows and the
     * review count label all count.
     */
    private static List<String> texts(Activity activity) {
        return StartRun.texts(activity.getWindow().getDecorView());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one started
     * screen and the next call sees the one after it. The one-element array carries the value out
     * of the lambda, and the wait keeps polling while nothing has started.
     */
    private static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        StartRun.waitRunningClock(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Hands the link to the WebView's own client as if the page had been tapped. True means the
     * client handled the URL itself instead of letting the WebView load it, after which the tests
     * read what it started.
     */
    private static boolean tapLink(WebView view, String url) {
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, StartRun.linkRequest(url));
    }

    /**
     * Job PD (tabs, rating, size chart, recommendations): the config's page tab and the "__tab:care"
     * tag's tab (the missing "gift-wrap" page gives none); the Care tab's screen, whose product link
     * opens that product; the backend's review count; the size chart; a recommended product opens.
     */
    @Test
    public void detailShowsTabsRatingSizeChartAndRecommendations() throws Exception {
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity detail = openFlannel(home);
        StartRun.waitRunningClock(() -> texts(detail).contains("Delivery") && texts(detail).contains("(2)"));
        // Passing the texts as the message shows every visible text if the absent gift-wrap tab
        // does appear.
        assertFalse(texts(detail).toString(), texts(detail).contains("gift-wrap"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ratingBarLinearLayoutRB).getVisibility());

        // Tapping a tab starts a separate description screen whose intent carries the tab's title.
        StartRun.click(detail, "Care");
        Intent tab = next();
        assertEquals("Care", tab.getStringExtra("title"));
        DetailTabDescriptionActivity care = Robolectric.buildActivity(DetailTabDescriptionActivity.class, tab).setup().get();
        WebView page = care.findViewById(R.id.webView);
        // The tab's content reaches the WebView through loadDataWithBaseURL, which the shadow
        // records, so the check reads the HTML handed over rather than a rendered page.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Wash cold"));
        // A link to the store's own host is intercepted. The handle leather-belt resolves to the
        // product whose global id ends in 7, and that is the id the started screen receives.
        assertTrue(tapLink(page, "https://" + StubServers.SHOP_HOST + "/products/leather-belt"));
        assertEquals("gid://shopify/Product/7", next().getStringExtra("productId"));

        // The plain size chart row opens the size guide screen with the store's size-guide page
        // URL.
        detail.findViewById(R.id.sizeChartLy).performClick();
        Intent chart = next();
        assertEquals(SizeGuideActivity.class.getName(), chart.getComponent().getClassName());
        assertTrue(chart.getStringExtra("url").endsWith("/pages/size-guide"));

        // Both the adapter's items and a laid-out child are needed, since getChildAt(0) returns
        // only a bound view.
        StartRun.waitRunningClock(() -> detail.recommendedAdapter.getItemCount() > 0 && detail.recommendedRecycler.getChildCount() > 0);
        // The id is read before the click so that the started intent can be compared with the tile
        // that was tapped.
        String recommended = detail.recommendedAdapter.products.get(0).getId();
        detail.recommendedRecycler.getChildAt(0).performClick();
        assertEquals(recommended, next().getStringExtra("productId"));
    }

    /** The config's PAGEREF_METAFIELD tab: Flannel's custom.extra_page names the Fit page, whose tab shows; the Oxford shirt has none. */
    @Test
    public void metafieldPageTab() throws Exception {
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity flannel = openFlannel(home);
        StartRun.waitRunningClock(() -> texts(flannel).contains("Fit"));
        // Oxford is opened straight from an intent with its product id rather than from the grid.
        Theme1ProductDetailActivity oxford = Robolectric.buildActivity(Theme1ProductDetailActivity.class,
                new Intent(home, Theme1ProductDetailActivity.class).putExtra("productId", "gid://shopify/Product/1")).setup().get();
        // Delivery shows for both products, so waiting for it confirms that Oxford's tabs have
        // loaded before Fit's absence is checked. Without this wait, the assertion could pass on a
        // screen that is still loading.
        StartRun.waitRunningClock(() -> texts(oxford).contains("Delivery"));
        assertFalse(texts(oxford).toString(), texts(oxford).contains("Fit"));
    }

    /** Flannel's rich-text metafield is shown as the backend converts it; a failed conversion leaves the plain description. */
    @Test
    public void richTextDescription() throws Exception {
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity detail = openFlannel(home);
        // The exact converted HTML must reach the description WebView, not the product's plain
        // description.
        StartRun.waitRunningClock(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.equals("<p><strong>Brushed twice</strong></p>"));

        // Stub paths are addressed as the host followed by its path, so this fails only the
        // backend's convert call.
        servers.failAt("/" + StubServers.BACKEND_HOST + "/api/config/convert", 500);
        // A fresh detail screen for the same product asks for the conversion again, and this time
        // it receives the 500.
        Theme1ProductDetailActivity failed = Robolectric.buildActivity(Theme1ProductDetailActivity.class,
                new Intent(home, Theme1ProductDetailActivity.class).putExtra("productId", detail.product.getId())).setup().get();
        // The second condition ties the wait to the failed conversion being reported under the
        // richtext path, so the fallback is read only after the failure has been handled.
        StartRun.waitRunningClock(() -> texts(failed).contains("Care") && new ArrayList<>(o.l_2.b().delivered).stream()
                .anyMatch(report -> "api/config/convert/shopify-pdp-richtext".equals(report.error.getMessage())));
        // The product's own plain description is what stays loaded.
        assertEquals("<p>Warm brushed flannel in a red check.</p>", shadowOf(failed.webView).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Kiwi Sizing on: its answer for the product shows the size chart row, which opens Kiwi's
     * page; a failed Kiwi request hides the row.
     */
    @Test
    public void kiwiSizeChart() throws Exception {
        Activity home = StartRun.open(servers);
        // Realm writes must run inside a transaction. The integration is stored before the detail
        // screen opens so that the screen reads it as switched on.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new Integration(Integration.KIWI_SIZING, true, null));
        realm.commitTransaction();
        Theme1ProductDetailActivity detail = openFlannel(home);
        View row = detail.findViewById(R.id.sizeChartLy);
        // Clicking before the row has a listener would start nothing, so the wait is on the
        // listener.
        StartRun.waitRunningClock(() -> row.hasOnClickListeners());
        row.performClick();
        // The started intent's url points at the integration's size page for this shop.
        assertTrue(next().getStringExtra("url").contains("app.kiwisizing.com/size?shop="));

        // A second detail screen for the same product meets the failing size request, which
        // exercises the hidden-row path.
        servers.failAt("/app.kiwisizing.com/size", 500);
        Theme1ProductDetailActivity failed = Robolectric.buildActivity(Theme1ProductDetailActivity.class,
                new Intent(home, Theme1ProductDetailActivity.class).putExtra("productId", detail.product.getId())).setup().get();
        View failedRow = failed.findViewById(R.id.sizeChartLy);
        // The row is both hidden and without a listener, so it can neither be seen nor tapped.
        StartRun.waitRunningClock(() -> failedRow.getVisibility() == View.GONE && !failedRow.hasOnClickListeners());
    }

    /**
     * The description's store links: a stored product opens; a collection the app hasn't stored is
     * fetched by its handle and opens; a product the store lacks opens outside the app.
     */
    @Test
    public void descriptionLinksOpenNatively() throws Exception {
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity detail = openFlannel(home);
        String shop = "https://" + StubServers.SHOP_HOST;
        assertTrue(tapLink(detail.webView, shop + "/products/classic-oxford-shirt"));
        // classic-oxford-shirt is a stored product, so it opens in the app with id 1.
        assertEquals("gid://shopify/Product/1", next().getStringExtra("productId"));
        assertTrue(tapLink(detail.webView, shop + "/collections/shoes"));
        // Shoes is not stored. A component on the intent shows that the fetched collection opened
        // an in-app screen, and the intent's text is the message if it did not.
        Intent shoes = next();
        assertTrue(shoes.toString(), shoes.getComponent() != null);
        assertTrue(tapLink(detail.webView, shop + "/products/no-such-product"));
        // A handle for which the store has no product falls back to an ACTION_VIEW intent, which
        // hands the link to another app.
        assertEquals(Intent.ACTION_VIEW, next().getAction());
    }

    /**
     * Zakeke on: the product tagged "zakeke-product-tag" shows the customize row once a variant is
     * chosen; the row opens the
     * designer page; its add to cart puts the design's variant in the basket and opens the basket.
     * A design the store lacks shows the error, whose OK takes the progress away.
     */
    @Test
    public void customizeAddsTheDesignToTheBasket() throws Exception {
        Activity home = StartRun.open(servers);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The url setting is the designer page's address, which is later opened through the stub
        // servers.
        realm.copyToRealmOrUpdate(new Integration(Integration.ZAKEKE, true, Map.of("url", "https://designer.zakeke.example/design")));
        realm.commitTransaction();
        // Waiting for Oxford in the grid comes before the Realm query below, which needs the
        // product to be stored.
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.texts(StartRun.grid(home)).contains("Classic Oxford Shirt"));
        Product product = realm.where(Product.class).equalTo("id", "gid://shopify/Product/1").findFirst();
        realm.beginTransaction();
        // The product is a managed Realm object, so its tag list may be changed only inside the
        // transaction.
        product.getTags().add("zakeke-product-tag");
        realm.copyToRealmOrUpdate(product);
        realm.commitTransaction();
        StartRun.click(home, "Classic Oxford Shirt");
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class, next()).setup().get();
        // White is one of Oxford's colour options and shows once the variant choices are drawn.
        StartRun.waitRunningClock(() -> texts(detail).contains("White"));
        // The customize row needs a chosen variant, so both size and colour are picked.
        StartRun.click(detail, "M");
        StartRun.click(detail, "White");
        StartRun.waitRunningClock(() -> detail.customizeLayout.getVisibility() == View.VISIBLE && detail.customizeLayout.hasOnClickListeners());
        detail.customizeLayout.performClick();
        CustomizeProductDetailActivity designer = Robolectric.buildActivity(CustomizeProductDetailActivity.class, next()).setup().get();
        String url = shadowOf(designer.webView).getLastLoadedUrl();
        // The designer host becomes a path on the stub base URL, and productId=1 is the numeric
        // tail of the product's global id.
        assertEquals(servers.baseUrl() + "/designer.zakeke.example/design?productId=1", url);
        // Fetching the served page confirms that it calls the bridge with product 1 and variant
        // 12.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("android.addToCart('1', '12')"));
        }

        // The page's script reaches the app through the interface registered under "android", so
        // calling addToCart directly does what the page's button would.
        CustomizeProductDetailActivity.ProductRequest designerPage =
                (CustomizeProductDetailActivity.ProductRequest) shadowOf(designer.webView).getJavascriptInterface("android");
        designerPage.addToCart("1", "12");
        Intent basket = next();
        assertEquals(CommonBasketActivity.class.getName(), basket.getComponent().getClassName());
        // The cart is keyed by the variant's global id, built from "12", with quantity 1 after one
        // add.
        assertEquals(Integer.valueOf(1), BelritoApplication.instance.cartItems.get("gid://shopify/ProductVariant/12"));
        assertTrue(designer.isFinishing());

        // Product 99 is not in the store, so adding it to the cart fails.
        CustomizeProductDetailActivity failing = Robolectric.buildActivity(CustomizeProductDetailActivity.class,
                new Intent(home, CustomizeProductDetailActivity.class).putExtra("productId", "99")).setup().get();
        ((CustomizeProductDetailActivity.ProductRequest) shadowOf(failing.webView).getJavascriptInterface("android")).addToCart("99", "991");
        // The wait excludes the screen's own progress dialog, so it ends only when a different
        // dialog, the error, is showing.
        StartRun.waitRunningClock(() -> ShadowDialog.getLatestDialog() != failing.progressDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(StartRun.texts(error.getWindow().getDecorView()).contains(failing.getString(R.string.ann_error_has_occured)));
        // OK must close the progress dialog as well as the error, which the next line checks.
        StartRun.withText(error.getWindow().getDecorView(), "OK").performClick();
        assertFalse(failing.progressDialog.isShowing());
    }
}
