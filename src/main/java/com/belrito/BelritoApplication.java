package com.belrito;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.belrito.base.util.AppUtils;
import com.google.gson.Gson;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.List;

import app.callback.RealmQueries;
import app.model.AppSettings;
import app.model.CheckoutInfo;
import app.model.CurrencyCountryGroup;
import app.model.CurrencyModel;
import app.model.Customer;
import app.model.Product;
import app.model.SelectedCountry;
import app.res.R;
import app.shopify.ShopRequests;
import io.realm.Realm;
import store.StoreSettings;
import io.swagger.client.ApiClient;
import io.swagger.client.model.AppConfigDto;
import io.swagger.client.model.CategoryDto;

/** The process: the clients of the backend and of the Storefront API, and the state the screens share. */
public class BelritoApplication extends Application {
    /** System property that points every host the app names at local stand-ins (e.g. http://127.0.0.1:8080). */
    public static final String HOSTS_PROPERTY = "belrito.hosts";
    /**
     * Forms the Storefront endpoint path in getGraphClient.
     */
    public static final String STOREFRONT_API_VERSION = "2024-04";

    /**
     * Set in onCreate together with appState to this same object, so both are null before the
     * application is created.
     */
    public static BelritoApplication instance;
    /** The state of this run of the app (the basket, the session): the application itself. */
    public static BelritoApplication appState;

