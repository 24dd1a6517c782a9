/*
 * Robolectric tests, run with the main looper paused, that drive the account screens against the
 * servers provided by WithStubServers. Each test opens the home screen with StartRun.open and
 * clicks through it by visible text. Activities it starts are taken from the application's shadow
 * as intents and built by hand with Robolectric.buildActivity. Results between screens are passed
 * back with receiveResult, dialogs are reached as ShadowDialog's latest, and StartRun.waitFor
 * holds each check until the asynchronous work has shown its effect.
 */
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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.CommonShippingFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.shopify.buy3.GraphClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.callback.RealmQueries;
import io.realm.Realm;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import store.StoreSettings;
import stubs.analytics.AnalyticsStub;

/** Job AC: log-in from the More tab's entries, orders and their lines, addresses, log-out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest extends WithStubServers {
    /**
     * MORE_TAB -> MY_ORDER -> log-in: the orders, an order's lines, its reorder (the basket holds
     * just its lines); the addresses: add one, delete one; log-out.
     */
    @Test
    public void loginShowsTheOrdersAndTheAddresses() throws Exception {
        Activity home = StartRun.open(servers);
        logIn(openLogin(home));
        // Waits for the newer order number to be drawn, then checks that the older one is listed
        // as well.
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("#1002"));
        assertTrue(StartRun.texts(home.getWindow().getDecorView()).contains("#1001"));

        StartRun.click(home, "#1001");
        // Clicking the order only queues its intent; start() builds the detail screen from it and
        // idles the looper so its lines are drawn.
        Activity detail = start(nextStarted());
        List<String> lines = StartRun.texts(detail.getWindow().getDecorView());
        // The message prints every text found, so a failure shows what the screen actually drew.
        assertTrue(lines.toString(), lines.contains("Classic Oxford Shirt") && lines.contains("Canvas Sneaker") && lines.contains("× 2"));

        // Puts variant 31 in the basket before the reorder. The basket asserted afterwards lacks
        // it, which shows the reorder replaces the basket instead of adding to it.
        BelritoApplication.instance.addBasketItem("gid://shopify/ProductVariant/31", 1);
        RecyclerView orders = StartRun.grid(home);
        // The first row's reorder button opens a confirmation, and its OK starts the reorder.
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(app.res.R.id.reorderButton).performClick();
        clickIn(ShadowDialog.getLatestDialog(), "OK");
        // Peeking leaves the intent in the queue, so the next line's getNextStartedActivity still
        // receives it.
        StartRun.waitFor(() -> nextStartedPeek() != null);
        assertEquals(CommonBasketActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Map.of equality means nothing else may be in the basket: variant 11 twice and variant 41
        // once, with the earlier variant 31 gone.
        assertEquals(Map.of("gid://shopify/ProductVariant/11", 2, "gid://shopify/ProductVariant/41", 1), BelritoApplication.instance.cartItems);

        StartRun.click(home, "More");
        StartRun.click(home, "My account");
        StartRun.click(home, "ADDRESSES");
        // The addresses screen is kept in a variable so its adapter can be counted before the add
        // and after the add and the delete.
        CommonChooseAdressActivity addresses = Robolectric.buildActivity(CommonChooseAdressActivity.class, nextStarted()).setup().get();
        // The customer starts with 2 addresses; the add should make 3 and the delete bring the
        // count back to 2.
        StartRun.waitFor(() -> addresses.adapter.getItemCount() == 2);
        addresses.addButton.performClick();
        Intent add = nextStarted();
        assertEquals("addressAdd", add.getStringExtra("from"));
        FragmentActivity checkout = (FragmentActivity) start(add);
        // The shipping form is found by its fragment tag "shipping". Its inputs are filled
        // directly, and continue submits them.
        CommonShippingFragment form = (CommonShippingFragment) checkout.getSupportFragmentManager().findFragmentByTag("shipping");
        form.nameInput.setText("Demo Buyer");
        form.address1Input.setText("9 Ocean Drive");
        form.cityInput.setText("Salem");
        form.zipInput.setText("97301");
        form.provinceInput.setText("Oregon");
        form.countryInput.setText("United States");
        form.continueButton.performClick();
        // The screen finishing marks the new address as saved.
        StartRun.waitFor(checkout::isFinishing);
        // Robolectric doesn't send the finished screen's result to the opener by itself, so
        // RESULT_OK is delivered by hand; after that the list should show 3.
        shadowOf(addresses).receiveResult(add, Activity.RESULT_OK, null);
        StartRun.waitFor(() -> addresses.adapter.getItemCount() == 3);

        StartRun.click(addresses, "DELETE");
        // The delete needs its dialog's OK before the count can drop back to 2.
        clickIn(ShadowDialog.getLatestDialog(), "OK");
        StartRun.waitFor(() -> addresses.adapter.getItemCount() == 2);

        // After log-out, My orders must once more start the log-in screen, which shows the session
        // was cleared.
        StartRun.click(home, "More");
        StartRun.click(home, "Log out");
        StartRun.click(home, "More");
        StartRun.click(home, "My orders");
        assertEquals(CommonLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The product tracker on, an order line whose variant was deleted (the Storefront answers it
     * null): the order's reorder puts its other line in the basket.
     */
    @Test
    public void reorderSkipsALineWhoseVariantWasDeleted() throws Exception {
        // Turns the product tracker on in the initialData config answer, so the reorder runs with
        // it enabled.
        StartRun.answerConfig(servers, "initialData", config -> config.getAsJsonObject("integrations").add("producttracker",
                JsonParser.parseString("{enabled: 'true', sdkKey: 'rb_demo', collectorUrl: 'https://" + AnalyticsStub.COLLECTOR_HOST + "'}")));
        Activity home = StartRun.open(servers);
        // The stored shop settings supply the domain and Storefront token for the replacement
        // GraphClient.
        StoreSettings shop = RealmQueries.getShop(Realm.getDefaultInstance());
        // Every Storefront answer passes through this interceptor. It reads the body, nulls
        // variant 41 wherever it appears, and builds a new response, since string() has already
        // consumed the original body.
        BelritoApplication.instance.graphClient = new GraphClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Response answer = chain.proceed(chain.request());
            JsonElement body = JsonParser.parseString(answer.body().string());
            deleteVariant(body, "gid://shopify/ProductVariant/41");
            return answer.newBuilder().body(ResponseBody.create(body.toString(), answer.body().contentType())).build();
        }).build(), BelritoApplication.hostUrl("https://" + shop.getDomain() + "/api/" + BelritoApplication.STOREFRONT_API_VERSION
                + "/graphql.json"), shop.getStorefrontToken());
        logIn(openLogin(home));
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("#1001"));
        StartRun.grid(home).findViewHolderForAdapterPosition(0).itemView.findViewById(app.res.R.id.reorderButton).performClick();
        clickIn(ShadowDialog.getLatestDialog(), "OK");
        StartRun.waitFor(() -> nextStartedPeek() != null);
        assertEquals(CommonBasketActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only variant 11, twice, remains: the line whose variant came back null is skipped, and
        // the rest of the reorder still goes through.
        assertEquals(Map.of("gid://shopify/ProductVariant/11", 2), BelritoApplication.instance.cartItems);
    }

    /** Every line item of this variant in the answer made null, as Shopify answers a deleted variant. */
    private static void deleteVariant(JsonElement answer, String variantId) {
        // A depth-first walk over arrays and objects; primitives and JSON nulls end it.
        if (answer.isJsonArray()) {
            answer.getAsJsonArray().forEach(element -> deleteVariant(element, variantId));
        } else if (answer.isJsonObject()) {
            JsonElement variant = answer.getAsJsonObject().get("variant");
            // Only an object-valued variant whose id equals variantId matches; a variant that is
            // already null is left alone.
            if (variant != null && variant.isJsonObject() && variant.getAsJsonObject().has("id")
                    && variantId.equals(variant.getAsJsonObject().get("id").getAsString())) {
                answer.getAsJsonObject().add("variant", JsonNull.INSTANCE);
            }
            // The walk also descends into the member that was just replaced; as a JsonNull it is
            // neither array nor object and stops at once.
            answer.getAsJsonObject().entrySet().forEach(member -> deleteVariant(member.getValue(), variantId));
        }
    }

    /** MORE_TAB -> MY_ACCOUNT logged out: the log-in, then the account; deleting it: the backend's request, then logged out. */
    @Test
    public void deletingTheAccountLogsOut() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.click(home, "More");
        StartRun.click(home, "My account");
        // My account while logged out starts the log-in screen; from=MY_ACCOUNT is asserted, and
        // the screen is built from the same intent.
        Intent intent = nextStarted();
        assertEquals("MY_ACCOUNT", intent.getStringExtra("from"));
        logIn(Robolectric.buildActivity(CommonLoginActivity.class, intent).setup().get());
        // After the log-in, the home screen is expected to show the account page with its DELETE
        // ACCOUNT entry.
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("DELETE ACCOUNT"));
        StartRun.click(home, "DELETE ACCOUNT");
        clickIn(ShadowDialog.getLatestDialog(), "OK");
        // The deletion is done once isLoggedIn turns false; after that, the success message must
        // be among the latest dialog's texts.
        StartRun.waitFor(() -> !BelritoApplication.instance.isLoggedIn);
        assertTrue(dialogTexts().toString(), dialogTexts().contains(home.getString(app.res.R.string.account_deletion_alert_message_success)));
    }

    /** Sign-up from the log-in screen: the new customer (customerCreate), then logged in with it. */
    @Test
    public void signUpLogsIn() throws Exception {
        Activity home = StartRun.open(servers);
        CommonLoginActivity login = openLogin(home);
        StartRun.click(login, login.getString(app.res.R.string.act_sign_up));
        Intent intent = nextStarted();
        // The sign-up screen is built from the intent the log-in screen started, so its result can
        // be passed back to that log-in screen.
        CommonSignUpActivity signUp = Robolectric.buildActivity(CommonSignUpActivity.class, intent).setup().get();
        signUp.emailEditText.setText("new@example.com");
        signUp.passwordEditText.setText("fresh-secret");
        signUp.signUpButton.performClick();
        StartRun.waitFor(signUp::isFinishing);
        // The sign-up's own result code and intent are handed back to the log-in screen by hand.
        // The log-in then finishes, and the stored customer must carry the new email.
        shadowOf(login).receiveResult(intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        StartRun.waitFor(login::isFinishing);
        assertEquals("new@example.com", RealmQueries.getCustomer(Realm.getDefaultInstance()).getEmail());
    }

    /** A stored token that nears its expiry is renewed (customerAccessTokenRenew) when the session is checked. */
    @Test
    public void aTokenNearItsExpiryIsRenewed() throws Exception {
        Activity home = StartRun.open(servers);
        logIn(openLogin(home));
        Realm realm = Realm.getDefaultInstance();
        // Saves the same token with an expiry only 60,000 ms away, so refreshSession finds it near
        // its expiry.
        RealmQueries.saveAccessToken(realm, RealmQueries.getCustomer(realm).getAccessToken(), new Date(System.currentTimeMillis() + 60_000));
        BelritoApplication.instance.refreshSession();
        // The renewal counts as proved once the stored expiry lies beyond now plus 86,400,000 ms,
        // that is 24 hours.
        Date inADay = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        StartRun.waitFor(() -> RealmQueries.getCustomer(realm).getAccessTokenExpiresAt().after(inADay));
    }

    /** A token the store doesn't know isn't renewed: the renewal reports failure. */
    @Test
    public void anUnknownTokensRenewalFails() throws Exception {
        StartRun.open(servers);
        // A one-slot array lets the callback lambda store its answer; null means no answer yet.
        Boolean[] renewed = new Boolean[1];
        app.shopify.ShopRequests.sendMutationWithoutDirectives("unknown-token", (success, values) -> renewed[0] = success);
        StartRun.waitFor(() -> renewed[0] != null);
        // The callback must report false for the token the store doesn't know.
        assertFalse(renewed[0]);
    }

    /** A reorder's products by id, more than 50 of them: fetched in batches, then the callback hears success. */
    @Test
    public void aReorderOfMoreThanFiftyProductsIsFetchedInBatches() throws Exception {
        StartRun.open(servers);
        java.util.ArrayList<q9.ID> ids = new java.util.ArrayList<>();
        // 51 ids, one more than 50, cycle through products 1, 2 and 3 (i % 3 + 1: i = 0 gives 1, i
        // = 4 gives 2), so the same ids repeat across the batches.
        for (int i = 0; i < 51; i++) {
            ids.add(new q9.ID("gid://shopify/Product/" + (i % 3 + 1)));
        }
        Boolean[] fetched = new Boolean[1];
        app.shopify.ProductHelper.fetchProductsBatched(success -> fetched[0] = success, ids);
        StartRun.waitFor(() -> fetched[0] != null);
        // The callback must report success once all batches have come back.
        assertTrue(fetched[0]);
    }

    /** The log-in's error paths: an empty field gets the code's message, a wrong password the store's error text. */
    @Test
    public void loginErrorsShowTheirMessages() throws Exception {
        Activity home = StartRun.open(servers);
        CommonLoginActivity login = openLogin(home);
        // Only the email is filled, so the first click must fail on the empty password.
        login.emailInput.setText("demo@example.com");
        login.loginButton.performClick();
        // The empty-password message is checked without waiting: it must already be shown once the
        // click returns.
        assertTrue(dialogTexts().contains("The password cannot be empty."));
        login.passwordInput.setText("wrong");
        login.loginButton.performClick();
        // A wrong password goes to the store, whose error text "Unidentified customer" must appear
        // in a dialog.
        StartRun.waitFor(() -> dialogTexts().contains("Unidentified customer"));
        // After the failure the button can be used again and the screen stays open.
        assertTrue(login.loginButton.isEnabled() && !login.isFinishing());
    }

    private static Intent nextStartedPeek() {
        // Peeking reads the next started intent without taking it out of the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static Intent nextStarted() {
        // This takes the intent out of the queue, so each started screen is received only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the intent names, opened. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class named by the intent's component is loaded by reflection and narrowed to
        // Activity. setup() runs its lifecycle up to visible.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // With the looper paused, posted work only runs when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Logs in with the store's customer. */
    private static void logIn(CommonLoginActivity login) throws InterruptedException {
        // The credentials used for the store's customer throughout these tests.
        login.emailInput.setText("demo@example.com");
        login.passwordInput.setText("secret");
        login.loginButton.performClick();
        // The log-in counts as done once its screen finishes.
        StartRun.waitFor(login::isFinishing);
    }

    /** MORE_TAB -> MY_ORDER while logged out: the log-in screen, told where it was opened from. */
    private static CommonLoginActivity openLogin(Activity home) {
        StartRun.click(home, "More");
        StartRun.click(home, "My orders");
        Intent intent = nextStarted();
        // My orders while logged out must start the log-in screen with from=order.
        assertEquals("order", intent.getStringExtra("from"));
        return Robolectric.buildActivity(CommonLoginActivity.class, intent).setup().get();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown yet this returns an empty list, so waits can check it before any
        // dialog exists.
        return dialog == null ? List.of() : StartRun.texts(dialog.getWindow().getDecorView());
    }

    private static void clickIn(Dialog dialog, String text) {
        // The dialog's view with exactly this text is clicked, then the looper is idled so the
        // click's queued work runs.
        View view = StartRun.withText(dialog.getWindow().getDecorView(), text);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
