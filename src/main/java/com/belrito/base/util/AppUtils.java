package com.belrito.base.util;

import com.belrito.base.activity.IntegrationSearchFilterActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.activity.PageHostActivity;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.Currency;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.callback.RealmQueries;
import app.model.AppSession;
import app.model.CurrencyCountryGroup;
import app.model.CurrencyModel;
import app.model.Customer;
import app.model.MenuItem;
import app.model.Product;
import app.model.SearchParams;
import app.model.ShowcaseItem;
import app.model.VariantType;
import app.response.AbstractResponse;
import app.shopify.ProductHelper;
import app.shopify.ResponseCallback;
import app.callback.CategoryLaunchCallback;
import app.res.R;
import io.realm.Realm;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateResponseDto;
import q9.ID;
import realmmodel.PickUpLocation;
import store.StoreSettings;

/** Static helpers of the screens: screen lookup, store colours and fonts, formatting, app-wide settings. */
public final class AppUtils {

    /** Home screen key for getActivityClass: "mainTabbar" (tab bar) or "main" (drawer); the start sets it from the theme config. */
    public static String homeScreenName = "mainTabbar";
    /** Products per page of a list. */
    public static int pageSize = 20;
    /** The shop's currency (ISO 4217) for prices; null formats plain amounts. */
    public static String currencyCode;
    /** Metafield identifiers (Storefront HasMetafieldsIdentifier) every product query selects. */
    public static final ArrayList<Object> metafieldIdentifiers = new ArrayList<>();
    /** The checkout the basket works on (null when none). */
    public static Object checkoutData;

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private AppUtils() {
    }

    /** A countdown shown above a category's products. */
    public static class CountdownSettings {
        public String categoryId;
        public Date endDate;
        public Boolean hideWhenFinished;
        public String textColor;
    }

    // Screens

    /** key "productDetail" -> Theme1ProductDetailActivity (themed) or CommonProductDetailActivity; "basket" -> CommonBasketActivity. */
    public static Class<?> getActivityClass(String key, boolean themed) {
        // A theme's class is used only when it carries @ActivityFunction. For example, with the
        // theme "theme1" and the key "productDetail" it is
        // com.belrito.theme1.activity.Theme1ProductDetailActivity.
        if (themed) {
            Class<?> cls = themedClass("activity", key, "Activity");
            if (cls != null && cls.isAnnotationPresent(ActivityFunction.class)) {
                return cls;
            }
        }
        // The common screen is com.belrito.base.activity.Common<Key>Activity. When neither class
        // exists the result is null, so callers have to handle null.
        Class<?> cls = findClass("com.belrito.base.activity.Common" + capitalize(key) + "Activity");
        if (cls == null) {
            Log.w("AppUtils", "no screen for " + key);
        }
        return cls;
    }

    public static String getHomeScreenName() {
        return homeScreenName;
    }

    /** The checkout runs in the store's web page (the "webcheckout" integration), not in the app's own steps. */
    public static boolean isWebCheckoutEnabled() {
        // parseBoolean is true only for "true" in any case; a missing value means the in-app
        // checkout.
        return Boolean.parseBoolean(AppSession.getConfigValue("webcheckout", "enabled"));
    }

    /** After a log-in that leaves a basket behind: the home screen, where the basket is. */
    public static void openNextScreen(Activity activity) {
        activity.startActivity(new Intent(activity, getActivityClass(getHomeScreenName(), true)));
    }

    /** A new fragment for key ("category" -> Theme1CategoryFragment when themed, "order" -> CommonOrderFragment), or null. */
    public static Fragment createFragment(String key, boolean themed, Activity activity, Bundle arguments) {
        Class<?> cls = null;
        if (themed) {
            cls = themedClass("fragment", key, "Fragment");
            // A themed fragment without @FragmentFunction is skipped in favour of the common one.
            if (cls != null && !cls.isAnnotationPresent(FragmentFunction.class)) {
                cls = null;
            }
        }
        if (cls == null) {
            cls = findClass("com.belrito.base.fragment.Common" + capitalize(key) + "Fragment");
        }
        // The class has to be an androidx Fragment; anything else is logged and gives null.
        if (cls == null || !Fragment.class.isAssignableFrom(cls)) {
            Log.w("AppUtils", "no fragment for " + key);
            return null;
        }
        try {
            // The fragment needs a no-argument constructor; if reflection fails,
            // IllegalStateException is thrown.
            Fragment fragment = (Fragment) cls.getDeclaredConstructor().newInstance();
            // A fragment never gets null arguments; an empty Bundle is used instead.
            fragment.setArguments(arguments != null ? arguments : new Bundle());
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }

    public static Fragment getFragment(String key, boolean themed, Activity activity, Bundle arguments) {
        return createFragment(key, themed, activity, arguments);
    }

    private static Class<?> themedClass(String kind, String key, String suffix) {
        String theme = BelritoApplication.instance.getThemeName();
        // The theme name is used both as the package segment and, capitalized, as the class-name
        // prefix.
        return findClass("com.belrito." + theme + "." + kind + "." + capitalize(theme) + capitalize(key) + suffix);
    }

    private static Class<?> findClass(String name) {
        try {
            // A missing class is returned as null, not thrown.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String capitalize(String s) {
        // Only the first character is upper-cased ("productDetail" -> "ProductDetail"); an empty
        // key stays empty.
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static void configureActivity(Context context) {
        // The status bar is coloured only when an Activity is passed in; other contexts are
        // ignored.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setStatusBarColor(getPrimaryColor());
        }
    }

    /** Closes the app (its screens) from the home screen. */
    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            new app.handlers.ContextNavigationTask(context, 1).run();
        }
    }

