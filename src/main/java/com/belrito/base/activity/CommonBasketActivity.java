package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.CommonBasketAdapter;
import com.belrito.base.fragment.CheckoutPaymentOptionBottomSheetFragment;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoEditText;
import com.shopify.buy3.Storefront;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.detail.AnalyticsDispatcher;
import app.dispatch2.CallbackResultTask;
import app.events.BasketUpdatedEvent;
import app.handlers.BasketCallbackAdapter;
import app.handlers.BasketClickHandler;
import app.handlers.BasketUpdateCallback;
import app.handlers.CheckoutTask;
import app.handlers.ListResultCallback;
import app.model.BasketItem;
import app.query.CheckoutMutationFields;
import app.res.R;
import app.shopify.CompletionCallback;
import app.shopify.ShopRequests;
import app.shopify.ShopifyCheckoutActions;
import io.realm.Realm;

/**
 * The basket: its lines as the Storefront checkout gives them (title, variant, price, quantity),
 * the total, discount codes, and the way to checkout. The checkout is created from the basket
 * (BelritoApplication.cartItems) and its lines are replaced whenever the basket changes.
 */
public class CommonBasketActivity extends BelritoBaseActivity {

    /** The loading cover; the handlers name it loadingLayout and progressLayout. */
    public RelativeLayout loadingLayout;
    public RelativeLayout progressLayout;
    public RecyclerView basketList;
    public CommonBasketAdapter adapter;
    public TextView totalText;
    public TextView emptyText;
    public View checkoutButton;
    public View checkoutButtonLayout;
    public View backButton;
    /** The code input with its apply button. */
    public FrameLayout discountLayout;
    /** The applied code with its remove button. */
    public View discountView;
    public BelritoEditText discountInput;
    public View applyDiscountButton;
    public View removeDiscountButton;
    /** The checkout's total (the basket's while there is no checkout). */
    public double totalPrice;
    public CheckoutPaymentOptionBottomSheetFragment paymentOptionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_basket);
        loadingLayout = findViewById(R.id.loadingLayout);
        // One view under two names: showing or hiding either one acts on the same cover.
        progressLayout = loadingLayout;
        basketList = findViewById(R.id.basketList);
        totalText = findViewById(R.id.totalText);
        emptyText = findViewById(R.id.emptyText);
        checkoutButton = findViewById(R.id.checkoutButton);
        checkoutButtonLayout = findViewById(R.id.checkoutButtonLayout);
        backButton = findViewById(R.id.backButton);
        discountLayout = findViewById(R.id.discountLayout);
        discountView = findViewById(R.id.discountView);
        discountInput = findViewById(R.id.discountInput);
        applyDiscountButton = findViewById(R.id.applyDiscountButton);
        removeDiscountButton = findViewById(R.id.removeDiscountButton);
        // The adapter starts empty; refreshItems fills its items.
        adapter = new CommonBasketAdapter(this, new ArrayList<>());
        basketList.setLayoutManager(new LinearLayoutManager(this));
        basketList.setAdapter(adapter);
        backButton.setOnClickListener(v -> finish());
        // The second argument tells the two buttons apart: 0 is on apply and 1 is on checkout.
        applyDiscountButton.setOnClickListener(new BasketClickHandler(this, 0));
        checkoutButton.setOnClickListener(new BasketClickHandler(this, 1));
        // The gift card is read from the same input as the discount codes, trimmed.
        findViewById(R.id.applyGiftCardButton).setOnClickListener(v -> applyGiftCard(String.valueOf(discountInput.getText()).trim()));
        removeDiscountButton.setOnClickListener(v -> {
            progressLayout.setVisibility(View.VISIBLE);
            ShopRequests.removeDiscountCode(new AnalyticsDispatcher(this, false));
        });
        // Registered after the views are bound, because onBasketUpdated uses them.
        EventBus.getDefault().register(this);
        // An empty basket sends no request. The stored lines are cleared and the empty basket
        // shows.
        if (BelritoApplication.instance.isBasketEmpty()) {
            addLines(new ArrayList<>(), true);
        } else {
            refreshProducts();
        }
    }

    /**
     * The basket's products fetched again (ProductHelper.fetchProductsInBatches), then its checkout.
     * Their stored variants go first: a line whose product or variant the store no longer has is not
     * stored again, and leaves the basket (BelritoApplication.refreshBasket).
     */
    public void refreshProducts() {
        ArrayList<q9.ID> productIds = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        // All deletions happen in one transaction, committed before any request starts.
        realm.beginTransaction();
        for (String variantId : BelritoApplication.instance.cartItems.keySet()) {
            app.model.CartProductItem variant = RealmQueries.findVariant(realm, variantId);
            if (variant != null && variant.getProductId() != null) {
                // Each product is fetched once, however many of its variants are in the basket.
                if (productIds.stream().noneMatch(id -> id.a.equals(variant.getProductId()))) {
                    productIds.add(new q9.ID(variant.getProductId()));
                }
                // The stored variant goes, so only variants the fetch stores again remain.
                variant.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        // When no stored variant was found, the checkout step follows at once.
        if (productIds.isEmpty()) {
            showBasket();
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        // showBasket runs whatever the fetch's result was.
        app.shopify.ProductHelper.fetchProductsInBatches(productIds, done -> showBasket());
    }

    /** The basket's checkout: created, or its lines replaced with the basket's; the empty basket when no line is left. */
    public void showBasket() {
        if (BelritoApplication.instance.isBasketEmpty()) {
            addLines(new ArrayList<>(), true);
        } else if (BelritoApplication.instance.shouldCreateCheckout()) {
            createCheckout(RealmQueries.getBasketItems(), false);
        } else {
            updateLines();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A line's quantity was changed (the quantity dialog): the checkout's lines follow the basket. */
    @Subscribe
    public void onBasketUpdated(BasketUpdatedEvent event) {
        // Lines without a variant id (gift cards) stay out of cartItems.
        for (BasketItem item : RealmQueries.getBasketItems()) {
            if (item.getVariantId() != null) {
                BelritoApplication.instance.cartItems.put(item.getVariantId(), item.getQuantity());
            }
        }
        updateLines();
    }

    /** Takes the line out of the basket and out of the checkout; a gift card's line takes the gift card off (ShopifyCheckoutActions). */
    public void removeLine(BasketItem item) {
        // A line without a variant id is an applied gift card, and its id is the gift card's id.
        if (item.getVariantId() == null) {
            progressLayout.setVisibility(View.VISIBLE);
            // The appends build the argument list in order, (appliedGiftCardId:…,checkoutId:…),
            // before the checkout's fields are selected.
            Storefront.MutationQuery mutation = Storefront.a(AppUtils.getContextDirectives(), m -> {
                m.b("checkoutGiftCardRemoveV2");
                m.a.append("(appliedGiftCardId:");
                q9.Query.a(m.a, item.getId());
                m.a.append(",checkoutId:");
                CheckoutMutationFields.writeCheckoutId(m.a);
                m.a.append(')');
                CheckoutMutationFields.write(m.a, false);
            });
            ((o9.MutationGraphCall) BelritoApplication.instance.getGraphClient().mutateGraph(mutation))
                    .d(new ShopifyCheckoutActions(mutation, new AnalyticsDispatcher(this, false), new q9.ID(item.getId())));
            // cartItems is untouched, because the gift card was never in it.
            return;
        }
        // The basket changes first, and then the checkout is made to follow it.
        BelritoApplication.instance.cartItems.remove(item.getVariantId());
        updateLines();
    }

    /** Applies a gift card to the checkout (ShopifyCheckoutActions); its line shows the amount it pays. */
    public void applyGiftCard(String code) {
        progressLayout.setVisibility(View.VISIBLE);
        Storefront.MutationQuery mutation = Storefront.a(AppUtils.getContextDirectives(), m -> {
            m.b("checkoutGiftCardsAppend");
            // A list with the one code, then the checkout id, as the mutation's arguments.
            m.a.append("(giftCardCodes:[");
            q9.Query.a(m.a, code);
            m.a.append("],checkoutId:");
            CheckoutMutationFields.writeCheckoutId(m.a);
            m.a.append(')');
            CheckoutMutationFields.write(m.a, false);
        });
        ((o9.MutationGraphCall) BelritoApplication.instance.getGraphClient().mutateGraph(mutation))
                .d(new ShopifyCheckoutActions(mutation, new AnalyticsDispatcher(this, false), RealmQueries.getBasketItems()));
    }

    /** Replaces the checkout's lines with the basket's (the answer goes to dispatch2.CallbackResultTask), or creates the checkout. */
    public void updateLines() {
        // Without a checkout there are no lines to replace, so one is created.
        if (BelritoApplication.instance.shouldCreateCheckout()) {
            createCheckout(RealmQueries.getBasketItems(), false);
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        ShopRequests.updateLineItems(new BasketCallbackAdapter(this));
    }

    /** Creates the checkout of the basket (the answer goes to BasketCheckoutRunnable). */
    public void createCheckout(List<BasketItem> items, boolean fromDiscount) {
        progressLayout.setVisibility(View.VISIBLE);
        ShopRequests.createCart(new BasketUpdateCallback(this, fromDiscount));
    }

    /** Loads the checkout stored under the key, then shows its lines. */
    public void loadCheckout(String checkoutKey, boolean refresh) {
        // A null key does nothing, and the cover stays as it was.
        if (checkoutKey == null) {
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        // The answer is moved to the UI thread before any view changes.
        ShopRequests.fetchCheckout(checkoutKey, (success, values) -> {
            if (success && values != null && values.length > 0 && values[0] instanceof Storefront.Checkout) {
                BelritoApplication.instance.setCheckout((Storefront.Checkout) values[0]);
                runOnUiThread(new CallbackResultTask(this, lines(), true));
            } else {
                // On failure only the cover is hidden. The stored lines stay as they were.
                runOnUiThread(() -> onCheckoutReady());
            }
        });
    }

    /** The checkout's lines as basket lines. */
    private static ArrayList<BasketItem> lines() {
        Storefront.Checkout checkout = BelritoApplication.instance.checkout;
        ArrayList<BasketItem> lines = new ArrayList<>();
        // The checkout's lines come first, with nothing added when the checkout or its lines are
        // null.
        if (checkout != null && checkout.r() != null) {
            ProductMapper.toBasketItems(checkout.r().n(), lines);
        }
        // The applied gift cards follow as lines of the amounts they pay.
        return checkout == null || checkout.n() == null ? lines : ProductMapper.toBasketItems(checkout.n(), lines);
    }

    /** The stored lines become these; with refresh the screen shows them. */
    public void addLines(ArrayList<BasketItem> lines, boolean refresh) {
        // Delete, then copy: the stored lines become exactly these, and an empty list empties
        // them.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(BasketItem.class);
            realm.copyToRealmOrUpdate(lines);
        });
        // Without refresh only the storage changes. The screen catches up on a later refresh.
        if (refresh) {
            refreshItems();
            updatePrices();
            onCheckoutReady();
        }
    }

    /** Shows the checkout as it now is. */
    public void updateBasket() {
        // With an empty basket no lines show, even if the checkout still holds some.
        addLines(BelritoApplication.instance.isBasketEmpty() ? new ArrayList<>() : lines(), true);
    }

    /** The list shows the stored lines, or the empty basket. */
    public void refreshItems() {
        ArrayList<BasketItem> items = RealmQueries.getBasketItems();
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        basketList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The total (the checkout's, after discounts) and the applied discount codes. */
    public void updatePrices() {
        Storefront.Checkout checkout = BelritoApplication.instance.checkout;
        // Reset to 0 with no currency unless there is a checkout with a total and the basket is
        // not empty.
        totalPrice = 0;
        String currency = null;
        if (checkout != null && checkout.A() != null && !BelritoApplication.instance.isBasketEmpty()) {
            totalPrice = AppUtils.toDouble(checkout.A().n());
            currency = checkout.A().o();
        }
        // Locale.ROOT always gives a decimal point and two places: 12.5 becomes "12.50".
        totalText.setText(getString(R.string.basket_total,
                AppUtils.formatPrice(String.format(java.util.Locale.ROOT, "%.2f", totalPrice), null, currency, null, false, false)));
        boolean discounted = !BelritoApplication.instance.discountCodes.isEmpty();
        // Either the applied codes or the code input shows, never both.
        discountView.setVisibility(discounted ? View.VISIBLE : View.GONE);
        discountLayout.setVisibility(discounted ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.discountText)).setText(getString(R.string.basket_discount_applied,
                String.join(", ", BelritoApplication.instance.discountCodes)));
    }

    /** The checkout button works only with something in the basket. */
    public void updateCheckoutButton() {
        boolean enabled = !BelritoApplication.instance.isBasketEmpty();
        checkoutButton.setEnabled(enabled);
        checkoutButtonLayout.setEnabled(enabled);
        // A disabled button is also dimmed to half opacity.
        checkoutButton.setAlpha(enabled ? 1f : 0.5f);
    }

    /** The checkout is in step with the basket: the screen can be used again. */
    public void onCheckoutReady() {
        progressLayout.setVisibility(View.GONE);
        updateCheckoutButton();
    }

    /** Applies the codes to the checkout (each answer goes to DiscountCodeRunnable). */
    public void applyDiscountCodes(ArrayList<String> codes, boolean fromDiscount) {
        progressLayout.setVisibility(View.VISIBLE);
        // Both buttons stay disabled while the requests run. One request goes out per code, each
        // trimmed.
        applyDiscountButton.setEnabled(false);
        checkoutButton.setEnabled(false);
        for (String code : codes) {
            ShopRequests.applyDiscountCode(code.trim(), this, new ListResultCallback(this, code.trim(), fromDiscount));
        }
    }

    /** Checkout: the stock of the lines is checked first (the answer goes to CheckoutTask). */
    public void startCheckout(boolean webCheckout) {
        progressLayout.setVisibility(View.VISIBLE);
        // The stock check comes before any checkout screen opens.
        ShopRequests.checkStock(new CheckoutCallback(this, webCheckout));
    }

    /** The checkout goes on: in the web checkout, or in the app's checkout steps. */
    public static void startCheckout(CommonBasketActivity activity, boolean webCheckout) {
        // The buttons are enabled again before leaving, so they work on return.
        activity.checkoutButton.setEnabled(true);
        activity.checkoutButtonLayout.setEnabled(true);
        // The web checkout is used when it is asked for or when AppUtils.isWebCheckoutEnabled() is
        // true.
        activity.startActivity(new Intent(activity, webCheckout || AppUtils.isWebCheckoutEnabled()
                ? CommonWebCheckoutActivity.class : CommonCheckoutActivity.class));
    }

    /** The answers of a checkout step (stock check, customer association) for the basket screen. */
    public static class CheckoutCallback implements CompletionCallback {
        public final CommonBasketActivity activity;
        public final boolean webCheckout;

        public CheckoutCallback(CommonBasketActivity activity, boolean webCheckout) {
            this.activity = activity;
            this.webCheckout = webCheckout;
        }

        @Override
        public void onResult(boolean success, Object... values) {
            // The step's answer runs on the UI thread.
            activity.runOnUiThread(new CheckoutTask(this, success, values, webCheckout));
        }
    }
}
