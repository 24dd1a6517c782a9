package app.callback;

import com.belrito.BelritoApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.model.AppSettings;
import app.model.Category;
import app.model.MenuItem;
import app.model.Page;
import app.model.Product;
import app.model.SavedItem;
import app.model.ShowcaseItem;
import app.shopify.ResultCallback2;
import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.model.AppConfigDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ThemeConfigDTO;
import store.StoreSettings;

/** What the app keeps in Realm: settings, menus, showcase, collections and products, and the queries on them. */
public final class RealmQueries {
    private static final String THEME_CONFIG = "themeConfig";

    private RealmQueries() {
    }

    private static void save(Object object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (object instanceof Iterable) {
            realm.copyToRealmOrUpdate((Iterable) object);
        } else {
            realm.copyToRealmOrUpdate((io.realm.RealmModel) object);
        }
        realm.commitTransaction();
    }

    // Settings.

    /** The app's settings record (flags, list and translation settings, language); never null. */
    public static AppSettings getAppSettings(Realm realm) {
        AppSettings settings = realm.where(AppSettings.class).findFirst();
        return settings == null ? new AppSettings() : settings;
    }

    public static AppSettings getSettings(Realm realm) {
        return getAppSettings(realm);
    }

    public static AppSettings findSettings(Realm realm) {
        return getAppSettings(realm);
    }

    public static AppSettings getAppConfig(Realm realm) {
        return getAppSettings(realm);
    }

    public static AppSettings getConfig(Realm realm) {
        return getAppSettings(realm);
    }

    public static AppSettings getListSettings(Realm realm) {
        return getAppSettings(realm);
    }

    public static AppSettings getGeneralSettings(Realm realm) {
        return getAppSettings(realm);
    }

    public static AppSettings getTranslationConfig(Realm realm) {
        return getAppSettings(realm);
    }

    public static String getListingViewType() {
        return getAppSettings(Realm.getDefaultInstance()).getListingViewType();
    }

    /** The store and its shop (domain, Storefront token, web site, button colours); null before the first config. */
    public static StoreSettings getStoreSettings(Realm realm) {
        return realm.where(StoreSettings.class).findFirst();
    }

    public static StoreSettings getShop(Realm realm) {
        return getStoreSettings(realm);
    }

    public static StoreSettings getStoreConfig(Realm realm) {
        return getStoreSettings(realm);
    }

    /** Stores the backend's initial config: the store and shop, and the app's settings. */
    public static void saveInitialData(InitialDataConfigDto dto) {
        Realm realm = Realm.getDefaultInstance();
        StoreSettings store = getStoreSettings(realm);
        if (store == null) {
            store = new StoreSettings();
        }
        store.setStoreId(dto.getStoreId());
        store.setStoreName(dto.getStoreName());
        store.setShopDomain(dto.getShopDomain());
        store.setStorefrontToken(dto.getStorefrontAccessToken());
        store.setWebUrl(dto.getWebUrl());
        AppSettings settings = getAppSettings(realm);
        AppConfigDto config = dto.getConfig() == null ? new AppConfigDto() : dto.getConfig();
        settings.setChatEnabled(config.isChatEnabled());
        settings.setMessageMenuEnabled(config.isMessageMenuEnabled());
        settings.setTranslationEnabled(config.isTranslationEnabled());
        settings.setSourceLanguage(config.getSourceLanguage());
        settings.setQuickSortEnabled(config.isQuickSortEnabled());
        settings.setSoldOutEnabled(config.isSoldOutEnabled());
        settings.setVendorVisible(config.isVendorVisible());
        settings.setQuickAddEnabled(config.isQuickAddEnabled());
        settings.setListingViewType(config.getListingViewType());
        settings.setResultsPerPage(config.getPageSize());
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(store);
        realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();
    }

    public static void saveThemeConfig(ThemeConfigDTO config) {
        save(new SavedItem(THEME_CONFIG, THEME_CONFIG, new Gson().toJson(config)));
    }

    public static ThemeConfigDTO getThemeConfig(Realm realm) {
        SavedItem item = realm.where(SavedItem.class).equalTo("id", THEME_CONFIG).findFirst();
        return item == null ? new ThemeConfigDTO() : new Gson().fromJson(item.getJson(), ThemeConfigDTO.class);
    }

    /** The store language matched to the device's (job.DispatchTask); findSettings(realm).getLanguage() reads it. */
    public static void saveLanguage(String language) {
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = getAppSettings(realm);
        realm.beginTransaction();
        settings.setLanguage(language);
        realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();
    }

    public static void setSourceLanguage(String language) {
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = getAppSettings(realm);
        realm.beginTransaction();
        settings.setSourceLanguage(language);
        realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();
    }

    /** Whether the content must be translated again because the store language changed. */
    public static void setLanguageChanged(boolean changed) {
        BelritoApplication.instance.preferences.edit().putBoolean("languageChanged", changed).apply();
    }

    // Menus and showcase.

    public static void saveMenus(List<MenuItem> menus) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(MenuItem.class);
        realm.copyToRealmOrUpdate(menus);
        realm.commitTransaction();
    }

    /** The top-level menu entries, in the backend's order. */
    public static List<MenuItem> getMenuItems(Realm realm) {
        List<MenuItem> top = new ArrayList<>();
        for (MenuItem item : realm.where(MenuItem.class).findAll()) {
            if (item.getParentMenuId() == null) {
                top.add(item);
            }
        }
        return top;
    }

    public static MenuItem getMenuItem(Realm realm, String menuId) {
        return realm.where(MenuItem.class).equalTo("menuId", menuId).findFirst();
    }

    public static void saveShowcase(List<ShowcaseItem> showcase) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(ShowcaseItem.class);
        realm.copyToRealmOrUpdate(showcase);
        realm.commitTransaction();
    }

    public static void savePage(Object page) {
        save(page);
    }

    /** Saves the page, then reports success to the callback. */
    public static void savePage(Object page, ResultCallback2 saved) {
        save(page);
        saved.onResult(true);
    }

    // Collections and products.

    /** Stores the store's collections (as categories) and reports true. */
    public static void saveCollections(ArrayList collections, ResultCallback2 callback) {
        save(collections);
        callback.onResult(true);
    }

    public static Category findCategory(Realm realm, String id) {
        return realm.where(Category.class).equalTo("id", id).findFirst();
    }

    /** Stores the products (a page of a list) and reports them as the first result. */
    public static void saveProducts(List products, ResultCallback2 callback) {
        RealmList<Product> saved = new RealmList<>();
        saved.addAll(products);
        save(saved);
        callback.onResult(true, saved);
    }

    public static Product findProductById(Realm realm, String id) {
        return realm.where(Product.class).equalTo("id", id).findFirst();
    }

    public static List<Product> findFavorites(Realm realm) {
        return realm.where(Product.class).equalTo("favorite", true).findAll();
    }
}
