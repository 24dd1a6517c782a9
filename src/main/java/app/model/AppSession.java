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
    private static final Set<String> failedSteps = new HashSet<>();

    private AppSession() {
    }

    private static AppConfigDto config() {
        AppConfigDto config = BelritoApplication.instance.appConfig;
        return config == null ? new AppConfigDto() : config;
    }

    /** The value of key in an integration's section of the app config ("shopneymc", "weglot", ...), or null. */
    public static String getConfigValue(String section, String key) {
        Map<String, Map<String, String>> integrations = config().getIntegrations();
        Map<String, String> values = integrations == null ? null : integrations.get(section);
        return values == null ? null : values.get(key);
    }

    /** A start step that failed without stopping the start. */
    public static void markFailed(String step) {
        failedSteps.add(step);
    }

    public static boolean isLangShopEnabled() {
        return "langshop".equalsIgnoreCase(config().getTranslationProvider());
    }

    public static boolean isCustomTranslationEnabled() {
        return "weglot".equalsIgnoreCase(config().getTranslationProvider());
    }

    public static String getTranslationApiKey() {
        String key = config().getTranslationApiKey();
        return key == null ? "" : key;
    }

    public static boolean usesRegionLanguageCodes() {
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
        ArrayList<CurrencyCountryGroup> groups = new Gson().fromJson(getConfigValue("shopneymc", "currency_groups"),
                new TypeToken<ArrayList<CurrencyCountryGroup>>() { }.getType());
        return groups == null ? new ArrayList<>() : groups;
    }

    /** The currency picked for this device's country; CurrencySetupTask removes it when there is none. */
    public static void setSelectedCurrency(String currencyCode) {
        BelritoApplication.instance.preferences.edit().putString("shopneyMCSelectedCurrencyCode", currencyCode).apply();
    }
}
