package io.swagger.client.model;

import java.util.List;
import java.util.Map;

/** The app settings of a store, part of {@link InitialDataConfigDto}. */
public class AppConfigDto {

    /**
     * Primitive fields have no initializer: an absent value reads as false or 0, never null.
     */
    private boolean chatEnabled;
    private boolean messageMenuEnabled;
    private boolean translationEnabled;
    private String translationProvider;
    private String translationApiKey;
    private String sourceLanguage;
    private boolean multiCurrencyEnabled;
    private String defaultCurrencyCode;
    private boolean quickSortEnabled;
    private boolean soldOutEnabled;
    private boolean vendorVisible;
    private boolean quickAddEnabled;
    private boolean recentlyViewedEnabled;
    /** Store links in web pages open the native screens: in URL entries, and in showcase and size guide pages. */
    private boolean inAppNavigation;
    private boolean nativeNavigationEnabled;
    /** The web checkout tells the screens that the cart changed (CartUpdatedEvent) instead of showing the order-success dialog. */
    private boolean cartEventEnabled;
    /** The element the web checkout's first page and payment step scroll to (".class" or "#id"). */
    private String checkoutScrollSelector;
    private String listingViewType;
    private int pageSize;
    /** Countdowns shown above categories (category id, end date, hide when finished, text colour). */
    private List<com.belrito.base.util.AppUtils.CountdownSettings> countdowns;
    private Map<String, Map<String, String>> integrations;
    /** After a quick add, the dialog that offers the basket (AlertDialogHelper.showInstantCartDialog). */
    private boolean instantCartEnabled;
    /** The payment options offered before checkout (CheckoutPaymentOptionBottomSheetFragment); none: checkout starts at once. */
    private List<String> paymentOptions;

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isMessageMenuEnabled() {
        return messageMenuEnabled;
    }

    public boolean isTranslationEnabled() {
        return translationEnabled;
    }

    /** "WEGLOT", "LANGSHOP" or "CUSTOM"; null when translation is off. */
    public String getTranslationProvider() {
        return translationProvider;
    }

    /**
     * Belongs to the provider in translationProvider; the two are read together.
     */
    public String getTranslationApiKey() {
        return translationApiKey;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public boolean isMultiCurrencyEnabled() {
        return multiCurrencyEnabled;
    }

    public String getDefaultCurrencyCode() {
        return defaultCurrencyCode;
    }

    public boolean isQuickSortEnabled() {
        return quickSortEnabled;
    }

    public boolean isSoldOutEnabled() {
        return soldOutEnabled;
    }

    public boolean isVendorVisible() {
        return vendorVisible;
    }

    public boolean isQuickAddEnabled() {
        return quickAddEnabled;
    }

    public boolean isRecentlyViewedEnabled() {
        return recentlyViewedEnabled;
    }

    public boolean isInAppNavigation() {
        return inAppNavigation;
    }

    public boolean isCartEventEnabled() {
        return cartEventEnabled;
    }

    /**
     * Used as a CSS selector, so it keeps its leading '.' or '#'.
     */
    public String getCheckoutScrollSelector() {
        return checkoutScrollSelector;
    }

    public boolean isNativeNavigationEnabled() {
        return nativeNavigationEnabled;
    }

    /** "GRID" or "LIST". */
    public String getListingViewType() {
        // Plain text rather than an enum, so an unknown value is not rejected here.
        return listingViewType;
    }

    /**
     * 0 when unset, which is no usable page size; callers need their own fallback.
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * No default is set, so this can be null as well as empty.
     */
    public List<com.belrito.base.util.AppUtils.CountdownSettings> getCountdowns() {
        return countdowns;
    }

    /**
     * Integration settings by integration name, e.g. "review" -> {"enabled": "true"} or
     * "shopneymc" -> {"country_specific_defaults": "[...]"}. Values are strings (JSON text for lists).
     */
    public Map<String, Map<String, String>> getIntegrations() {
        // Values are always strings: a flag is compared as the text "true", and a list must be
        // parsed from its JSON text first.
        return integrations;
    }

    public boolean isInstantCartEnabled() {
        return instantCartEnabled;
    }

    /**
     * No default is set, so both null and an empty list can mean no options.
     */
    public List<String> getPaymentOptions() {
        return paymentOptions;
    }
}
