package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.PageHostActivity;
import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.base.fragment.CommonUrlFragment;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** Job CO: the showcase, URL pages with store links, blogs and pages, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentTest extends WithStubServers {
    /** The More tab's entry of this title, opened in the tab bar. */
    private static Activity openEntry(String title) throws InterruptedException {
        // The entry is tapped only after the More tab lists it.
        Activity home = StartRun.open(servers);
        StartRun.click(home, "More");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains(title));
        StartRun.click(home, title);
        return home;
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polled because the start is posted; the intent is removed from the queue when read.
        StartRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static WebView webView(Activity activity) {
        return StartRun.find(activity.getWindow().getDecorView(), WebView.class);
    }

    /** A tap on a link of the page, as the web view hands it to its client. */
    private static boolean tapLink(WebView view, String url) {
        WebResourceRequest request = StartRun.linkRequest(url);
        // A true result means the app routed the link itself and the web view loads nothing.
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request);
        // Idling runs the work the client posted, such as starting an activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return handled;
    }

    /** The page the web view loads, fetched from the stand-in shop as the web view would. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(BelritoApplication.hostUrl(url)).openStream()) {
            // The whole body is read as UTF-8; try-with-resources closes the stream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The SHOWCASE entry shows its sections and items; the collection item opens that collection's grid. */
    @Test
    public void showcaseOpensItsCollection() throws Exception {
        // The "Home" entry is the showcase.
        Activity home = openEntry("Home");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Summer sale"));
        assertTrue(StartRun.texts(home.getWindow().getDecorView()).containsAll(java.util.List.of("New shirts", "Explore", "Our lookbook")));
        // Cleared so that nextStarted returns the collection's start, not earlier ones.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        StartRun.click(home, "New shirts");
        Intent started = nextStarted();
        assertEquals("gid://shopify/Collection/1", started.getStringExtra("categoryId"));
        Activity grid = Robolectric.buildActivity(CommonCategoryActivity.class, started).setup().get();
        StartRun.waitFor(() -> StartRun.texts(grid.getWindow().getDecorView()).contains("Classic Oxford Shirt"));
    }

    /** A URL entry loads the shop's page; its product link opens that product's detail natively. */
    @Test
    public void urlPageOpensAProductLinkNatively() throws Exception {
        Activity home = openEntry("Lookbook");
        WebView view = webView(home);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals("https://demo-store.myshopify.com/pages/lookbook", url);
        String page = fetch(url);
        // The group captures the href ending in the product handle, whatever comes before it, and
        // that URL is tapped below.
        Matcher link = Pattern.compile("href=\"([^\"]*/products/classic-oxford-shirt)\"").matcher(page);
        assertTrue(page, link.find());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(tapLink(view, link.group(1)));
        Intent started = nextStarted();
        assertEquals(Theme1ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("gid://shopify/Product/1", started.getStringExtra("productId"));
    }

    /** A showcase URL opens in the app's web screen, where a collection link opens that collection natively. */
    @Test
    public void showcaseUrlOpensACollectionLinkNatively() throws Exception {
        Activity home = openEntry("Home");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Our lookbook"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        StartRun.click(home, "Our lookbook");
        Activity web = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, nextStarted()).setup().get();
        assertEquals("https://demo-store.myshopify.com/pages/lookbook", shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(tapLink(webView(web), "https://demo-store.myshopify.com/collections/shoes"));
        Intent started = nextStarted();
        assertEquals(CommonCategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("gid://shopify/Collection/2", started.getStringExtra("categoryId"));
    }

    /** HTML5 video in a URL page goes full screen (the window's flag) and back. */
    @Test
    public void pageVideoGoesFullScreen() throws Exception {
        Activity home = openEntry("Lookbook");
        CommonUrlFragment fragment = (CommonUrlFragment) ((androidx.fragment.app.FragmentActivity) home)
                .getSupportFragmentManager().findFragmentById(com.belrito.R.id.container);
        // The calls are the ones the web view makes for HTML5 video, with an empty view and a
        // no-op callback.
        fragment.chromeClient.onShowCustomView(new android.widget.FrameLayout(home), () -> { });
        assertTrue((home.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        fragment.chromeClient.onHideCustomView();
        assertEquals(0, home.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After the video, the web view's container must show again.
        assertEquals(View.VISIBLE, ((View) fragment.webView.getParent()).getVisibility());
    }

    /** Error path: a product link whose handle the store lacks loads in the page after the lookup fails. */
    @Test
    public void unknownProductHandleStaysInThePage() throws Exception {
        Activity home = openEntry("Lookbook");
        WebView view = webView(home);
        String missing = "https://demo-store.myshopify.com/products/silk-scarf";
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The tap is routed first; only after the product lookup fails is the URL loaded in the
        // page.
        assertTrue(tapLink(view, missing));
        StartRun.waitFor(() -> missing.equals(shadowOf(view).getLastLoadedUrl()));
        CommonUrlFragment fragment = (CommonUrlFragment) ((androidx.fragment.app.FragmentActivity) home)
                .getSupportFragmentManager().findFragmentById(com.belrito.R.id.container);
        // openedUrls holding the URL is what keeps a later tap from being routed again.
        assertTrue(fragment.openedUrls.contains(missing));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Loaded in the page now, the link is not routed again.
        assertFalse(tapLink(view, missing));
    }

    /** A blog entry lists its articles; a tap opens the article. */
    @Test
    public void blogListsItsArticlesAndOpensOne() throws Exception {
        Activity home = openEntry("Journal");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("How to care for leather boots"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        StartRun.click(home, "Spring arrivals");
        Intent started = nextStarted();
        Activity article = Robolectric.buildActivity(PageHostActivity.class, started).setup().get();
        // The article arrives through loadDataWithBaseURL, set asynchronously.
        StartRun.waitFor(() -> shadowOf(webView(article)).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(webView(article)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Spring arrivals") && html.contains("Our new oxford shirts"));
    }

    /** A blog with no articles yet says so. */
    @Test
    public void blogWithoutArticlesSaysSo() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.click(home, "More");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Journal"));
        // The answer is set only after the menu has loaded, so the menu still used the normal
        // answers and the blog request that follows gets the empty article list.
        servers.answerAt("/" + stubs.StubServers.SHOP_HOST + "/api", 200, "{\"data\":{\"blogByHandle\":{\"id\":\"gid://shopify/Blog/1\","
                + "\"title\":\"News\",\"articles\":{\"edges\":[],\"pageInfo\":{\"hasNextPage\":false,\"endCursor\":null}}}}}");
        StartRun.click(home, "Journal");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("No articles yet."));
    }

    /** The photo viewer: zoomed out below the photo's size it closes, unless it was opened from the chat. */
    @Test
    public void photoViewerClosesOnZoomOut() {
        // Opened from the chat the viewer must stay open; opened from a product it must close.
        for (String from : new String[] {"chat", "product"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme2ShowPhotoActivity.class)
                    .putExtra("photoUrl", "https://cdn.example/size-chart.png").putExtra("from", from);
            Theme2ShowPhotoActivity photo = Robolectric.buildActivity(Theme2ShowPhotoActivity.class, intent).setup().get();
            // A zoom of 0.6 is below the photo's own size; the down-up touch below triggers the
            // check.
            photo.imageView.setZoom(0.6f);
            photo.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            photo.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
            // The origin is the message, so a failure names the case.
            assertEquals(from, !from.equals("chat"), photo.isFinishing());
        }
    }

    /** Error path: a page the store lacks shows a message instead of the page. */
    @Test
    public void missingPageShowsAMessage() throws Exception {
        StartRun.open(servers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageHostActivity.class)
                .putExtra("page", "page").putExtra("handle", "no-such-page");
        Activity page = Robolectric.buildActivity(PageHostActivity.class, intent).setup().get();
        StartRun.waitFor(() -> StartRun.texts(page.getWindow().getDecorView()).contains("The page could not be loaded."));
        // Once the message shows, the loading view must be gone.
        assertEquals(View.GONE, page.findViewById(com.belrito.R.id.loadingView).getVisibility());
    }
}
