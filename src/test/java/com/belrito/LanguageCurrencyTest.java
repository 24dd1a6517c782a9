package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;
import com.belrito.base.activity.CommonMultiStoreListActivity;
import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.view.ShopneyTabbar;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.res.R;
import com.google.gson.JsonObject;

import app.callback.RealmQueries;
import app.model.Category;
import app.model.ShowcaseItem;
import io.realm.Realm;
import stubs.StubServers;

/** Job LC: the language and currency screen from the More tab, and what the home screen does with its result. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LanguageCurrencyTest extends WithStubServers {
    /** Picking German saves it and restarts the app through the loader; the tabs read the Weglot stand-in's words. */
    @Test
    public void pickingGermanRestartsWithTranslatedTabs() throws Exception {
        Activity home = pickLanguage(StartRun.open(servers), "de");
        assertEquals(List.of("Hemden", "Laden", "Favoriten", "Mehr"), tabs(home));
        // The showcase and the collections come in German too.
        StartRun.waitFor(() -> "Sommerschlussverkauf".equals(showcaseName()) && "Hemden".equals(collectionName()));
    }

    private static String showcaseName() {
        // This gives null until the start has stored s1, so waitFor keeps polling instead of
        // throwing.
        ShowcaseItem item = Realm.getDefaultInstance().where(ShowcaseItem.class).equalTo("id", "s1").findFirst();
        return item == null ? null : item.getName();
    }

    private static String collectionName() {
        Category item = Realm.getDefaultInstance().where(Category.class).equalTo("id", "gid://shopify/Collection/1").findFirst();
        return item == null ? null : item.getName();
    }

    /** A device in Traditional Chinese (Taiwan), the store's Weglot languages offering it ("tw"): the start saves that language. */
    @Test
    public void taiwanDeviceGetsTraditionalChinese() throws Exception {
        servers.answerAt("/cdn.weglot.com/projects-settings/demo.json", 200,
                "{\"language_from\":\"en\",\"languages\":[{\"language_to\":\"de\"},{\"language_to\":\"tw\"}]}");
        // The default locale is shared by the whole JVM. It is saved here and put back in finally,
        // so later tests see the locale they started with.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.TAIWAN);
        try {
            StartRun.open(servers);
            StartRun.waitFor(() -> "tw".equals(RealmQueries.findSettings(Realm.getDefaultInstance()).getLanguage()));
        } finally {
            Locale.setDefault(device);
        }
    }

    /** The translate call failing: the menus keep their original titles. */
    @Test
    public void failedTranslationKeepsTheTitles() throws Exception {
        servers.failAt("/api.weglot.com/translate", 500);
        Activity home = pickLanguage(StartRun.open(servers), "de");
        assertEquals(List.of("Shirts", "Shop", "Favourites", "More"), tabs(home));
        StartRun.waitFor(() -> "Shirts".equals(collectionName()));
        assertEquals("Summer sale", showcaseName());
    }

    /** Picking EUR with the store's multi-currency: the collections come again in it, the grid's prices by the stand-in's rate. */
    @Test
    public void pickingEuroShowsTheGridInEuro() throws Exception {
        Activity home = openWithMultiCurrency();
        StartRun.waitFor(() -> prices(home).size() > 0);
        // The expected amount is the first shown price times 0.9, worked out before the switch:
        // 50.00 becomes "45.00". Locale.ROOT keeps the decimal separator a dot, whatever the
        // default locale is.
        String euro = String.format(Locale.ROOT, "%.2f", Double.parseDouble(prices(home).get(0)) * 0.9);
        CommonChooseLanguageAndCurrencyActivity picker = openPicker(home);
        select(picker.findViewById(R.id.currencySpinner), "EUR");
        giveResult(home, picker);
        StartRun.waitFor(() -> prices(home).contains(euro));
    }

    /** The currency refetch failing: the progress dialog still closes. */
    @Test
    public void failedCurrencyRefetchClosesTheProgress() throws Exception {
        Activity home = openWithMultiCurrency();
        CommonChooseLanguageAndCurrencyActivity picker = openPicker(home);
        select(picker.findViewById(R.id.currencySpinner), "EUR");
        servers.failAt("/" + StubServers.SHOP_HOST + "/api", 500);
        giveResult(home, picker);
        // This takes the dialog right after the result is given, which assumes the progress dialog
        // is the latest one.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        StartRun.waitFor(() -> !progress.isShowing());
    }

    /** The app started with the store's multi-currency on and one currency group (EUR for Germany). */
    private static Activity openWithMultiCurrency() throws Exception {
        JsonObject groups = new JsonObject();
        // The currency groups are JSON text stored as a string property, not as a nested array.
        groups.addProperty("currency_groups", "[{\"currency\":\"EUR\",\"countries\":[{\"code\":\"DE\"}]}]");
        StartRun.answerConfig(servers, "initialData", config -> {
            config.addProperty("multiCurrencyEnabled", true);
            // The config must already have an integrations object, or getAsJsonObject returns null
            // here.
            config.getAsJsonObject("integrations").add("shopneymc", groups);
        });
        return StartRun.open(servers);
    }

    /** Switching store from the backend's store list: the app restarts with the other store's menus. */
    @Test
    public void switchingStoreRestartsWithItsMenus() throws Exception {
        Activity home = StartRun.open(servers);
        CommonChooseLanguageAndCurrencyActivity picker = openPicker(home);
        StartRun.click(picker, "Store");
        Intent storesIntent = next(CommonMultiStoreListActivity.class);
        Activity stores = Robolectric.buildActivity(CommonMultiStoreListActivity.class, storesIntent).setup().get();
        StartRun.waitFor(() -> StartRun.texts(stores.getWindow().getDecorView()).contains("Second Store"));
        StartRun.click(stores, "Second Store");
        // The store list's result is passed to the picker explicitly before the picker's own
        // Apply.
        shadowOf(picker).receiveResult(storesIntent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        giveResult(home, picker);
        assertEquals(List.of("Outlet", "Extras"), tabs(followRestart()));
    }

    /** The amounts the shown grid's texts hold. */
    private static List<String> prices(Activity home) {
        List<String> prices = new ArrayList<>();
        if (StartRun.grid(home) != null) {
            for (String text : StartRun.texts(StartRun.grid(home))) {
                // Takes the first amount with two decimals from each text. Texts without one are
                // skipped. While the grid is absent the list is empty.
                Matcher amount = Pattern.compile("(\\d+\\.\\d\\d)").matcher(text);
                if (amount.find()) {
                    prices.add(amount.group(1));
                }
            }
        }
        return prices;
    }

    /** More -> "Language and currency", picks the language, applies; follows the restart to the new home screen. */
    private static Activity pickLanguage(Activity home, String code) throws InterruptedException {
        CommonChooseLanguageAndCurrencyActivity picker = openPicker(home);
        select(StartRun.find(picker.getWindow().getDecorView(), Spinner.class), code);
        giveResult(home, picker);
        return followRestart();
    }

    /** The loader that the home screen started, then the home screen it opens. */
    private static Activity followRestart() throws InterruptedException {
        // Building the loader makes it start the home screen. Only that next screen is kept.
        Robolectric.buildActivity(LiveConfigActivity.class, next(LiveConfigActivity.class)).setup();
        return Robolectric.buildActivity(Theme1MainTabbarActivity.class, next(Theme1MainTabbarActivity.class)).setup().get();
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Calls the listener directly, so the choice takes effect without running the
                // paused looper. If the item matches more than one position, the last one wins.
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
            }
        }
    }

    private static CommonChooseLanguageAndCurrencyActivity openPicker(Activity home) throws InterruptedException {
        StartRun.click(home, "More");
        StartRun.waitFor(() -> StartRun.texts(home.getWindow().getDecorView()).contains("Language and currency"));
        StartRun.click(home, "Language and currency");
        Intent intent = next(CommonChooseLanguageAndCurrencyActivity.class);
        return Robolectric.buildActivity(CommonChooseLanguageAndCurrencyActivity.class, intent).setup().get();
    }

    /** Taps "Apply" and gives the home screen the picker's result. */
    private static void giveResult(Activity home, Activity picker) {
        StartRun.click(picker, "Apply");
        ShadowActivity shadow = shadowOf(picker);
        // The intent names the picker's class so the result is matched to the request that started
        // the picker.
        shadowOf(home).receiveResult(new Intent(home, CommonChooseLanguageAndCurrencyActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The next started activity of this class (others started before it are passed over). */
    private static Intent next(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        StartRun.waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents of other classes, or with no component, are taken off the queue and dropped.
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> tabs(Activity home) {
        return StartRun.texts(StartRun.find(home.getWindow().getDecorView(), ShopneyTabbar.class));
    }
}