    public static void restartApp(Activity activity) {
        Intent intent = new Intent(activity, LiveConfigActivity.class);
        // NEW_TASK with CLEAR_TASK drops every screen of the task, so LiveConfigActivity starts
        // the app from scratch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Opens url in the app that handles it, outside this app. */
    public static void openExternalUrl(Context context, String url) {
        // NEW_TASK lets this be called with a context that is not an Activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The uri's path has segment as one of its segments. */
    public static boolean containsPathSegment(Uri uri, String segment) {
        // Segments must match exactly and the match is case-sensitive; the query is not looked at.
        return uri.getPathSegments().contains(segment);
    }

    public static void openUrl(Context context, String url) {
        openUrl(Uri.parse(url), context, false);
    }

    public static void openUrl(Uri uri, Context context, Boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null newTask means no; a context that is not an Activity always gets NEW_TASK, which
        // Android requires there.
        if (Boolean.TRUE.equals(newTask) || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openSearchPage(Activity activity) {
        activity.startActivity(new Intent(activity, IntegrationSearchFilterActivity.class));
    }

    /** Opens the app's menu: the home screen the theme names (the tab bar or the drawer). */
    public static void openMenuScreen(Context context) {
        Class<?> cls = getActivityClass(getHomeScreenName(), true);
        if (cls != null) {
            context.startActivity(new Intent(context, cls));
        }
    }

    public static void showInfoMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** A loaded image is in (BitmapLoadCallback): the caller's follow-up runs. */
    public static void applyBitmap(Context context, android.graphics.Bitmap bitmap, Runnable then) {
        // The follow-up runs only when a bitmap actually arrived.
        if (bitmap != null && then != null) {
            then.run();
        }
    }

    public static void showErrorMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static AlertDialog createProgressDialog(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        // 24 dp of padding around the spinner; dpToPx turns it into pixels for this screen.
        int padding = dpToPx(context, 24);
        progressBar.setPadding(padding, padding, padding, padding);
        // The dialog cannot be cancelled, so whoever shows it must dismiss it.
        return new AlertDialog.Builder(context).setView(progressBar).setCancelable(false).create();
    }

    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // Settings kept in the app's preferences

    private static SharedPreferences preferences() {
        return BelritoApplication.instance.preferences;
    }

    /** Keeps a value in the app's preferences under key. */
    public static void savePreference(String value, String key) {
        // apply() writes in the background; a read right after already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    /** The app's name (its label), which also names its notification channel. */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The number at the end of a Storefront product id (gid://shopify/Product/1 -> 1). */
    public static String getProductId(String id) {
        // Without a '/', lastIndexOf gives -1 and the whole string is returned.
        return id.substring(id.lastIndexOf('/') + 1);
    }

    /** The number at the end of a Storefront collection id (gid://shopify/Collection/1 -> 1). */
    public static String toCollectionId(String id) {
        return id.substring(id.lastIndexOf('/') + 1);
    }

    /** The user's language ("languageCode", written by the language screen), else the device's. */
    public static Locale getLocale() {
        String code = preferences().getString("languageCode", null);
        // Any BCP 47 tag works, such as "de" or "pt-BR". A missing or empty code means the device
        // locale.
        return TextUtils.isEmpty(code) ? Locale.getDefault() : Locale.forLanguageTag(code);
    }

    /** ISO country of the SIM or network, else of the locale; upper case, "" when unknown. */
    public static String getCountryCode(Context context) {
        // The SIM country comes first, then the network's, then the locale's; an empty result at
        // every step gives "".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = null;
        if (tm != null) {
            code = tm.getSimCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = getLocale().getCountry();
        }
        // Locale.ROOT keeps upper-casing independent of the device language, which matters for
        // Turkish "i".
        return code == null ? "" : code.toUpperCase(Locale.ROOT);
    }

    public static boolean isCurrencyConverterEnabled() {
        return preferences().getBoolean("currencyConverterEnabled", false);
    }

    /** True when the currency converter fixes the currency the user picked, so none is chosen automatically. */
    public static boolean isCurrencyLocked() {
        // Locked only while the converter is on and a currency code has been saved.
        return isCurrencyConverterEnabled() && preferences().contains("currencyCode");
    }

    public static void clearCurrency() {
        preferences().edit().remove("currencyCode").apply();
    }

    /** After a store switch: the backend client uses the picked store's token (the start builds the Storefront client again). */
    public static void resetStoreSelection() {
        BelritoApplication app = BelritoApplication.instance;
        // With no picked store saved, the current token stays.
        app.accessToken = preferences().getString("multiStoreSelectedStore", app.accessToken);
        app.apiClient.setAccessToken(app.accessToken);
    }

    /** The basket's checkout; null ends it (after an order): the basket empties and the checkout is forgotten. */
    public static void setCurrentCheckout(com.shopify.buy3.Storefront.Checkout checkout) {
        // A null checkout ends the session: the cart is cleared and the saved checkout id and data
        // are removed.
        if (checkout == null) {
            BelritoApplication.instance.clearCart();
            clearCheckout();
        } else {
            BelritoApplication.instance.setCheckout(checkout);
        }
    }

    /** The step the checkout reached ("shipping" ...), kept on the application and told to the checkout's screens. */
    public static void updateCheckoutState(String state) {
        BelritoApplication.instance.checkoutState = state;
        // A null state is stored but not posted as an event.
        if (state != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new app.events.CheckoutStepEvent(state));
        }
    }

    /** An amount of the Storefront ("12.50") as a number. */
    public static double parseAmount(String amount) {
        return toDouble(amount);
    }

    /** Opens the product's detail screen (a product of a list, at position): handleProductLoaded's job. */
    public static void onProductClick(Context context, app.model.Product product, int position, String[] extras) {
        handleProductLoaded(context, product, position, extras);
    }

    /** The home screen's key, for the screen opened after the checkout. */
    public static String getHomePage() {
        return getHomeScreenName();
    }

    public static void setCheckoutData(Object checkout) {
        checkoutData = checkout;
    }

    /** The config's page size (the settings' results per page), else pageSize. */
    public static int getPageSize() {
        int resultsPerPage = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getResultsPerPage();
        // A value of zero or less from the settings falls back to pageSize (20).
        return resultsPerPage > 0 ? resultsPerPage : pageSize;
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getMetafieldIdentifiers() {
        // Callers get a copy, so changes to it leave the shared list alone; the cast is not
        // checked.
        return (ArrayList<T>) new ArrayList<>(metafieldIdentifiers);
    }

    public static String getButtonText() {
        return BelritoApplication.instance.getString(R.string.button_title_ok);
    }

    // Countdowns

    /** The countdown of the category among settings (BelritoApplication.countdownSettings), or null. */
    public static CountdownSettings getCountdownSettings(Object settings, String categoryId) {
        // The settings must be an Iterable; only CountdownSettings entries are compared, and the
        // first one with a matching categoryId wins.
        if (categoryId == null || !(settings instanceof Iterable)) {
            return null;
        }
        for (Object o : (Iterable<?>) settings) {
            if (o instanceof CountdownSettings && categoryId.equals(((CountdownSettings) o).categoryId)) {
                return (CountdownSettings) o;
            }
        }
        return null;
    }

    /** True while the category has a countdown that has not ended. */
    public static boolean hasCountdown(String categoryId) {
        CountdownSettings settings = getCountdownSettings(BelritoApplication.instance.countdownSettings, categoryId);
        // A countdown without an end date counts as none. The end has to be strictly after now.
        return settings != null && settings.endDate != null && settings.endDate.after(new Date());
    }

    // Sizes, fonts, colours

    public static int dpToPx(Context context, int dp) {
        // Rounded: 24 dp at a density of 2.75 gives 66 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The typeface of a FontType name (MEDIUM, BOLD, LIGHT, else regular) in the store's font
     * family (StoreSettings.getFontConfig), else in the system sans-serif.
     */
    public static Typeface getFont(Context context, String fontType) {
        StoreSettings settings = storeSettings();
        String family = settings == null ? null : settings.getFontConfig();
        boolean system = TextUtils.isEmpty(family);
        // A null font type is treated as DEFAULT.
        String type = fontType == null ? "DEFAULT" : fontType;
        switch (type) {
            case "MEDIUM":
                // A store family has no separate medium face here, so MEDIUM uses its bold style.
                return system ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.create(family, Typeface.BOLD);
            case "BOLD":
                return Typeface.create(system ? "sans-serif" : family, Typeface.BOLD);
            case "LIGHT":
                return Typeface.create(system ? "sans-serif-light" : family, Typeface.NORMAL);
            default:
                return Typeface.create(system ? "sans-serif" : family, Typeface.NORMAL);
        }
    }

    public static Typeface getFontTypeface(Context context, String fontType) {
        return getFont(context, fontType);
    }

    public static Typeface getTypeface(Context context, String fontType) {
        return getFont(context, fontType);
    }

    private static StoreSettings storeSettings() {
        return RealmQueries.getStoreSettings(Realm.getDefaultInstance());
    }

    private static int color(String value, String fallback) {
        try {
            // An empty or unparsable colour falls back, so the fallback itself must parse.
            return Color.parseColor(TextUtils.isEmpty(value) ? fallback : value);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }

    /** The store's primary colour (its primary button colour). */
    public static int getPrimaryColor() {
        StoreSettings settings = storeSettings();
        return color(settings == null ? null : settings.getPrimaryButtonColor(), "#29D093");
    }

    /** The text colour on the primary colour. */
    public static int getPrimaryTextColor() {
        StoreSettings settings = storeSettings();
        return color(settings == null ? null : settings.getPrimaryButtonTextColor(), "#FFFFFF");
    }

    public static int getButtonColor() {
        return getPrimaryColor();
    }

    public static int getButtonTextColor() {
        return getPrimaryTextColor();
    }

    /** A rounded background of the colour. */
    public static void setButtonBackground(View view, int color) {
        if (view == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        // 4 dp corners.
        background.setCornerRadius(dpToPx(view.getContext(), 4));
        background.setColor(color);
        view.setBackground(background);
    }

    public static void setDrawableColor(Drawable drawable, int color) {
        // mutate() keeps other users of the same drawable resource from picking up the colour.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setColor(color);
        } else if (drawable != null) {
            // SRC_IN replaces the colour and keeps the drawable's alpha.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** A shape gets a stroke of strokeDp in the colour, any other drawable the colour as tint. */
    public static void tintDrawable(Context context, Drawable drawable, int color, int strokeDp) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setStroke(dpToPx(context, strokeDp), color);
        } else if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Fills a shape background with the colour (keeping its corners and stroke), else sets a plain one. */
    public static void applyBackgroundColor(View view, int color) {
        Drawable background = view.getBackground();
        // A shape background is mutated and refilled, so its corners and stroke survive; any other
        // background is replaced.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    // Values

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isEmptyValue(String value) {
        // The literal text "null" counts as empty.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    /** The plain id of a global id: "gid://shopify/Collection/42" -> "42". */
    public static String formatId(Object id) {
        if (id == null) {
            return null;
        }
        String s = id.toString();
        int query = s.indexOf('?');
        if (query >= 0) {
            s = s.substring(0, query);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /**
     * The price in the currency (currency, else currencyCode) and the locale (locale, else
     * getLocale()); with showCompare and a higher compare price, that one follows struck through,
     * on a new line when lineBreak.
     */
    public static CharSequence formatPrice(String price, String comparePrice, Object currency, Object locale, boolean showCompare, boolean lineBreak) {
        // The currency is used through its toString(); a locale that is not a Locale is ignored.
        String code = currency != null ? currency.toString() : currencyCode;
        Locale loc = locale instanceof Locale ? (Locale) locale : getLocale();
        String formatted = formatAmount(price, code, loc);
        BigDecimal compare = amount(comparePrice);
        BigDecimal current = amount(price);
        // The compare price is shown only when asked for, when it parses, and when it is above the
        // price. If the price does not parse, any compare price is shown.
        if (!showCompare || compare == null || (current != null && compare.compareTo(current) <= 0)) {
            return formatted;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(formatted);
        // No separator when the main price came out empty.
        if (text.length() > 0) {
            text.append(lineBreak ? "\n" : " ");
        }
        int start = text.length();
        text.append(formatAmount(comparePrice, code, loc));
        // The strikethrough covers only the compare price.
        text.setSpan(new StrikethroughSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    private static BigDecimal amount(String value) {
        try {
            // Surrounding spaces are trimmed; empty text, "null" and non-numbers give null.
            return isEmptyValue(value) ? null : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String formatAmount(String value, String code, Locale locale) {
        BigDecimal amount = amount(value);
        if (amount == null) {
            // Text that does not parse is shown as it is; null shows as "".
            return value == null ? "" : value;
        }
        NumberFormat format;
        if (TextUtils.isEmpty(code)) {
            format = NumberFormat.getNumberInstance(locale);
            // Without a currency, exactly two decimals are shown: "12.5" gives "12.50" in English.
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
        } else {
            format = NumberFormat.getCurrencyInstance(locale);
            try {
                // An unknown code is logged, and the locale's own currency stays in the format.
                format.setCurrency(Currency.getInstance(code.toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException e) {
                Log.w("AppUtils", "unknown currency " + code);
            }
        }
        return format.format(amount);
    }

    // Storefront queries

    /**
     * The directives every Storefront operation carries: {@code @inContext(country:.., language:..)}
     * with the device's country (when known) and the user's language, so prices and texts come
     * in the buyer's market and language.
     */
    public static List<String> getContextDirectives() {
        StringBuilder arguments = new StringBuilder();
        String country = getCountryCode(BelritoApplication.instance);
        // With the store's multi-currency, the country of the picked currency's group, so prices come in it.
        for (CurrencyCountryGroup group : AppSession.isMultiCurrencyEnabled() ? AppSession.getCurrencyGroups() : new ArrayList<CurrencyCountryGroup>()) {
            // With the store's multi-currency on, the first group whose currency matches wins, and
            // its first country replaces the device's.
            if (AppSession.getShopneyCurrencyCode().equalsIgnoreCase(group.getCurrency()) && group.getCountries() != null
                    && !group.getCountries().isEmpty()) {
                country = group.getCountries().get(0).getCode().toUpperCase(Locale.ROOT);
                break;
            }
        }
        // Only a two-letter code is sent, so an unknown country ("") is left out.
        if (country.length() == 2) {
            arguments.append("country:").append(country);
        }
        // The language is upper-cased: the directive reads "@inContext(country:DE,language:DE)".
        String language = getLocale().getLanguage().toUpperCase(Locale.ROOT);
        if (!language.isEmpty()) {
            if (arguments.length() > 0) {
                arguments.append(',');
            }
            arguments.append("language:").append(language);
        }
        // With neither country nor language, operations carry no directive at all.
        if (arguments.length() == 0) {
            return Collections.emptyList();
        }
        return Collections.singletonList("@inContext(" + arguments + ")");
    }

    public static List<String> getQueryContext() {
        return getContextDirectives();
    }

    public static List<String> getMutationArguments() {
        return getContextDirectives();
    }

    /** Products per search page: the config's page size, as the search providers are asked for. */
    public static Integer getSearchPageSize() {
        return getPageSize();
    }

    /** The most products a list's load collects by following pages: one page; the grid's end asks for more. */
    public static int getMaxProductCount() {
        return getPageSize();
    }

    // Ids

    /** The id's text ("gid://shopify/Checkout/abc?key=1"). */
    public static String idToString(ID id) {
        return id == null ? null : id.a;
    }

    /** A variant's numeric id (idToNumber). */
    public static long getVariantId(ID id) {
        return idToNumber(id);
    }

    /** The numeric part of a global id ("gid://shopify/Customer/42" -> 42); 0 when it has none. */
    public static long idToNumber(ID id) {
        try {
            return id == null ? 0L : Long.parseLong(formatId(id.a));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long getNumericId(ID id) {
        return idToNumber(id);
    }

    /** The last segment of a global id, without its query. */
    public static Object extractId(ID id) {
        return formatId(id == null ? null : id.a);
    }

    public static String extractId(String id) {
        return formatId(id);
    }

    /** The product's global id for a plain or global id: "7" -> "gid://shopify/Product/7". */
    public static String encodeProductId(String id) {
        // An id that is already global stays as it is; null stays null.
        return id == null || id.startsWith("gid://") ? id : "gid://shopify/Product/" + id;
    }

    /** The variant's global id for a plain or global id: "13" -> "gid://shopify/ProductVariant/13". */
    public static String encodeVariantId(String id) {
        return id == null || id.startsWith("gid://") ? id : "gid://shopify/ProductVariant/" + id;
    }

    /**
     * A product loaded for a screen that asked for it: opens its detail screen, with the tapped
     * position and the chosen quantities.
     */
    public static void handleProductLoaded(Context context, Product product, int position, String[] quantity) {
        Class<?> detail = getActivityClass("productDetail", true);
        // Nothing opens when the context, the product or a detail screen class is missing.
        if (context == null || product == null || detail == null) {
            return;
        }
        Intent intent = new Intent(context, detail);
        intent.putExtra("productId", product.getId());
        intent.putExtra("position", position);
        intent.putExtra("quantity", quantity);
        context.startActivity(intent);
    }

    public static String normalizeId(String id) {
        return formatId(id);
    }

    /** A checkout's token: the last segment of its global id. */
    public static String getCheckoutToken(Object checkoutId) {
        return formatId(checkoutId);
    }

    /** The plain id of a collection id (global or plain), as the search providers take it. */
    public static String convertCategoryId(String categoryId) {
        return formatId(categoryId);
    }

    /** The collection id of the category the filter screen shows (a global id or a plain one). */
    public static String resolveCategoryId(Object selectedCategory) {
        if (selectedCategory == null) {
            return null;
        }
        if (selectedCategory instanceof app.model.Category) {
            // A Category gives its own id; anything else gives its toString().
            return ((app.model.Category) selectedCategory).getId();
        }
        return selectedCategory.toString();
    }

    /** The name of a currency code value ("EUR"). */
    public static String currencyCodeOf(Object currencyCode) {
        return currencyCode == null ? null : currencyCode.toString();
    }

    /** A price text as a number ("19.60" -> 19.6); 0 when it is none. */
    public static Float parsePrice(String value) {
        // The result is narrowed to float: "19.60" gives 19.6f; empty, "null" or non-numeric text
        // gives 0.
        return (float) toDouble(value);
    }

    /** The basket's key for a variant: its global id, without a query ("?key=..."). */
    public static String toVariantId(String variantId) {
        // The variant id must not be null; an id without '?' is returned as it is.
        int query = variantId.indexOf('?');
        return query < 0 ? variantId : variantId.substring(0, query);
    }

    public static double toDouble(String value) {
        try {
            return isEmptyValue(value) ? 0d : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    // Session: customer, checkout, currency, pick-up location

    /** The stored customer's access token, else the "shopifyToken" preference; null when logged out. */
    public static String getCustomerToken() {
        // A stored customer's token wins over the "shopifyToken" preference.
        Customer customer = Realm.getDefaultInstance().where(Customer.class).findFirst();
        if (customer != null && !TextUtils.isEmpty(customer.getAccessToken())) {
            return customer.getAccessToken();
        }
        return preferences().getString("shopifyToken", null);
    }

    /** Stores the logged-in customer's details (and its e-mail for the checkout). */
    public static void saveCustomerInfo(String customerId, String firstName, String lastName, String email, String phone) {
        Realm realm = Realm.getDefaultInstance();
        Customer stored = realm.where(Customer.class).findFirst();
        Customer customer = new Customer();
        customer.setCustomerId(customerId);
        customer.setFirstName(firstName);
        customer.setLastName(lastName);
        customer.setEmail(email);
        customer.setPhone(phone);
        // The new record takes over the stored access token and its expiry, since the caller
        // passes neither.
        if (stored != null) {
            customer.setAccessToken(stored.getAccessToken());
            customer.setAccessTokenExpiresAt(stored.getAccessTokenExpiresAt());
        }
        // Realm does not allow nested transactions, so a transaction is opened and committed here
        // only when the caller has none open.
        boolean inTransaction = realm.isInTransaction();
        if (!inTransaction) {
            realm.beginTransaction();
        }
        // When another customer logs in, the old customer rows are deleted before the new one is
        // written.
        if (stored != null && !TextUtils.equals(stored.getCustomerId(), customerId)) {
            realm.delete(Customer.class);
        }
        realm.copyToRealmOrUpdate(customer);
        if (!inTransaction) {
            realm.commitTransaction();
        }
        // An empty e-mail leaves the one saved before.
        if (!TextUtils.isEmpty(email)) {
            preferences().edit().putString("email", email).apply();
        }
    }

    /** Logs the customer out: forgets the customer, its token and the checkout. */
    public static void clearUserSession() {
        Realm realm = Realm.getDefaultInstance();
        boolean inTransaction = realm.isInTransaction();
        if (!inTransaction) {
            realm.beginTransaction();
        }
        realm.delete(Customer.class);
        if (!inTransaction) {
            realm.commitTransaction();
        }
        // The preference token goes too, so getCustomerToken returns null afterwards.
        preferences().edit().remove("shopifyToken").remove("email").apply();
        BelritoApplication.instance.isLoggedIn = false;
        BelritoApplication.instance.token = null;
        clearCheckout();
    }

    /** Remembers (or with null forgets) the id of the basket's checkout. */
    public static void setCheckoutId(String checkoutId) {
        if (checkoutId == null) {
            preferences().edit().remove("checkoutId").apply();
        } else {
            preferences().edit().putString("checkoutId", checkoutId).apply();
        }
    }

    public static void clearCheckout() {
        setCheckoutId(null);
        checkoutData = null;
    }

    /** A checkout step that failed, for the logs and the app's analytics. */
    public static void reportCheckoutFailure(String step) {
        Log.w("Checkout", "checkout failed: " + step);
        AnalyticsManager.getInstance().logEvent("checkout_failure", step);
    }

    /** The currency converter's multi-currency (a CurrencyModel picked), not the store's own (AppSession). */
    public static boolean isMultiCurrencyEnabled() {
        return isCurrencyConverterEnabled();
    }

    public static boolean isMultiCurrency() {
        return isMultiCurrencyEnabled();
    }

    /** Makes currency the app's currency and keeps its code for the next start. */
    public static void setCurrency(CurrencyModel currency) {
        BelritoApplication.instance.setCurrency(currency);
        if (currency == null) {
            clearCurrency();
        } else {
            // The code is saved, which also makes isCurrencyLocked true while the converter is on.
            preferences().edit().putString("currencyCode", currency.code).apply();
        }
    }

    public static String getSelectedPickUpLocationId() {
        return preferences().getString("selectedPickUpLocationId", null);
    }

    public static void setSelectedPickUpLocation(PickUpLocation location) {
        // The location must not be null.
        preferences().edit().putString("selectedPickUpLocationId", location.getId()).apply();
    }

    public static void clearSelectedPickUpLocation() {
        preferences().edit().remove("selectedPickUpLocationId").apply();
    }

    // Screens

    /** The screen opened after an order (it gets "from" = "order" or "review"): the home screen. */
    public static String getOrderScreenType() {
        return getHomeScreenName();
    }

    public static String getListLayoutType() {
        return getHomeScreenName();
    }

    public static Class<?> getListActivityClass(String key, boolean themed) {
        return getActivityClass(key, themed);
    }

    /**
     * Opens the category of this name (a stored collection's title) on its own screen; the
     * collections are loaded first when none has the name yet (CategoryLaunchCallback).
     */
    public static void openCategoryByName(Context context, String name, String title, String subtitle,
                                          ArrayList tags, SearchParams sort, String key) {
        CategoryLaunchCallback callback = new CategoryLaunchCallback(new AtomicReference(), name,
                new Intent(context, CommonCategoryActivity.class), context, title, subtitle, tags, sort, key);
        // A category already stored opens at once, on this thread; otherwise it opens after the
        // collections load.
        if (RealmQueries.findCategoryByName(Realm.getDefaultInstance(), name) != null) {
            callback.onResult(true);
        } else {
            ProductHelper.fetchCollections(callback);
        }
    }

    /** Starts the category screen's intent with the list's title ("menuName"), tags, sort and menu id (key). */
    public static void openCategory(Context context, String title, String subtitle, ArrayList tags,
                                    SearchParams sort, String key, Intent intent) {
        intent.putExtra("menuName", title);
        intent.putExtra("tags", tags);
        intent.putExtra("sortKey", sort);
        intent.putExtra("menuId", key);
        context.startActivity(intent);
    }

    /** Opens the filter screen ("filters") for a category or a search, with the list's applied filters chosen. */
    public static void openFilterPage(Context context, String type, String query, String categoryId, String categoryTitle,
                                      SearchParams searchParams, String contentType, ArrayList<Object> selectedFilters) {
        // Always the common filter screen; themed classes are not looked up here.
        Class<?> cls = getActivityClass("filters", false);
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", type);
        intent.putExtra("query", query);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryTitle", categoryTitle);
        intent.putExtra("searchParams", searchParams);
        intent.putExtra("contentType", contentType);
        intent.putExtra("selectedFilterList", selectedFilters);
        // Only an Activity can receive the result; from any other context the screen starts in a
        // new task and nothing comes back.
        if (context instanceof Activity) {
            // Request 100: the screen's pages get the chosen filters back (BaseListFragment).
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Sets up a screen's window like every screen of the app. */
    public static void prepareActivity(Activity activity) {
        configureActivity(activity);
    }

    /**
     * An action named by a dialog: a link opens (in the browser or the app that handles it), then
     * done runs; anything else only runs done.
     */
    public static void handleAction(Activity activity, Runnable done, String action) {
        // Only text with a URI scheme is opened. A failure to open is logged, and done runs in
        // every case.
        if (!TextUtils.isEmpty(action) && Uri.parse(action).getScheme() != null) {
            try {
                openUrl(activity, action);
            } catch (RuntimeException e) {
                Log.w("AppUtils", "cannot open " + action, e);
            }
        }
        if (done != null) {
            done.run();
        }
    }

    public static AlertDialog createLoadingDialog(Context context) {
        return createProgressDialog(context);
    }

    /**
     * A store's blog link: /blogs/<blog>/<article> opens the article, /blogs/<blog> the blog's
     * articles (/blogs alone: Shopify's default blog, "news"); with finish set, the screen that
     * opened it closes.
     */
    public static void openBlogUrl(Uri uri, Context context, Boolean finish) {
        List<String> segments = uri.getPathSegments();
        // Without a "blogs" segment, indexOf gives -1, so the first segment is taken as the blog
        // handle.
        int blog = segments.indexOf("blogs") + 1;
        Intent intent = new Intent(context, PageHostActivity.class);
        // "/blogs/news/hello" gives blog "news" and article "hello"; "/blogs" alone gives "news".
        intent.putExtra("blogHandle", blog < segments.size() ? segments.get(blog) : "news");
        // "handle" always repeats the blog handle.
        intent.putExtra("handle", intent.getStringExtra("blogHandle"));
        if (blog + 1 < segments.size()) {
            intent.putExtra("page", "page").putExtra("articleHandle", segments.get(blog + 1));
        } else {
            intent.putExtra("page", "blog");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only an Activity is finished.
        if (Boolean.TRUE.equals(finish) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** A showcase's products ("from" SHOWCASE, the showcase's id) on the collection screen. */
    public static void openDestination(Activity activity, String id, String title, String handle, String url,
                                       Bundle arguments, String from) {
        ShowcaseItem showcase = Realm.getDefaultInstance().where(ShowcaseItem.class).equalTo("id", id).findFirst();
        // A showcase that is not stored, or has no collection id, opens nothing.
        if (showcase != null && !TextUtils.isEmpty(showcase.getCollectionId())) {
            activity.startActivity(new Intent(activity, CommonCategoryActivity.class)
                    .putExtra("categoryId", showcase.getCollectionId()).putExtra("menuName", showcase.getName()));
        }
    }

    /** A link into the store: a product or collection opens its screen; any other link (orders, discounts) opens outside. */
    public static void openDeepLink(Activity activity, String link) {
        Uri uri = Uri.parse(link);
        // "products" is checked first, so "/collections/x/products/y" opens the product y.
        if (hasPathSegment(uri, "products")) {
            app.callback.Navigation.openProductByHandle(activity, uri.getLastPathSegment(), link, new ArrayList<>(), null, false);
        } else if (hasPathSegment(uri, "collections")) {
            app.callback.Navigation.openCategoryByHandle(activity, uri.getLastPathSegment(), link, new ArrayList<>(), null, false);
        } else {
            openUrl(activity, link);
        }
    }

    /** True when the URL's path has the segment ("/collections/shoes" has "collections"). */
    public static boolean hasPathSegment(Uri uri, String segment) {
        return uri != null && uri.getPathSegments().contains(segment);
    }

    // Texts, colours, sizes

    public static String formatTitle(String title) {
        // Upper-cased in the user's language, not the device's.
        return title == null ? null : title.toUpperCase(getLocale());
    }

    /** A text in an HTML page of the device width, in the store's font. */
    public static String wrapHtml(Context context, String body) {
        StoreSettings settings = storeSettings();
        String font = settings == null || TextUtils.isEmpty(settings.getFontConfig()) ? "sans-serif" : settings.getFontConfig();
        // The store's font name goes into the CSS as it is, with sans-serif as the browser
        // fallback.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{font-family:'" + font + "',sans-serif;margin:0;padding:8px;word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;}</style></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }

    public static String wrapHtml(String body) {
        return wrapHtml(BelritoApplication.instance, body);
    }

    public static int getThemeColor() {
        return getPrimaryColor();
    }

    public static void tintBackground(View view, int color) {
        if (view != null) {
            setDrawableColor(view.getBackground(), color);
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A menu alignment ("LEFT", "CENTER", "RIGHT") as a gravity, vertically centred. */
    public static int toGravity(String alignment) {
        // Matching ignores case. "END" counts as "RIGHT", and anything else, null included, is
        // START.
        if ("CENTER".equalsIgnoreCase(alignment)) {
            return Gravity.CENTER;
        }
        if ("RIGHT".equalsIgnoreCase(alignment) || "END".equalsIgnoreCase(alignment)) {
            return Gravity.END | Gravity.CENTER_VERTICAL;
        }
        return Gravity.START | Gravity.CENTER_VERTICAL;
    }

    /** The menu entry's icon URL (its selected icon when selected and set), or null. */
    public static String getMenuIconUrl(MenuItem item, boolean selected) {
        // A selected icon that is empty or "null" falls back to the plain icon.
        String url = selected && !isEmptyValue(item.getSelectedIcon()) ? item.getSelectedIcon() : item.getIcon();
        return isEmptyValue(url) ? null : url;
    }

    /** True when the product has no options to choose (none, or only Shopify's "Default Title"). */
    public static boolean hasNoVariantOptions(Product product) {
        if (product == null || product.getVariantTypes() == null || product.getVariantTypes().isEmpty()) {
            return true;
        }
        if (product.getVariantTypes().size() > 1) {
            return false;
        }
        VariantType type = product.getVariantTypes().get(0);
        // && binds tighter than ||: a null list is true; otherwise fewer than two values that are
        // empty or only "Default Title".
        return type.getValues() == null || type.getValues().size() < 2
                && (type.getValues().isEmpty() || "Default Title".equals(type.getValues().get(0)));
    }

    /** The highest price of a price-range filter among the Storefront filters, or null. */
    public static Double getMaxPrice(List<?> filters) {
        Double max = null;
        if (filters == null) {
            return null;
        }
        for (Object filter : filters) {
            // Only filters whose e("type") reads PRICE_RANGE count; all other entries are skipped.
            if (!(filter instanceof AbstractResponse) || !"PRICE_RANGE".equals(String.valueOf(((AbstractResponse) filter).e("type")))) {
                continue;
            }
            Object values = ((AbstractResponse) filter).e("values");
            if (!(values instanceof List)) {
                continue;
            }
            for (Object value : (List<?>) values) {
                if (!(value instanceof AbstractResponse)) {
                    continue;
                }
                try {
                    // Each value's "input" is parsed as JSON: {"price":{"min":0,"max":120}} gives
                    // 120. The highest max over all values wins.
                    JSONObject price = new JSONObject(String.valueOf(((AbstractResponse) value).e("input"))).optJSONObject("price");
                    if (price != null && price.has("max")) {
                        double amount = price.getDouble("max");
                        max = max == null ? amount : Math.max(max, amount);
                    }
                } catch (org.json.JSONException e) {
                    // Input that is not valid JSON is logged and skipped.
                    Log.w("AppUtils", "price filter input", e);
                }
            }
        }
        return max;
    }

    /**
     * Starts the chat session of a cart: stores the chat token ({@code BelritoApplication.chatToken})
     * and hands the answer to the callback; a failure hands it its message.
     */
    public static class ChatSessionCallback implements ApiCallback<AuthenticateResponseDto> {
        public final String customerToken;
        public final String requestId;
        public final ResponseCallback callback;

        public ChatSessionCallback(String customerToken, String requestId, ResponseCallback callback) {
            this.customerToken = customerToken;
            this.requestId = requestId;
            this.callback = callback;
        }

        @Override
        public void onSuccess(AuthenticateResponseDto result, int statusCode, Map<String, List<String>> headers) {
            BelritoApplication.instance.chatToken = result.b();
            callback.onResult(true, result);
        }

        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
            Log.w("Chat", "chat session " + requestId + " failed: " + statusCode, e);
            // A failure hands the callback the exception's message instead of a response.
            callback.onResult(false, e.getMessage());
        }
    }

    /** Gives a shape drawable a stroke of this colour and width (dp); other drawables stay as they are. */
    public static void setDrawableStroke(Context context, Drawable drawable, int color, int widthDp) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setStroke(dpToPx(context, widthDp), color);
        }
    }
}
