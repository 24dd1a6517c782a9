/*
 * Drives the basket screen end to end from the home grid under a paused main looper, with every
 * network answer coming from the servers that `WithStubServers` provides. `add` opens a product's
 * detail screen, picks its options, raises the quantity and waits until the app's basket count has
 * grown. `openBasket` then builds the basket activity from the intent that the toolbar button
 * started. `dialogs` and `clickInDialog` read and tap whichever dialogs are showing, and
 * `CheckoutTest` reuses both helpers. Each test sets its config answers before `StartRun.open`,
 * then works through lines, codes, widgets, payment options and error dialogs.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;


import app.res.R;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BasketTest extends WithStubServers {
    /** From the home grid: opens the product, picks the options and adds the variant to the basket. */
    static void add(Activity home, String title, String... options) throws Exception {
        // Adds a quantity of one, so the plus button is never pressed.
        add(home, title, 1, options);
    }

    private static void add(Activity home, String title, int amount, String... options) throws Exception {
        // The grid must hold the theme's item adapter and already list the title before it is
        // tapped, or the click would land on a grid that is still loading.
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter() instanceof Theme1ItemListAdapter
                && StartRun.texts(StartRun.grid(home)).contains(title));
        StartRun.click(home, title);
        // Robolectric only records the detail intent, so the activity is built and set up by hand
        // from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class, started).setup().get();
        // Waits for the first option to appear, so `options` must hold at least one entry, or
        // `options[0]` throws.
        StartRun.waitRunningClock(() -> StartRun.texts(detail.getWindow().getDecorView()).contains(options[0]), () -> title);
        // Each option is tapped in order, such as size and then colour.
        for (String option : options) {
            StartRun.click(detail, option);
        }
        // The quantity starts at one, so `amount - 1` taps are needed: for an `amount` of 3 the
        // loop runs twice.
        for (int more = 1; more < amount; more++) {
            detail.plusIv.performClick();
        }
        // The count is read before the tap, so the wait checks for growth by `amount`. This still
        // works when the basket already holds lines: the second add of three in
        // `stockBelowTheBasketsQuantity` waits for 3 + 3 = 6.
        int count = BelritoApplication.instance.getBasketCount();
        detail.addToCartTv.performClick();
        StartRun.waitRunningClock(() -> BelritoApplication.instance.getBasketCount() == count + amount, () -> title);
        detail.finish();
        // Clears the recorded intents so that the next `getNextStartedActivity` returns the basket
        // or checkout, not a stale detail screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The toolbar's basket button, then the basket screen it opens. */
    static CommonBasketActivity openBasket(Activity home) {
        // The toolbar button only records an intent, which is then popped and turned into a live
        // `CommonBasketActivity`.
        home.findViewById(R.id.cart_button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CommonBasketActivity.class, started).setup().get();
    }

    private static String total(CommonBasketActivity basket) {
        return basket.totalText.getText().toString();
    }

    /** The texts of the dialogs on screen. */
    static String dialogs() {
        StringBuilder texts = new StringBuilder();
        // Dialogs that have already been dismissed stay in the shadow's list, so only those still
        // showing add their texts. Each list is appended in its `toString` form, so callers can
        // test with `contains` across all of them.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.append(StartRun.texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts.toString();
    }

    /** Job BC: two lines and their total, a quantity change, an invalid discount code, a gift card on and off, a valid discount code, a removed line. */
    @Test
    public void basketLinesQuantityDiscountAndRemove() throws Exception {
        Activity home = StartRun.open(servers);
        add(home, "Classic Oxford Shirt", "M", "White");
        add(home, "Linen Summer Shirt", "M");
        CommonBasketActivity basket = openBasket(home);
        // 39.00 + 45.00 gives the starting total of 84.00 for the two shirts.
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 2 && total(basket).contains("84.00"), () -> total(basket));
        String lines = StartRun.texts(basket.basketList).toString();
        assertTrue(lines, lines.contains("Classic Oxford Shirt") && lines.contains("Linen Summer Shirt") && lines.contains("M / Beige"));

        // Edits the quantity of the first laid-out row through its dialog. The row is taken to
        // match adapter item 0, whose title is read further down.
        TextView quantity = basket.basketList.getChildAt(0).findViewById(R.id.quantityTv);
        quantity.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialogEt)).setText("3");
        dialog.findViewById(R.id.dialogApplyBtn).performClick();
        String first = basket.adapter.items.get(0).getTitle();
        // The test does not fix the line order, so the tripled price depends on which shirt comes
        // first: 3 × 39 + 45 = 162 or 39 + 3 × 45 = 174.
        int expected = first.startsWith("Classic") ? 3 * 39 + 45 : 39 + 3 * 45;
        StartRun.waitRunningClock(() -> total(basket).contains(expected + ".00") && !basket.progressLayout.isShown(), () -> total(basket));

        basket.discountInput.setText("BADCODE");
        basket.applyDiscountButton.performClick();
        StartRun.waitRunningClock(() -> dialogs().contains("INVALID DISCOUNT") && !basket.progressLayout.isShown(), () -> dialogs());
        // A rejected code leaves the total unchanged.
        assertTrue(total(basket).contains(expected + ".00"));

        // The gift card number goes into the same input field but is sent with the gift card
        // button. It appears as a third, negative line of -25.0.
        basket.discountInput.setText("GIFT-CARD-0000-1234");
        basket.findViewById(R.id.applyGiftCardButton).performClick();
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 3 && !basket.progressLayout.isShown(), () -> basket.adapter.items);
        app.model.BasketItem card = basket.adapter.items.get(2);
        assertTrue(card.getTitle() + " " + card.getPrice(), card.getTitle().equals("Gift card •••• 1234") && card.getPrice().startsWith("-25.0"));
        // The line is removed through the activity's method directly, then the test waits for the
        // list to drop back to two lines.
        basket.removeLine(card);
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 2 && !basket.progressLayout.isShown(), () -> basket.adapter.items);

        basket.discountInput.setText("WELCOME10");
        basket.applyDiscountButton.performClick();
        // Formats with `Locale.ROOT` so the decimal point matches the total. For example, 162 ×
        // 0.9 gives "145.80" and 174 × 0.9 gives "156.60".
        String discounted = String.format(java.util.Locale.ROOT, "%.2f", expected * 0.9);
        StartRun.waitRunningClock(() -> total(basket).contains(discounted) && !basket.progressLayout.isShown(), () -> total(basket));
        assertTrue(basket.discountView.isShown());

        basket.basketList.getChildAt(0).findViewById(R.id.removeTv).performClick();
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 1, () -> basket.adapter.items);
        // Removing the row also removes it from the application's stored cart, not only from the
        // adapter.
        assertEquals(1, BelritoApplication.instance.getCartItems().size());
    }

    /** The basket's products are fetched again (in batches) when it opens: a line whose product the store no longer has leaves it. */
    @Test
    public void productGoneFromTheStoreLeavesTheBasket() throws Exception {
        Activity home = StartRun.open(servers);
        add(home, "Linen Summer Shirt", "M");
        // A line whose product and variant ids the store does not serve is saved to Realm and
        // added to the basket beside the real shirt.
        app.model.CartProductItem gone = new app.model.CartProductItem();
        gone.setVariantId("gid://shopify/ProductVariant/990001");
        gone.setProductId("gid://shopify/Product/990001");
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(gone));
        BelritoApplication.instance.addBasketItem(gone.getVariantId(), 1);
        CommonBasketActivity basket = openBasket(home);
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 1 && !basket.progressLayout.isShown(), () -> basket.adapter.items);
        // The one line left must be the shirt, and it must also be the only key left in the
        // application's cart map.
        assertEquals(basket.adapter.items.get(0).getVariantId(), BelritoApplication.instance.getCartItems().keySet().iterator().next());
        assertEquals(1, BelritoApplication.instance.getCartItems().size());
    }

    /** The theme config's basket widget: the collection's products under its title in the basket; a tap opens one. */
    @Test
    public void basketWidgetShowsTheCollectionsProducts() throws Exception {
        // The theme config names the collection and the title shown under the basket lines. This
        // has to be set before `StartRun.open`.
        StartRun.answerConfig(servers, "theme", "{\"basketWidgetCollectionId\":\"gid://shopify/Collection/3\",\"basketWidgetTitle\":\"You may also like\"}");
        Activity home = StartRun.open(servers);
        add(home, "Linen Summer Shirt", "M");
        CommonBasketActivity basket = openBasket(home);
        StartRun.waitRunningClock(() -> StartRun.texts(basket.basketList).containsAll(java.util.Arrays.asList("You may also like", "Leather Belt", "Wool Beanie")),
                () -> StartRun.texts(basket.basketList));
        StartRun.click(basket, "Leather Belt");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping a widget product starts the detail screen with that product's id as an extra.
        assertEquals("gid://shopify/Product/7", detail.getStringExtra("productId"));
    }

    /** Instant cart turned on by the config: after a quick add, its dialog's button opens the basket. */
    @Test
    public void instantCartDialogAfterQuickAdd() throws Exception {
        StartRun.answerConfig(servers, "initialData", "{\"instantCartEnabled\":true}");
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.texts(StartRun.grid(home)).contains("Linen Summer Shirt"));
        // Taps the quick-add button on the grid's first view holder instead of opening the
        // product's detail screen.
        StartRun.grid(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.quickAddToCartTv).performClick();
        StartRun.waitRunningClock(() -> dialogs().contains("Add to cart"), () -> dialogs());
        clickInDialog("M");
        clickInDialog("Add to cart");
        // The go-to-cart button only exists in the dialog that follows the add, so the test waits
        // until the latest dialog contains it.
        StartRun.waitRunningClock(() -> ShadowDialog.getLatestDialog().findViewById(R.id.goToCartBtn) != null, () -> dialogs());
        ShadowDialog.getLatestDialog().findViewById(R.id.goToCartBtn).performClick();
        assertEquals(CommonBasketActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Payment options in the config: checkout offers them in a sheet; the web one goes on to the web checkout. */
    @Test
    public void paymentOptionSheetBeforeCheckout() throws Exception {
        StartRun.answerConfig(servers, "initialData", "{\"paymentOptions\":[\"Card payment\",\"Web checkout\"]}");
        Activity home = StartRun.open(servers);
        add(home, "Linen Summer Shirt", "M");
        CommonBasketActivity basket = openBasket(home);
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 1 && !basket.progressLayout.isShown(), () -> basket.adapter.items);
        basket.checkoutButton.performClick();
        StartRun.waitRunningClock(() -> dialogs().contains("Card payment"), () -> dialogs());
        clickInDialog("Web checkout");
        // `peekNextStartedActivity` leaves the intent in place, so the `getNextStartedActivity` on
        // the next line still returns it.
        StartRun.waitRunningClock(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, () -> dialogs());
        assertEquals(com.belrito.base.activity.CommonWebCheckoutActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged in, with a checkout the store no longer has: associating the customer fails, the error shows and checkout can be tapped again. */
    @Test
    public void checkoutTheStoreNoLongerHasShowsAnError() throws Exception {
        Activity home = StartRun.open(servers);
        add(home, "Linen Summer Shirt", "M");
        // Logs in through More, then My orders, which opens the log-in screen. Finishing that
        // screen means the log-in is done.
        StartRun.click(home, "More");
        StartRun.click(home, "My orders");
        com.belrito.base.activity.CommonLoginActivity login = Robolectric.buildActivity(com.belrito.base.activity.CommonLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        login.emailInput.setText("demo@example.com");
        login.passwordInput.setText("secret");
        login.loginButton.performClick();
        StartRun.waitRunningClock(login::isFinishing);
        CommonBasketActivity basket = openBasket(home);
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 1 && !basket.progressLayout.isShown(), () -> basket.adapter.items);
        BelritoApplication.instance.checkout.i.put("id", new q9.ID("gid://shopify/Checkout/expired"));
        basket.checkoutButton.performClick();
        // The failure shows the app's generic error string, and the checkout button must be
        // enabled again afterwards.
        StartRun.waitRunningClock(() -> dialogs().contains(basket.getString(R.string.ann_error_has_occured)), () -> dialogs());
        assertTrue(basket.checkoutButton.isEnabled() && !basket.progressLayout.isShown());
    }

    /** A language chosen in the app names no country and the device has no SIM: the checkout can't be created, the error shows. */
    @Test
    public void checkoutWithoutACountryShowsAnError() throws Exception {
        // A new process: no country picked in a shipping step (earlier tests' picks stay in this JVM)
        app.model.SelectedCountry.code = null;
        app.model.SelectedCountry.selectedCountryCode = null;
        Activity home = StartRun.open(servers);
        add(home, "Linen Summer Shirt", "M");
        // `commit` writes synchronously, so the language code is in place before the basket opens
        // and tries to create its checkout.
        BelritoApplication.instance.preferences.edit().putString("languageCode", "en").commit();
        CommonBasketActivity basket = openBasket(home);
        StartRun.waitRunningClock(() -> dialogs().contains(basket.getString(R.string.ann_error_has_occured)), () -> dialogs());
        assertTrue(!basket.progressLayout.isShown());
    }

    /** Taps the button with this text in the dialogs on screen. */
    static void clickInDialog(String text) {
        // Taps only the first match among the showing dialogs and returns at once. If no dialog
        // has the text, it fails and lists every visible dialog text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View button = dialog.isShowing() ? StartRun.withText(dialog.getWindow().getDecorView(), text) : null;
            if (button != null) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + dialogs());
    }

    /**
     * Error paths: six of a variant the store has five of. The checkout can't be created (the
     * store's message shows); checkout checks the stock, the out-of-stock dialog lists the product's 6 -> 5, and
     * its button puts 5 in the basket, whose checkout is then created.
     */
    @Test
    public void stockBelowTheBasketsQuantity() throws Exception {
        Activity home = StartRun.open(servers);
        // Two adds of three of the same variant put six of it in the basket, one more than the
        // five in stock.
        add(home, "Classic Oxford Shirt", 3, "M", "White");
        add(home, "Classic Oxford Shirt", 3, "M", "White");
        CommonBasketActivity basket = openBasket(home);
        // Opening the basket fails to create the checkout, shows the store's message and leaves
        // the adapter with no lines.
        StartRun.waitRunningClock(() -> dialogs().contains("Only 5 left of Classic Oxford Shirt"), () -> dialogs());
        assertTrue(basket.adapter.items.isEmpty());

        basket.checkoutButton.performClick();
        StartRun.waitRunningClock(() -> dialogs().contains("Classic Oxford Shirt/M/White : 6 -> 5"), () -> dialogs());
        clickInDialog("Update basket");
        // Once the quantity is lowered to 5, the total is 5 × 39.00 = 195.00.
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 1 && total(basket).contains("195.00"), () -> total(basket));
        // The stored cart maps the variant id to its quantity, which is now 5.
        assertEquals(Integer.valueOf(5), BelritoApplication.instance.getCartItems().get("gid://shopify/ProductVariant/12"));
    }
}
