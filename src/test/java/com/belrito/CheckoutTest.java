/*
 * Drives the native checkout under a paused main looper. It goes from a one-shirt basket through
 * the shipping fragment, the review fragment and a card payment, all answered by the servers that
 * `WithStubServers` provides. `openCheckout` builds each screen by hand from the intent the
 * previous one recorded. It can log in first through More, then My orders. The tests then find the
 * two fragments by their tags "shipping" and "review". `toReview` fills the form and picks an
 * address suggestion, and `payWith` then submits the card. Results from the rate and note screens
 * are handed back with `receiveResult`. The last tests hold a Storefront request until the
 * shipping page is gone, and check that a tapped pick-up location stays selected across checkouts.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonOrderNoteActivity;
import com.belrito.base.activity.CommonSelectShippingActivity;
import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.util.AppUtils;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.shopify.buy3.GraphClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import app.callback.RealmQueries;
import app.orders.AddressSearchAdapter;
import app.res.R;
import io.realm.Realm;
import okhttp3.OkHttpClient;
import store.StoreSettings;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CheckoutTest extends WithStubServers {
    private static CommonCheckoutActivity openCheckout() throws Exception {
        // Opens the checkout without logging in.
        return openCheckout(false);
    }

    /** Home -> product (M / White) -> (log-in: More -> My orders) -> basket -> checkout: the app's checkout screen with its shipping page. */
    private static CommonCheckoutActivity openCheckout(boolean logIn) throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter() instanceof Theme1ItemListAdapter
                && StartRun.texts(StartRun.grid(home)).contains("Classic Oxford Shirt"));
        // Same steps as `BasketTest.add`: wait for the theme's grid to list the shirt, open it,
        // pick M and White, then wait for a basket count of 1.
        StartRun.click(home, "Classic Oxford Shirt");
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class, started()).setup().get();
        StartRun.waitRunningClock(() -> StartRun.texts(detail.getWindow().getDecorView()).contains("M"));
        StartRun.click(detail, "M");
        StartRun.click(detail, "White");
        detail.addToCartTv.performClick();
        StartRun.waitRunningClock(() -> BelritoApplication.instance.getBasketCount() == 1);
        detail.finish();
        // Clears the recorded intents so the next intent popped is the log-in or basket screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Logging in through More, then My orders, lets the checkout fill its form from the
        // customer's saved address.
        if (logIn) {
            StartRun.click(home, "More");
            StartRun.click(home, "My orders");
            CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class, started()).setup().get();
            login.emailInput.setText("demo@example.com");
            login.passwordInput.setText("secret");
            login.loginButton.performClick();
            StartRun.waitRunningClock(login::isFinishing);
        }
        home.findViewById(R.id.cart_button).performClick();
        CommonBasketActivity basket = Robolectric.buildActivity(CommonBasketActivity.class, started()).setup().get();
        StartRun.waitRunningClock(() -> basket.adapter.items.size() == 1 && !basket.progressLayout.isShown());
        basket.checkoutButton.performClick();
        // The lambda can only write to an effectively final holder. Each poll pops an intent, so
        // the array keeps the first non-null one.
        Intent[] next = new Intent[1];
        StartRun.waitRunningClock(() -> (next[0] = started()) != null);
        // Checkout must lead to the app's own checkout screen, not the web checkout.
        assertEquals(CommonCheckoutActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(CommonCheckoutActivity.class, next[0]).setup().get();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static CommonShippingFragment shipping(CommonCheckoutActivity checkout) {
        // Null until the fragment with that tag has been added. The error test uses this to check
        // that no review page was reached.
        return (CommonShippingFragment) checkout.getSupportFragmentManager().findFragmentByTag("shipping");
    }

    private static CommonReviewFragment review(CommonCheckoutActivity checkout) {
        return (CommonReviewFragment) checkout.getSupportFragmentManager().findFragmentByTag("review");
    }

    /** Types into the address field, then taps the suggestion holding the text: its place fills city and zip. */
    private static void chooseAddress(CommonShippingFragment shipping, String typed, String suggestion) throws Exception {
        // The autocomplete field's adapter holds the place suggestions. Typing starts the search,
        // and the test waits until a description contains the wanted text.
        AddressSearchAdapter adapter = (AddressSearchAdapter) shipping.address1Input.getAdapter();
        shipping.address1Input.setText(typed);
        StartRun.waitRunningClock(() -> adapter.suggestions.stream().anyMatch(place -> place.description.contains(suggestion)),
                () -> adapter.suggestions);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).description.contains(suggestion)) {
                // Builds the row view with no recycled view and taps it. The tap fetches the
                // place, and the wait for a non-empty zip shows that the fields were filled.
                adapter.getView(i, null, (ViewGroup) shipping.contentView).performClick();
                StartRun.waitRunningClock(() -> shipping.zipInput.length() > 0);
                return;
            }
        }
        // Reached only if no item from `getItem` matches, even though the suggestions did. The
        // failure lists them.
        throw new AssertionError(suggestion + " not in " + adapter.suggestions);
    }

    /** The e-mail and the address from the suggestions, then Continue: the review page, its rate chosen after the rates' polling. */
    private static CommonReviewFragment toReview(CommonCheckoutActivity checkout, CommonShippingFragment shipping) throws Exception {
        shipping.emailInput.setText("a@b.co");
        shipping.nameInput.setText("Ada Lovelace");
        // Picking the "Springfield" suggestion has to give the city and zip checked on the next
        // two lines.
        chooseAddress(shipping, "Main", "Springfield");
        assertEquals("Springfield", shipping.cityInput.getText().toString());
        assertEquals("62701", shipping.zipInput.getText().toString());
        shipping.continueButton.performClick();
        // The review fragment, its shipping text view, the first rate "Standard Shipping" and a
        // hidden progress layout must all be present before the page counts as ready. Otherwise
        // the dialogs on screen are reported.
        StartRun.waitRunningClock(() -> review(checkout) != null && review(checkout).shippingText != null
                && review(checkout).shippingText.getText().toString().contains("Standard Shipping")
                && !review(checkout).progressLayout.isShown(), () -> BasketTest.dialogs());
        return review(checkout);
    }

    /** A card (number) on the review page, then Pay. */
    private static void payWith(CommonReviewFragment review, String number) {
        review.cardNumberInput.setText(number);
        // The card fields need only a name, an expiry in MM/YY form and a CVV beside the number.
        review.cardNameInput.setText("Ada Lovelace");
        review.cardExpiryInput.setText("12/30");
        review.cardCvvInput.setText("123");
        review.payButton.performClick();
    }

    /**
     * Job BC, native checkout: e-mail, address by autocomplete (city and zip filled), rates polled
     * and the first one on the checkout, another rate chosen, an order note, the review's totals,
     * a test card's payment polled until ready: the order success, the basket empty.
     */
    @Test
    public void emailAddressRateNoteReviewAndCardPayment() throws Exception {
        CommonCheckoutActivity checkout = openCheckout();
        CommonShippingFragment shipping = shipping(checkout);
        // Continue is only enabled once the country picker has settled on US.
        StartRun.waitRunningClock(() -> "US".equals(shipping.countryPicker.countryCode) && shipping.continueButton.isEnabled());
        // The picker offers only the countries the shop ships to, in this order.
        assertEquals(Arrays.asList("US", "CA", "GB", "DE", "FR", "TR"), shipping.countryPicker.getCustomMasterCountries());
        CommonReviewFragment review = toReview(checkout, shipping);

        // Tapping the shipping text starts the rate picker. Its intent is kept so the result can
        // be paired with it later.
        review.shippingText.performClick();
        Intent rates = started();
        CommonSelectShippingActivity select = Robolectric.buildActivity(CommonSelectShippingActivity.class, rates).setup().get();
        StartRun.waitRunningClock(() -> select.rateList.getChildCount() == 2);
        assertTrue(StartRun.texts(select.rateList).toString(), StartRun.texts(select.rateList).toString().contains("Express Shipping"));
        // Position 1 of the two rates is Express Shipping.
        select.rateList.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartRun.click(select, "Save");
        // Robolectric does not route results between hand-built activities, so the picker's result
        // intent is passed to the checkout directly.
        shadowOf(checkout).receiveResult(rates, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        StartRun.waitRunningClock(() -> review.shippingText.getText().toString().contains("Express Shipping") && !review.progressLayout.isShown());

        review.noteText.performClick();
        Intent noteIntent = started();
        CommonOrderNoteActivity note = Robolectric.buildActivity(CommonOrderNoteActivity.class, noteIntent).setup().get();
        note.noteInput.setText("leave at door");
        note.findViewById(R.id.saveButton).performClick();
        StartRun.waitRunningClock(note::isFinishing);
        // The note screen's result is passed with no data. Even so, the review must show "leave at
        // door" afterwards.
        shadowOf(checkout).receiveResult(noteIntent, Activity.RESULT_OK, null);
        StartRun.waitRunningClock(() -> review.noteText.getText().toString().equals("leave at door") && !review.progressLayout.isShown());
        // 39.00 + Express 15.00 + tax 8 % of 39.00
        assertTrue(review.totalsText.getText().toString(), review.totalsText.getText().toString().contains("57.12"));

        // The card number that the payment flow accepts, whose payment is polled until it is
        // ready.
        payWith(review, "4242424242424242");
        StartRun.waitRunningClock(() -> BasketTest.dialogs().contains("Your order has been received."), () -> BasketTest.dialogs());
        BasketTest.clickInDialog("OK");
        assertTrue(BelritoApplication.instance.getCartItems().isEmpty());
        // A successful order empties the cart and clears the application's checkout.
        assertNull(BelritoApplication.instance.checkout);
    }

    /**
     * Error paths: an empty e-mail (the store's message, continue possible again); a suggestion in
     * a country the shop doesn't ship to leaves the country as it was; a name without a last name;
     * a declined card.
     */
    @Test
    public void emptyEmailCountryOutsideShipsToLastNameAndDeclinedCard() throws Exception {
        CommonCheckoutActivity checkout = openCheckout();
        CommonShippingFragment shipping = shipping(checkout);
        StartRun.waitRunningClock(() -> "US".equals(shipping.countryPicker.countryCode) && shipping.continueButton.isEnabled());
        // An empty e-mail is sent to the store, whose "Email is invalid" dialog shows. Continue is
        // enabled again and no review page appears.
        shipping.emailInput.setText("");
        shipping.continueButton.performClick();
        StartRun.waitRunningClock(() -> BasketTest.dialogs().contains("Email is invalid"), () -> BasketTest.dialogs());
        BasketTest.clickInDialog("OK");
        assertTrue(shipping.continueButton.isEnabled());
        assertNull(review(checkout));

        chooseAddress(shipping, "Main", "Osaka");
        assertEquals("Osaka", shipping.cityInput.getText().toString());
        // The Osaka suggestion fills the city, but the country stays US because the shop does not
        // ship to the suggestion's country.
        assertEquals("US", shipping.countryCode);

        shipping.emailInput.setText("a@b.co");
        // A name of one word is refused with the first-and-last-name message before any review.
        shipping.nameInput.setText("Ada");
        shipping.continueButton.performClick();
        StartRun.waitRunningClock(() -> BasketTest.dialogs().contains("Please enter your first and last name."), () -> BasketTest.dialogs());
        BasketTest.clickInDialog("OK");
        assertTrue(shipping.continueButton.isEnabled());

        // `toReview` sets a full name and a Springfield address, so the flow can go on after the
        // earlier errors.
        CommonReviewFragment review = toReview(checkout, shipping);
        payWith(review, "4000000000000002");
        StartRun.waitRunningClock(() -> BasketTest.dialogs().contains("Your card was declined."), () -> BasketTest.dialogs());
        // A declined card leaves the one basket line in place.
        assertEquals(1, BelritoApplication.instance.getCartItems().size());
    }

    /** Logged in: the checkout's form is filled from the customer's saved (default) address. */
    @Test
    public void savedAddressOfTheLoggedInCustomerFillsTheForm() throws Exception {
        CommonShippingFragment shipping = shipping(openCheckout(true));
        StartRun.waitRunningClock(() -> shipping.address1Input.getText().toString().equals("1 Main Street"),
                () -> shipping.address1Input.getText());
        // Name, city, zip and country are joined with "|" so that one assertion shows all four on
        // failure.
        assertEquals("Demo Buyer|Springfield|97477|US", shipping.nameInput.getText() + "|" + shipping.cityInput.getText()
                + "|" + shipping.zipInput.getText() + "|" + shipping.countryCode);
        assertTrue(shipping.continueButton.isEnabled());
    }

    /**
     * Logged in, the shipping page left before the Storefront answers: the saved address answering
     * afterwards is dropped, nothing fails.
     */
    @Test
    public void savedAddressAnsweringAfterTheShippingPageIsLeftIsDropped() throws Exception {
        // Logs in and creates a checkout, then closes that screen. The new checkout screen below
        // starts from this state.
        openCheckout(true).finish();
        // The shop's domain and Storefront token from Realm are used to build a client with the
        // same endpoint.
        StoreSettings shop = RealmQueries.getShop(Realm.getDefaultInstance());
        CountDownLatch left = new CountDownLatch(1);
        // Every Storefront request from this client blocks in the interceptor until the latch is
        // released. The saved-address answer therefore cannot arrive before the shipping page is
        // removed.
        BelritoApplication.instance.graphClient = new GraphClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build(), BelritoApplication.hostUrl("https://" + shop.getDomain() + "/api/" + BelritoApplication.STOREFRONT_API_VERSION
                + "/graphql.json"), shop.getStorefrontToken());
        // Catches uncaught exceptions from any thread, including the client's background thread. A
        // copy-on-write list lets those threads add to it safely.
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler kept = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        try {
            CommonCheckoutActivity checkout = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
            // `commitNow` removes the shipping fragment synchronously, before the request is
            // released.
            checkout.getSupportFragmentManager().beginTransaction().remove(shipping(checkout)).commitNow();
            left.countDown();
            // Gives the released request time to answer on its own thread. Idling the main looper
            // then runs any callback it posted.
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), failures);
        } finally {
            // Restores the earlier handler even if the assertion fails, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(kept);
        }
    }

    /** The checkout screen opened again with no checkout (the app's process was ended meanwhile): its shipping page shows, with no pick-up locations. */
    @Test
    public void shippingPageWithoutACheckout() throws Exception {
        StartRun.open(servers);
        // No basket was opened, so the application has no checkout.
        assertNull(BelritoApplication.instance.checkout);
        // The checkout activity is built with no intent, and its shipping page still has to reach
        // resumed.
        CommonShippingFragment shipping = shipping(Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get());
        StartRun.waitRunningClock(() -> shipping.isResumed());
        assertEquals(0, shipping.pickUpRecycler.getChildCount());
    }

    /** Delivery options: the shop's pick-up locations, the first one selected; a tapped one stays selected for the next checkout. */
    @Test
    public void pickUpLocationsKeepTheirSelection() throws Exception {
        CommonCheckoutActivity checkout = openCheckout();
        CommonShippingFragment shipping = shipping(checkout);
        StartRun.waitRunningClock(() -> shipping.pickUpRecycler.getChildCount() == 2);
        assertTrue(StartRun.texts(shipping.pickUpRecycler).toString(), StartRun.texts(shipping.pickUpRecycler).contains("Demo Store Riverside"));
        // The first of the shop's two locations is selected by default.
        assertEquals("pickup-downtown", AppUtils.getSelectedPickUpLocationId());
        shipping.pickUpRecycler.getChildAt(1).performClick();
        checkout.finish();
        // A new checkout screen shows the same two locations, but the selection from the tapped
        // second row stays in place.
        CommonShippingFragment again = shipping(Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get());
        StartRun.waitRunningClock(() -> again.pickUpRecycler.getChildCount() == 2);
        assertEquals("pickup-riverside", AppUtils.getSelectedPickUpLocationId());
    }
}
