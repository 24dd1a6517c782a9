package app.model;

import com.belrito.BelritoApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.swagger.client.model.AppConfigDto;

/**
 * The store's settings from the backend's app config (BelritoApplication.appConfig): its flags and
 * the values of each integration ("weglot", "shopneymc", ...), and what the session records.
 */
public final class AppSession {
    /**
     * Holds each step once however often it is marked. Nothing here clears it, so it lasts as long
     * as the process.
     */
    private static final Set<String> failedSteps = new HashSet<>();

    private AppSession() {
    }

    /**
     * Before the app config is loaded, this returns an empty AppConfigDto, so every getter reads
     * its defaults instead of failing on null.
     */
    private static AppConfigDto config() {
        AppConfigDto config = BelritoApplication.instance.appConfig;
        return config == null ? new AppConfigDto() : config;
    }

    /** The value of key in an integration's section of the app config ("shopneymc", "weglot", ...), or null. */
    public static String getConfigValue(String section, String key) {
        // A null integrations map, a missing section and a missing key all give null.
        Map<String, Map<String, String>> integrations = config().getIntegrations();
        Map<String, String> values = integrations == null ? null : integrations.get(section);
        return values == null ? null : values.get(key);
    }

    /** A customer is logged in on this device. */
    public static boolean isLoggedIn() {
        return BelritoApplication.instance.isLoggedIn;
    }

    /** A start step that failed without stopping the start. */
    public static void markFailed(String step) {
        failedSteps.add(step);
    }

    public static boolean isLangShopEnabled() {
        // Case-insensitive. A null provider gives false, since equalsIgnoreCase(null) is false.
        return "langshop".equalsIgnoreCase(config().getTranslationProvider());
    }

    public static boolean isCustomTranslationEnabled() {
        return "weglot".equalsIgnoreCase(config().getTranslationProvider());
    }

    public static String getTranslationApiKey() {
        String key = config().getTranslationApiKey();
        // Gives empty instead of null, so callers can use it without a null check.
        return key == null ? "" : key;
    }

    public static boolean usesRegionLanguageCodes() {
        // Only "true" (any case) turns this on. A missing section or key gives false.
        return Boolean.parseBoolean(getConfigValue("weglot", "region_language_codes"));
    }

    public static boolean isMultiCurrencyEnabled() {
        return config().isMultiCurrencyEnabled();
    }

    public static String getDefaultCurrencyCode() {
        String code = config().getDefaultCurrencyCode();
        return code == null ? "" : code;
    }

    public static ArrayList<CurrencyCountryGroup> getCurrencyGroups() {
        // Gson returns null for a null string, so a missing entry gives an empty list. Malformed
        // JSON throws JsonSyntaxException.
        ArrayList<CurrencyCountryGroup> groups = new Gson().fromJson(getConfigValue("shopneymc", "currency_groups"),
                new TypeToken<ArrayList<CurrencyCountryGroup>>() { }.getType());
        return groups == null ? new ArrayList<>() : groups;
    }

    /** The currency picked for this device's country; CurrencySetupTask removes it when there is none. */
    public static void setSelectedCurrency(String currencyCode) {
        // This key is the one getShopneyCurrencyCode reads. apply() writes to disk in the
        // background, but later reads in this process already see the new value.
        BelritoApplication.instance.preferences.edit().putString("shopneyMCSelectedCurrencyCode", currencyCode).apply();
    }

    /**
     * Only "true" (any case) is on. Any other value, or a missing value, is off.
     */
    private static boolean isOn(String section, String key) {
        return Boolean.parseBoolean(getConfigValue(section, key));
    }

    /** The currency picked for this device or by the customer; empty for the store's. */
    public static String getShopneyCurrencyCode() {
        // "" when nothing has been stored under the key.
        return BelritoApplication.instance.preferences.getString("shopneyMCSelectedCurrencyCode", "");
    }

    /** The store language in use: the one matched at the start, else the device's. */
    public static String getLanguageCode() {
        String language = app.callback.RealmQueries.findSettings(io.realm.Realm.getDefaultInstance()).getLanguage();
        // A null stored language falls back to the device locale's language code, e.g. "en".
        return language != null ? language : java.util.Locale.getDefault().getLanguage();
    }

    public static boolean isSearchaniseEnabled() {
        return isOn("searchanise", "enabled");
    }

    public static String getSearchaniseApiKey() {
        return getConfigValue("searchanise", "api_key");
    }

    public static boolean isSearchspringEnabled() {
        return isOn("searchspring", "enabled");
    }

    public static String getSearchspringSiteId() {
        return getConfigValue("searchspring", "site_id");
    }

    /** The search provider pages by cursor (a next page follows while it says so) rather than by page number. */
    public static boolean isCursorPagination() {
        return isOn("bcfilter", "cursor_pagination");
    }

    public static boolean isBcFilterEnabled() {
        return isOn("bcfilter", "enabled");
    }

    /** Shopify's own search, when no search provider is on. */
    public static boolean isShopifySearchEnabled() {
        // True only when all three providers are off. A new provider must be added here as well.
        return !isSearchaniseEnabled() && !isSearchspringEnabled() && !isBcFilterEnabled();
    }

    /** Product lists open the filter screen (not the search screen) from their filter button. */
    public static boolean isFilterModeEnabled() {
        // Case-sensitive exact match. With no mode set, all three mode checks are false.
        return "filter".equals(getConfigValue("search", "mode"));
    }

    public static boolean isAlternativeFilterModeEnabled() {
        return "alternative".equals(getConfigValue("search", "mode"));
    }

    public static boolean isSearchMode() {
        return "search".equals(getConfigValue("search", "mode"));
    }

    public static boolean isAvailableOnly() {
        return isOn("search", "available_only");
    }

    public static boolean isInStockOnly() {
        return isOn("search", "in_stock_only");
    }

    public static boolean usesServerPaging() {
        return isOn("search", "server_paging");
    }

    public static boolean usesServerFilters() {
        return isOn("search", "server_filters");
    }

    public static boolean usesLocalFilters() {
        // The opposite of usesServerFilters, so a missing flag means local filtering.
        return !usesServerFilters();
    }

    public static boolean useGridView() {
        // Grid unless the type is "LIST" (any case). A null type gives grid.
        return !"LIST".equalsIgnoreCase(config().getListingViewType());
    }

    public static boolean isCategoryHeaderEnabled() {
        return isOn("category", "header");
    }

    public static boolean isAppsFlyerEnabled() {
        return isOn("appsflyer", "enabled");
    }

    public static boolean isFirebaseEnabled() {
        return isOn("firebase", "enabled");
    }

    public static boolean isKlaviyoEnabled() {
        return isOn("klaviyo", "enabled");
    }

    public static boolean isTrackerEnabled() {
        return isOn("producttracker", "enabled");
    }

    public static boolean isCustomerIdTrackingEnabled() {
        return isOn("producttracker", "customer_id");
    }
}
