package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.view.ShopneyCountdownTimer;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.model.Product;
import io.realm.Realm;
import stubs.StubServers;

/** Job PL: product lists from the start (paging, sort, quick add, empty states, countdown, unstored products). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProductListTest extends WithStubServers {
    /**
     * Failing this path fails every Storefront request.
     */
    private static final String GRAPHQL = "/" + StubServers.SHOP_HOST + "/api";
    /** The backend's initial config with this page size (and a category countdown). */
    private static void configure(int pageSize, JSONObject countdown) throws Exception {
        // The countdown, if given, goes in as the only entry of the countdowns array.
        StartRun.answerConfig(servers, "initialData", "{pageSize: " + pageSize + (countdown == null ? "" : ", countdowns: [" + countdown + "]") + "}");
    }

    /** Opens a list from the Shop tab's entries and waits for its first page. */
    private static Activity openList(String entry, int pageSize) throws Exception {
        configure(pageSize, null);
        Activity home = StartRun.open(servers);
        StartRun.click(home, "Shop");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains(entry));
        StartRun.click(home, entry);
        StartRun.waitFor(() -> count(home) == pageSize);
        return home;
    }

    private static int count(Activity home) {
        RecyclerView grid = StartRun.grid(home);
        // -1 while the grid or its list adapter is missing lets waits keep polling instead of
        // throwing.
        return grid != null && grid.getAdapter() instanceof Theme1ItemListAdapter ? grid.getAdapter().getItemCount() : -1;
    }

    private static List<Product> items(Activity home) {
        return ((Theme1ItemListAdapter) StartRun.grid(home).getAdapter()).items;
    }

    /** Scrolls the grid to its end, as a user's swipe does. */
    private static void scrollToEnd(Activity home) {
        // A grid already at its end would not move, so it scrolls up first. The long scroll down
        // then reaches the end, and settling between steps lets layout and scroll listeners run.
        settle();
        StartRun.grid(home).scrollBy(0, -200);
        settle();
        StartRun.grid(home).scrollBy(0, 20_000);
        settle();
    }

    private static void settle() {
        // In paused looper mode nothing on the main thread runs until the clock is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Dialog openQuickAdd(Activity home, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null for rows that aren't bound, hence the scroll
        // and settle.
        StartRun.grid(home).scrollToPosition(position);
        settle();
        StartRun.grid(home).findViewHolderForAdapterPosition(position).itemView.findViewById(app.res.R.id.quickAddToCartTv).performClick();
        StartRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static void clickIn(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
        settle();
    }

    private static boolean clickText(View view, String text) {
        // Hidden views with the same text are skipped. The first shown match in depth-first order
        // is clicked.
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            view.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Job PL: a collection of three pages: its end loads the next page until all are in, each once; then sorted by price. */
    @Test
    public void collectionPagesAndSorts() throws Exception {
        Activity home = openList("All items", 3);
        scrollToEnd(home);
        // Three pages of size 3 give 3, then 6, then 8 once the last page of 2 is in.
        StartRun.waitFor(() -> count(home) == 6);
        scrollToEnd(home);
        StartRun.waitFor(() -> count(home) == 8);
        Set<String> ids = new HashSet<>();
        for (Product product : items(home)) {
            ids.add(product.getId());
        }
        // Eight distinct ids show that no page was loaded twice.
        assertEquals(8, ids.size());

        StartRun.click(home, "Sort");
        settle();
        clickText(StartRun.find(home.findViewById(app.res.R.id.sortRv), RecyclerView.class), "Price: low to high");
        // Sorting reloads from the first page, so the count drops back to 3.
        StartRun.waitFor(() -> count(home) == 3);
        assertEquals("Wool Beanie", items(home).get(0).getTitle());
    }

    /** All products page too; a next page that fails leaves the list as it was, and the end asks again. */
    @Test
    public void failedNextPageIsAskedAgain() throws Exception {
        failedPageIsAskedAgain("All products");
    }

    /** A collection's next page that fails (no answer from the Storefront) is asked again at the end, as above. */
    @Test
    public void failedCollectionPageIsAskedAgain() throws Exception {
        failedPageIsAskedAgain("All items");
    }

    private static void failedPageIsAskedAgain(String entry) throws Exception {
        Activity home = openList(entry, 3);
        servers.failAt(GRAPHQL, 500);
        scrollToEnd(home);
        // The sleep gives the failing request time off the main thread, and settle delivers its
        // result. The list must stay at 3.
        Thread.sleep(500);
        settle();
        assertEquals(3, count(home));
        servers.clearFailures();
        scrollToEnd(home);
        StartRun.waitFor(() -> count(home) == 6);
    }

    /** Quick add: the sheet of a product with sizes, M chosen, goes to the basket; a sold-out size stays out. */
    @Test
    public void quickAddPutsTheChosenVariantInTheBasket() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> count(home) == 3);
        assertEquals("Linen Summer Shirt", items(home).get(0).getTitle());
        Dialog sheet = openQuickAdd(home, 0);
        clickIn(sheet, "M");
        clickIn(sheet, "Add to cart");
        assertEquals(Integer.valueOf(1), BelritoApplication.instance.cartItems.get("gid://shopify/ProductVariant/21"));
        // The sheet closes after a delay of up to a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sheet.isShowing());

        Dialog soldOut = openQuickAdd(home, 2);
        clickIn(soldOut, "M");
        assertTrue(StartRun.texts(soldOut.getWindow().getDecorView()).contains("Sold out"));
        clickIn(soldOut, "Sold out");
        // The sold-out size adds nothing; only the earlier M entry remains.
        assertEquals(1, BelritoApplication.instance.cartItems.size());
    }

    /** FAVORITES with nothing saved: the empty state, whose button goes back to the first tab. */
    @Test
    public void emptyFavouritesShowTheEmptyState() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.click(home, "Favourites");
        settle();
        List<String> texts = StartRun.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("NO FAVOURITES YET"));
        StartRun.click(home, "START BROWSING");
        StartRun.waitFor(() -> count(home) == 3);
    }

    /** A collection without products: its empty state says so. */
    @Test
    public void emptyCollectionSaysSo() throws Exception {
        // The first menu points at a collection with no products.
        StartRun.answerConfig(servers, "theme", theme -> theme.getAsJsonArray("menus").get(0).getAsJsonObject()
                .addProperty("collectionId", "gid://shopify/Collection/99"));
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("There are no products in SHIRTS yet."));
    }

    /** A category's countdown from the config; when it ends it hides. */
    @Test
    public void countdownHidesAtItsEnd() throws Exception {
        configure(10, new JSONObject().put("categoryId", "gid://shopify/Collection/1")
                .put("endDate", java.time.Instant.now().plusSeconds(30).toString()).put("hideWhenFinished", true));
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> count(home) == 3);
        ShopneyCountdownTimer timer = StartRun.find(home.getWindow().getDecorView(), ShopneyCountdownTimer.class);
        assertTrue(timer.getText().toString().startsWith("Ends in"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse(timer.isShown());
    }

    /** A tile whose product isn't stored: fetched by id behind a progress dialog, then its detail screen opens. */
    @Test
    public void unstoredProductIsFetchedThenOpened() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> count(home) == 3);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The first tile's product is deleted so tapping it finds nothing stored.
        realm.where(Product.class).equalTo("id", "gid://shopify/Product/2").findFirst().deleteFromRealm();
        realm.commitTransaction();
        // Earlier starts are drained so the next recorded intent is the detail screen's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }
        settle();
        StartRun.grid(home).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The progress dialog shows at once, before the fetch answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent[] detail = new Intent[1];
        StartRun.waitFor(() -> (detail[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("gid://shopify/Product/2", detail[0].getStringExtra("productId"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