    public SharedPreferences preferences;
    public ApiClient apiClient;
    public GraphClient graphClient;
    public List<CategoryDto> categories = new ArrayList<>();
    public AppConfigDto appConfig;
    /** The store's token for the backend (this build's store). */
    public String accessToken;
    public ArrayList<?> reviewSortList = new ArrayList<>();
    public ArrayList<String> storeLanguages = new ArrayList<>();
    public ArrayList<Object> processList = new ArrayList<>();
    public ArrayList<Object> countdownSettings = new ArrayList<>();
    public boolean loginCompleted;
    /** The home screen reloads its menus and tabs when it is resumed. */
    public boolean menuRefreshPending;
    public boolean isLoggedIn;
    /** A guest checks out without logging in. */
    public boolean guestMode;
    public boolean reviewEnabled;
    public boolean searchDataReady;
    /** The backend's tokens of this session: the log-in and the chat. */
    public String token;
    public String chatToken;
    /** The Storefront checkout of the basket, once created. */
    public Storefront.Checkout checkout;
    /** The basket: quantity by variant id. */
    public HashMap<String, Integer> cartItems = new HashMap<>();
    /** The discount codes applied to the basket's checkout. */
    public Set<String> discountCodes = new java.util.LinkedHashSet<>();
    /** The countries the shop ships to, as "US,CA". */
    public String shipsToCountries;
    /** The session of the shipping address's autocomplete (Places): one per place picked. */
    public com.google.android.libraries.places.api.model.AutocompleteSessionToken autocompleteSessionToken;
    /** The step the checkout reached (AppUtils.updateCheckoutState). */
    public String checkoutState;
    /** The value of the deep link the app was opened with (AppsFlyer), if any. */
    public String deepLinkValue;
    /** The products the customer opened, the latest last. */
    public ArrayList<Product> viewedProducts = new ArrayList<>();
    /**
     * A new id each time the process starts.
     */
    private final String sessionId = java.util.UUID.randomUUID().toString();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appState = this;
        // Must come before any Realm.getDefaultInstance call in this class.
        Realm.init(this);
        preferences = getSharedPreferences("belrito", Context.MODE_PRIVATE);
        apiClient = new ApiClient();
        // A stored store selection overrides the build's default token.
        accessToken = preferences.getString("multiStoreSelectedStore", getString(R.string.backend_access_token));
        apiClient.setBasePath(hostUrl(apiClient.getBasePath()));
        apiClient.setAccessToken(accessToken);
        // Only the client's token changes for preview; the accessToken field keeps the store's
        // token.
        if (preferences.getBoolean("hasPreview", false)) {
            // Preview mode: the backend answers with the previewed store's data.
            apiClient.setAccessToken(preferences.getString("previewAccessToken", accessToken));
        }
        com.appsflyer.AppsFlyerLib.getInstance().subscribeForDeepLink(app.support.SdkCallbacks.DEEP_LINK);
        EventBus.getDefault();
    }

    public void setLoggedIn(Boolean loggedIn) {
        // Null counts as logged out.
        isLoggedIn = Boolean.TRUE.equals(loggedIn);
    }

    /**
     * After a log-in or log-out, and at the start: logged in while a customer is stored. A token
     * that expires within a day is renewed (customerAccessTokenRenew; CheckoutTask stores it).
     */
    public void refreshSession() {
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        isLoggedIn = customer != null;
        // The limit is 24 * 60 * 60 * 1000 = 86,400,000 ms. A token that has already expired gives
        // a negative difference and is renewed too. The renewal's result is ignored here.
        if (customer != null && customer.getAccessToken() != null && customer.getAccessTokenExpiresAt() != null
                && customer.getAccessTokenExpiresAt().getTime() - System.currentTimeMillis() < 24 * 60 * 60 * 1000L) {
            ShopRequests.sendMutationWithoutDirectives(customer.getAccessToken(), (success, values) -> { });
        }
    }

    public void setCheckout(Storefront.Checkout checkout) {
        this.checkout = checkout;
    }

    /** No checkout exists for a step that needs one: reported as a checkout failure. */
    public void onCheckoutMissing() {
        AppUtils.reportCheckoutFailure("checkoutMissing");
    }

    /** The country picked in the shipping step (SelectedCountry), or null before one is picked. */
    public CurrencyCountryGroup.Country getSelectedCountry() {
        // Before the shipping step, the buyer's country (the checkout is created in it).
        String code = SelectedCountry.current() != null ? SelectedCountry.current() : AppUtils.getCountryCode(this);
        // An empty code means no country. Callers must handle null.
        if (code.isEmpty()) {
            return null;
        }
        CurrencyCountryGroup.Country country = new CurrencyCountryGroup.Country();
        country.setCode(code);
        return country;
    }

    /** The list settings the product conversion follows. */
    public AppSettings getProductSettings() {
        return RealmQueries.getSettings(Realm.getDefaultInstance());
    }

    /**
     * These getters return the basket map itself, not a copy.
     */
    public HashMap<String, Integer> getCartItems() {
        return cartItems;
    }

    public HashMap<String, Integer> getCartQuantities() {
        return cartItems;
    }

    /** The basket's one add: the quantity of the variant grows by this much. */
    public void addBasketItem(String variantId, int quantity) {
        // An absent variant starts at quantity, and a present one adds it. A line that sums to 0
        // stays in the map, so the basket is still not empty.
        cartItems.merge(variantId, quantity, Integer::sum);
    }

    /** The number of items in the basket (all quantities), as the toolbar shows it. */
    public int getBasketCount() {
        // The count sums quantities, not lines: {a: 2, b: 3} gives 5.
        int count = 0;
        for (int quantity : cartItems.values()) {
            count += quantity;
        }
        return count;
    }

    /** Empties the basket's lines (a reorder starts from its order's lines only). */
    public void resetCart() {
        // Unlike clearCart, this keeps the checkout and its stored record.
        cartItems.clear();
    }

    /** The id of this run of the app, for the product tracker's events. */
    public String getSessionId() {
        return sessionId;
    }

    /** The basket's lines (LoginNavigationTask checks whether any are left). */
    public HashMap<String, Integer> getBasketItems() {
        return cartItems;
    }

    /** Empties the basket and forgets its checkout (after an order). */
    public void clearCart() {
        // Clears both the in-memory checkout and every stored CheckoutInfo row, so getCheckoutKeys
        // returns null afterwards.
        cartItems.clear();
        checkout = null;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(CheckoutInfo.class);
        realm.commitTransaction();
    }

    /** A checkout of the basket is yet to be created. */
    public boolean shouldCreateCheckout() {
        return checkout == null;
    }

    public boolean isBasketEmpty() {
        return cartItems.isEmpty();
    }

    /** The id of the basket's checkout (the one in use, else the stored one); null when there is none. */
    public Set<String> getCheckoutIds() {
        // Can return null when there is neither a current checkout nor a stored one.
        return checkout != null ? Collections.singleton(checkout.getId().a) : getCheckoutKeys();
    }

    /** Forgets an applied discount code (the code of a failed apply, or a removed one). */
    public void removeDiscountCode(String code, String appliedCode) {
        // Either code may be absent or null; removing it then changes nothing.
        discountCodes.remove(code);
        discountCodes.remove(appliedCode);
    }

    /** After the basket's products were fetched again: a line whose variant the store no longer has leaves the basket. */
    public void refreshBasket() {
        // A line leaves the basket when its variant id is not found in the local Realm data.
        cartItems.keySet().removeIf(variantId -> RealmQueries.findVariant(Realm.getDefaultInstance(), variantId) == null);
    }

    public boolean hasActiveCheckout() {
        return checkout != null;
    }

    /** The id of the basket's stored checkout, to load it again; null when none is stored. */
    public Set<String> getCheckoutKeys() {
        CheckoutInfo stored = RealmQueries.findCheckout(Realm.getDefaultInstance());
        return stored == null || stored.getCheckoutId() == null ? null : Collections.singleton(stored.getCheckoutId());
    }

    public ArrayList<Product> getRecentlyViewedProducts() {
        return viewedProducts;
    }

    /** The currency the customer picked, or null for the store's. */
    public CurrencyModel getCurrency() {
        String json = preferences.getString("currency", null);
        return json == null ? null : new Gson().fromJson(json, CurrencyModel.class);
    }

    public void setCurrency(CurrencyModel currency) {
        // Removing the key makes getCurrency return null, which means the store's currency.
        if (currency == null) {
            preferences.edit().remove("currency").apply();
        } else {
            preferences.edit().putString("currency", new Gson().toJson(currency)).apply();
        }
    }

    public String getThemeName() {
        return "theme1";
    }

    /** The Storefront client, built once the shop's domain and token are stored (after the initial config). */
    public GraphClient getGraphClient() {
        // The client is built once and then kept, so later changes to the shop's domain or token
        // are not picked up. It stays null until the shop is stored, so callers must handle null.
        if (graphClient == null) {
            StoreSettings shop = RealmQueries.getShop(Realm.getDefaultInstance());
            if (shop != null) {
                String endpoint = "https://" + shop.getDomain() + "/api/" + STOREFRONT_API_VERSION + "/graphql.json";
                graphClient = new GraphClient(null, hostUrl(endpoint), shop.getStorefrontToken());
            }
        }
        return graphClient;
    }

    /** A Volley queue over HttpURLConnection that applies the hosts setting to every URL. */
    public static RequestQueue newRequestQueue(Context context) {
        // The queue is started before it is returned, so callers only add requests.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack(BelritoApplication::hostUrl)));
        queue.start();
        return queue;
    }

    /** The URL itself, or, with the hosts setting, the same path under the local stand-in: https://h/p -> base/h/p. */
    public static String hostUrl(String url) {
        String base = System.getProperty(HOSTS_PROPERTY);
        // With no property, an empty property or a null URL, the URL is returned unchanged.
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        return scheme < 0 ? url : base + "/" + url.substring(scheme + 3);
    }
}
