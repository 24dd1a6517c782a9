/*
 * Robolectric tests for the theme-1 product screen, each starting the app on stub servers and
 * reaching Theme1ProductDetailActivity by tapping a tile in the home grid, except the video test,
 * which arrives by a product link. They check variant choice and price, quantity, the basket held
 * by BelritoApplication.getCartQuantities, favourites, sharing, recently viewed products, the
 * video pager and several error paths. Screens opened within one test share the default Realm and
 * the application's basket, which is what lets a later screen or tab see an earlier screen's
 * changes. The grid has to be filled before a tile is tapped, and the option rows have to be
 * filled before an option is clicked.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.activity.VideoFullscreenActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;
import com.google.android.exoplayer2.w_2;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.List;

import io.realm.Realm;
import stubs.StubServers;

/**
 * Runs on the paused looper, so delayed work happens only while StartRun.waitRunningClock or
 * waitFor lets time pass.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProductDetailTest extends WithStubServers {
    /** From the start: taps the grid tile with this title and opens the product screen it starts. */
    private static Theme1ProductDetailActivity openFromGrid(Activity home, String title) throws Exception {
        // The grid counts as ready only once it holds the item-list adapter with three products,
        // the stub catalogue's full list; an earlier adapter or a partial load would send the
        // click to the wrong tile.
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter() instanceof Theme1ItemListAdapter
                && StartRun.grid(home).getAdapter().getItemCount() == 3);
        // Only tiles the RecyclerView has bound carry text; the "Flannel" product sits at position
        // 2 and the others are reached from the top.
        StartRun.grid(home).scrollToPosition(title.startsWith("Flannel") ? 2 : 0);
        StartRun.waitFor(() -> StartRun.texts(StartRun.grid(home)).contains(title));
        StartRun.click(home, title);
        // The intent is read right after the click with no wait, so the tile tap must start the
        // screen synchronously.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class, started).setup().get();
        // the option rows are filled 200 ms after the screen is built
        StartRun.waitRunningClock(() -> texts(detail).contains("M"), () -> texts(detail));
        return detail;
    }

    /**
     * Collects every text on the activity's window and serves as the diagnostic passed to the
     * clock waits.
     */
    private static List<String> texts(Activity activity) {
        return StartRun.texts(activity.getWindow().getDecorView());
    }

    /**
     * Matches substrings rather than whole texts, so a formatted price such as one with a currency
     * sign still matches "39.00".
     */
    private static boolean shows(Activity activity, String part) {
        for (String text : StartRun.texts(activity.getWindow().getDecorView())) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Job PD: summary, variant rows, quantity, add to basket with the toolbar count, favourite. */
    @Test
    public void detailChoosesAVariantAndAddsItToTheBasket() throws Exception {
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity detail = openFromGrid(home, "Classic Oxford Shirt");
        List<String> texts = StartRun.texts(detail.getWindow().getDecorView());
        // texts.toString() serves as the failure message, listing everything the screen showed.
        assertTrue(texts.toString(), texts.contains("Classic Oxford Shirt") && texts.contains("Size") && texts.contains("Color"));
        assertTrue(texts.toString(), shows(detail, "39.00") && texts.contains("Northwind"));

        // Choosing L and then Blue selects variant 13, whose prices replace the starting 39.00.
        StartRun.click(detail, "L");
        StartRun.click(detail, "Blue");
        StartRun.waitRunningClock(() -> shows(detail, "42.00") && shows(detail, "49.00"), () -> texts(detail));
        // priceTv shows 49.00 with strike-through, so 49.00 is the old price and 42.00 the selling
        // price.
        assertTrue(detail.priceTv.getText().toString().contains("49.00"));
        assertTrue((detail.priceTv.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // The quantity starts at 1; one tap on plus makes it 2, and that is the amount expected in
        // the basket.
        detail.plusIv.performClick();
        assertEquals("2", detail.amountTv.getText().toString());
        detail.addToCartTv.performClick();
        // Basket keys are variant ids, not product ids; the entry appears asynchronously, so the
        // test waits for it before reading the count.
        StartRun.waitFor(() -> BelritoApplication.instance.getCartQuantities().containsKey("gid://shopify/ProductVariant/13"));
        assertEquals(Integer.valueOf(2), BelritoApplication.instance.getCartQuantities().get("gid://shopify/ProductVariant/13"));
        // The toolbar count shows the 2 units of this one line.
        StartRun.waitRunningClock(() -> "2".contentEquals(detail.cartCountTv.getText()), () -> detail.cartCountTv.getText());

        detail.favoriteView.performClick();
        // The share button starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        detail.findViewById(app.res.R.id.share).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://demo-store.myshopify.com/products/classic-oxford-shirt"));
        // Closing the detail lets the home's Favourites tab be clicked; exactly one item there
        // shows the favourite tap stored the shirt.
        detail.finish();
        StartRun.click(home, "Favourites");
        StartRun.waitRunningClock(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter().getItemCount() == 1
                && StartRun.texts(StartRun.grid(home)).contains("Classic Oxford Shirt"), () -> texts(home));
    }

    /** A favourite stays one when its product is stored again: the next product's recommendations list it. */
    @Test
    public void favouriteKeptWhenTheProductIsStoredAgain() throws Exception {
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity oxford = openFromGrid(home, "Classic Oxford Shirt");
        // The favourite is set before the second product is opened, which stores products again.
        oxford.favoriteView.performClick();
        oxford.finish();
        Theme1ProductDetailActivity linen = openFromGrid(home, "Linen Summer Shirt");
        // Recommendations come asynchronously; the Oxford shirt listed there and still under
        // Favourites shows the favourite flag survived the product being stored again.
        StartRun.waitRunningClock(() -> linen.recommendedAdapter != null && StartRun.texts(linen.recommendedRecycler).contains("Classic Oxford Shirt"));
        linen.finish();
        StartRun.click(home, "Favourites");
        StartRun.waitRunningClock(() -> StartRun.texts(StartRun.grid(home)).contains("Classic Oxford Shirt"), () -> texts(home));
    }

    /** A screen opened over another keeps the other's choice: its own choice and unchoice don't reach the screen below. */
    @Test
    public void screenBelowKeepsItsVariant() throws Exception {
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity oxford = openFromGrid(home, "Classic Oxford Shirt");
        // M and White on the Oxford shirt select variant 12.
        StartRun.click(oxford, "M");
        StartRun.click(oxford, "White");
        Theme1ProductDetailActivity linen = openFromGrid(home, "Linen Summer Shirt");
        // Clicking L twice chooses and then unchooses it on the screen above.
        StartRun.click(linen, "L");
        StartRun.click(linen, "L");
        // Adding from the lower screen afterwards must still put variant 12 in the basket, proving
        // the upper screen's clicks did not change its choice.
        oxford.addToCartTv.performClick();
        StartRun.waitFor(() -> BelritoApplication.instance.getCartQuantities().containsKey("gid://shopify/ProductVariant/12"));
    }

    /**
     * A product video in the media pager: play hides the preview and shows the overlay, +10 s moves
     * the player on, full screen starts there and its answer seeks the inline player; another page
     * rewinds and stops it.
     */
    @Test
    public void videoPlaysInTheMediaPager() throws Exception {
        // The link passes through the launcher and then the home, and each started intent is taken
        // from the queue in turn until the detail's intent is reached.
        Robolectric.buildActivity(LiveConfigActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://demo-store.myshopify.com/products/video-demo-parka"))).setup();
        Intent[] next = new Intent[1];
        StartRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Robolectric.buildActivity(Theme1MainTabbarActivity.class, next[0]).setup();
        StartRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class, next[0]).setup().get();
        // Two pages are expected, an image and the video; the adapter is filled asynchronously.
        StartRun.waitRunningClock(() -> detail.imagePagerAdapter != null && detail.imagePagerAdapter.getCount() == 2, () -> texts(detail));
        detail.imagePager.setCurrentItem(1, false);
        // Players are kept by page index, so index 1 is the video page's player.
        w_2 player = detail.imagePagerAdapter.players.get(1);
        assertEquals("https://cdn.example/videos/parka.mp4", player.mediaUrl);
        // The page layout is reached through the video view's parent, and its children are read by
        // index: 1 the preview, 2 the play button, 3 the overlay.
        RelativeLayout page = (RelativeLayout) detail.imagePager.findViewById(app.res.R.id.video_player).getParent();
        ViewGroup overlay = (ViewGroup) page.getChildAt(3);
        page.getChildAt(2).performClick();
        assertEquals(3, player.getPlaybackState());
        assertEquals(View.GONE, page.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The overlay's first child is the +10 s button and its second the full-screen button.
        overlay.getChildAt(0).performClick();
        assertTrue(player.S() >= 10_000L);
        overlay.getChildAt(1).performClick();
        // The looper is idled so the full-screen start is recorded before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read from the detail's own shadow so that receiveResult below can match it
        // as this activity's request.
        Intent fullscreen = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), fullscreen.getComponent().getClassName());
        assertTrue(fullscreen.getLongExtra("media_position", 0L) >= 10_000L);
        // The full-screen result returns a media_position of 30 000 ms, which the inline player
        // should take up.
        shadowOf(detail).receiveResult(fullscreen, Activity.RESULT_OK, new Intent().putExtra("media_position", 30_000L));
        assertTrue(player.S() >= 30_000L);

        detail.imagePager.setCurrentItem(0, false);
        // Five seconds pass after switching back to the image page before the player is checked.
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(5));
        assertEquals(0L, player.S());
    }

    /** Error paths: a sold-out variant can't be added; a product the store doesn't have closes its screen (with or without the image animation). */
    @Test
    public void soldOutVariantAndUnknownProduct() throws Exception {
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity detail = openFromGrid(home, "Flannel Check Shirt");
        StartRun.click(detail, "M");
        // M on the flannel shirt is the sold-out variant; the button both changes its text and
        // disables itself.
        assertEquals("Sold out", detail.addToCartTv.getText().toString());
        assertTrue(!detail.addToCartTv.isEnabled());
        // performClick calls the listener even on a disabled view, so the empty basket shows the
        // handler itself refuses the add.
        detail.addToCartTv.performClick();
        assertTrue(BelritoApplication.instance.getCartQuantities().isEmpty());

        // This id is absent from the stub catalogue, so the screen has no product to show.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), Theme1ProductDetailActivity.class)
                .putExtra("productId", "gid://shopify/Product/999");
        assertTrue(Robolectric.buildActivity(Theme1ProductDetailActivity.class, unknown).setup().get().isFinishing());
        // The same with the image animation asked for: the screen closes instead of reading the missing product
        assertTrue(Robolectric.buildActivity(Theme1ProductDetailActivity.class, new Intent(unknown).putExtra("animation", true)).setup().get().isFinishing());
    }

    /** Recently viewed: an opened product shows in the next product's row and in the RECENTLY_VIEWED list. */
    @Test
    public void openedProductsAreRecentlyViewed() throws Exception {
        Activity home = StartRun.open(servers);
        // Opening and closing the Oxford shirt is enough to record it as viewed.
        openFromGrid(home, "Classic Oxford Shirt").finish();
        Theme1ProductDetailActivity linen = openFromGrid(home, "Linen Summer Shirt");
        StartRun.waitRunningClock(() -> StartRun.texts(linen.findViewById(app.res.R.id.recentlyViewedLy)).contains("Classic Oxford Shirt"), () -> texts(linen));
        linen.finish();
        // The recently viewed list is reached from the More tab; it must hold both opened
        // products.
        StartRun.click(home, "More");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Recently viewed"));
        StartRun.click(home, "Recently viewed");
        StartRun.waitFor(() -> StartRun.texts(StartRun.grid(home)).containsAll(List.of("Classic Oxford Shirt", "Linen Summer Shirt")));
    }

    /**
     * Adding once the stored product is gone loads it again: after three failed loads the error
     * shows; when the store answers, the variant goes into the basket and the basket opens.
     */
    @Test
    public void addReloadsAMissingProduct() throws Exception {
        Activity home = StartRun.open(servers);
        Theme1ProductDetailActivity detail = openFromGrid(home, "Classic Oxford Shirt");
        StartRun.click(detail, "M");
        StartRun.click(detail, "White");
        Realm realm = Realm.getDefaultInstance();
        // Realm writes need a transaction; deleting every Product removes the stored product under
        // the open screen.
        realm.beginTransaction();
        realm.delete(app.model.Product.class);
        realm.commitTransaction();
        // Every call to the shop API now answers 500, so each reload fails and the screen must end
        // on the error dialog.
        servers.failAt("/" + StubServers.SHOP_HOST + "/api", 500);
        detail.addToCartTv.performClick();
        // Only a dialog still showing with the error text counts; the second lambda lists every
        // dialog and whether it shows, for the failure message.
        StartRun.waitRunningClock(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && StartRun.texts(dialog.getWindow().getDecorView()).contains("An error has occurred. Please try again.")) {
                    return true;
                }
            }
            return false;
        }, () -> {
            List<Object> shown = new java.util.ArrayList<>();
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                shown.add(dialog.isShowing() + " " + StartRun.texts(dialog.getWindow().getDecorView()));
            }
            return shown;
        });
        // After the failed reloads nothing may reach the basket.
        assertTrue(BelritoApplication.instance.getCartQuantities().isEmpty());

        servers.clearFailures();
        // Earlier starts are cleared so the next read can only be the basket the successful add
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        detail.addToCartTv.performClick();
        // The reload succeeds, and the screen's earlier M and White choice still resolves to
        // variant 12.
        StartRun.waitFor(() -> BelritoApplication.instance.getCartQuantities().containsKey("gid://shopify/ProductVariant/12"));
        Intent basket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.belrito.base.activity.CommonBasketActivity.class.getName(), basket.getComponent().getClassName());
    }
}
