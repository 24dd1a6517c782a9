/*
 * Reads and writes the app's Realm data: the settings and store records, menus, showcase, pages,
 * articles, collections, products and the customer session. Most writes go through save, which
 * opens the default Realm, keeps each re-stored product's favourite flag and upserts the records
 * in one transaction. The theme config and search filters are kept as JSON in SavedItem rows. Many
 * getters are aliases for one query, such as getAppSettings or getStoreSettings.
 */
package app.callback;

import com.belrito.BelritoApplication;
import android.content.Context;

import com.belrito.base.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.model.AppSettings;
import app.model.BasketItem;
import app.model.CartProductItem;
import app.model.Article;
import app.model.Customer;
import app.model.Category;
import app.model.CheckoutInfo;
import app.model.MenuItem;
import app.model.Page;
import app.model.Product;
import app.model.SavedItem;
import app.model.SearchSettings;
import app.model.ShowcaseItem;
import app.model.VariantModel;
import app.models.ProductItem;
import app.shopify.CompletionCallback;
import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.model.AppConfigDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ProductDetailConfigDto;
import io.swagger.client.model.ThemeConfigDTO;
import filters.FilterGroup;
import realmmodel.Integration;
import store.StoreSettings;

/** What the app keeps in Realm: settings, menus, showcase, collections and products, and the queries on them. */
public final class RealmQueries {
    /**
     * The theme config's row id and key in SavedItem; getThemeConfig looks it up by this id.
     */
    private static final String THEME_CONFIG = "themeConfig";
    /**
     * The SavedItem row id under which the search filter groups are kept as JSON.
     */
    private static final String FILTER_ITEMS = "filterItems";

    private RealmQueries() {
    }

    /**
     * Upserts one record or a whole Iterable in a single transaction. copyToRealmOrUpdate needs
     * every saved class to have a primary key.
     */
    private static void save(Object object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A product stored again keeps its stored favourite flag (a mapped product's is false).
        for (Object item : object instanceof Iterable ? (Iterable<?>) object : List.of(object)) {
            // The stored copy is read inside the transaction, before the upsert overwrites it. For
            // example, a stored favourite product re-mapped with favorite false keeps true.
            Product stored = item instanceof Product ? findProductById(realm, ((Product) item).getId()) : null;
            if (stored != null) {
                ((Product) item).setFavorite(stored.isFavorite());
            }
        }
        // The upsert replaces each stored field with the given object's values, which is why the
        // favourite flag was copied above.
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
        // With no stored record, a new unmanaged AppSettings with default values is returned.
        // Changes to it persist only once it is copied into Realm, as saveLanguage does.
        AppSettings settings = realm.where(AppSettings.class).findFirst();
        return settings == null ? new AppSettings() : settings;
    }

    /**
     * This method and the nine readers below, down to getTranslationConfig, all return the same
     * record as getAppSettings.
     */
    public static AppSettings configOf(Realm realm) {
        return getAppSettings(realm);
    }

    public static AppSettings get(Realm realm) {
        return getAppSettings(realm);
    }

    public static AppSettings getCatalogSettings(Realm realm) {
        return getAppSettings(realm);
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

    /**
     * Reads through the default Realm instance, so no Realm has to be passed in.
     */
    public static String getListingViewType() {
        return getAppSettings(Realm.getDefaultInstance()).getListingViewType();
    }

    /** The store and its shop (domain, Storefront token, web site, button colours); null before the first config. */
    public static StoreSettings getStoreSettings(Realm realm) {
        // Returns null, not a default, until saveInitialData has stored a record; the five aliases
        // below return the same.
        return realm.where(StoreSettings.class).findFirst();
    }

    public static StoreSettings getShopSettings(Realm realm) {
        return getStoreSettings(realm);
    }

    public static StoreSettings getShopInfo(Realm realm) {
        return getStoreSettings(realm);
    }

    public static StoreSettings storeOf(Realm realm) {
        return getStoreSettings(realm);
    }

    public static StoreSettings getShop(Realm realm) {
        return getStoreSettings(realm);
    }

    public static StoreSettings getStoreConfig(Realm realm) {
        return getStoreSettings(realm);
    }

    /** Stores the backend's initial config: the store and shop, and the app's settings. */
    public static void saveInitialData(InitialDataConfigDto dto) {
        // The existing store record is updated in place when there is one, so only one
        // StoreSettings record is kept.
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
        if (dto.getConfig() != null) {
            store.setInstantCartEnabled(dto.getConfig().isInstantCartEnabled());
            // A missing payment option list is stored as an empty list. The options are copied
            // into a RealmList through an array.
            store.setPaymentOptions(dto.getConfig().getPaymentOptions() == null ? new RealmList<>() : new RealmList<>(dto.getConfig().getPaymentOptions().toArray(new String[0])));
        }
        AppSettings settings = getAppSettings(realm);
        // Without a config, a default AppConfigDto stands in, so every settings flag takes that
        // object's default value.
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
        settings.setRecentlyViewedEnabled(config.isRecentlyViewedEnabled());
        settings.setInAppNavigation(config.isInAppNavigation());
        settings.setNativeNavigationEnabled(config.isNativeNavigationEnabled());
        settings.setCartEventEnabled(config.isCartEventEnabled());
        settings.setCheckoutScrollSelector(config.getCheckoutScrollSelector());
        // The loyalty integration's "links" setting: its pages' store links open the native screens.
        Map<String, String> loyalty = config.getIntegrations() == null ? null : config.getIntegrations().get("loyalty");
        // Boolean.parseBoolean gives true only for the text "true" in any case; a missing
        // integration, a missing "links" entry or any other value gives false.
        settings.setLoyaltyEnabled(loyalty != null && Boolean.parseBoolean(loyalty.get("links")));
        // The store and the settings are committed together in one transaction.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(store);
        realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();
    }

    /**
     * Stores the theme config. The product queries then select the metafields it names: its
     * PAGEREF_METAFIELD tabs' and the rich-text description's.
     */
    public static void saveThemeConfig(ThemeConfigDTO config) {
        // The whole config is stored as one JSON row and read back by getThemeConfig.
        save(new SavedItem(THEME_CONFIG, THEME_CONFIG, new Gson().toJson(config)));
        // The identifiers are cleared first, so a config without such tabs or a rich-text field
        // leaves no metafields selected.
        AppUtils.metafieldIdentifiers.clear();
        ProductDetailConfigDto detail = config.getProductDetailConfig();
        if (detail != null) {
            List<ProductDetailConfigDto.TabSource> sources = new ArrayList<>();
            // A null tab list is treated as empty. For example, two tabs of which one is
            // PAGEREF_METAFIELD, plus a rich-text metafield, give two identifiers.
            for (ProductDetailConfigDto.Tab tab : detail.getTabs() == null ? new ArrayList<ProductDetailConfigDto.Tab>() : detail.getTabs()) {
                if ("PAGEREF_METAFIELD".equals(tab.getType())) {
                    sources.add(tab.getSource());
                }
            }
            if (detail.getRichTextMetafield() != null) {
                sources.add(detail.getRichTextMetafield());
            }
            for (ProductDetailConfigDto.TabSource source : sources) {
                // Each source's namespace and key become one identifier that the product queries
                // ask for.
                AppUtils.metafieldIdentifiers.add(new com.shopify.buy3.Storefront.HasMetafieldsIdentifier(source.getNamespace(), source.getKey()));
            }
        }
    }

    public static ThemeConfigDTO getThemeConfig(Realm realm) {
        // Without a stored row, an empty ThemeConfigDTO is returned instead of null.
        SavedItem item = realm.where(SavedItem.class).equalTo("id", THEME_CONFIG).findFirst();
        return item == null ? new ThemeConfigDTO() : new Gson().fromJson(item.getJson(), ThemeConfigDTO.class);
    }

    /** The store language matched to the device's (job.DispatchTask); findSettings(realm).getLanguage() reads it. */
    public static void saveLanguage(String language) {
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = getAppSettings(realm);
        // The setter runs inside the transaction because the record may already be managed by
        // Realm.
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
        // The flag goes to shared preferences, not Realm, under "languageChanged"; apply writes it
        // in the background.
        BelritoApplication.instance.preferences.edit().putBoolean("languageChanged", changed).apply();
    }

    // Menus and showcase.

    public static void saveMenus(List<MenuItem> menus) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // All menus are deleted and the new ones inserted in the same transaction, so menus
        // missing from the new list do not remain.
        realm.delete(MenuItem.class);
        realm.copyToRealmOrUpdate(menus);
        realm.commitTransaction();
    }

    /** Stores a translated list: the menus, which replace the stored ones. */
    public static void storeList(List list) {
        // The raw list is passed as menus, so it must hold MenuItem records.
        saveMenus(list);
    }

    /** Keeps a list of records in the store (insert or update). */
    public static void cacheList(List list) {
        save(list);
    }

    public static void persistList(List list) {
        save(list);
    }

    /** The top-level menu entries, in the backend's order. */
    public static List<MenuItem> getMenuItems(Realm realm) {
        List<MenuItem> top = new ArrayList<>();
        // Only entries without a parent are kept; sub-menus are reached through their parents.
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

    /**
     * Like saveMenus, the whole showcase is replaced, with the delete and the insert in one
     * transaction.
     */
    public static void saveShowcase(List<ShowcaseItem> showcase) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(ShowcaseItem.class);
        realm.copyToRealmOrUpdate(showcase);
        realm.commitTransaction();
    }

    /** The automatic showcases' products, and for each showcase the list of its product entries. */
    public static void saveShowcaseProducts(List products, Map<ShowcaseItem, RealmList<ProductItem>> entries) {
        // The products are committed in their own transaction before the showcases are updated in
        // a second one.
        save(products);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Map.Entry<ShowcaseItem, RealmList<ProductItem>> entry : entries.entrySet()) {
            entry.getKey().setProducts(entry.getValue());
            realm.copyToRealmOrUpdate(entry.getKey());
        }
        realm.commitTransaction();
    }

    public static void savePage(Object page) {
        save(page);
    }

    /** Saves the page, then reports success to the callback. */
    public static void savePage(Object page, CompletionCallback saved) {
        save(page);
        // Success is reported with no values, unlike the other saving methods that pass on what
        // they stored.
        saved.onResult(true);
    }

    /** The stored menus are dropped (a store switch), so the next start loads the new store's. */
    public static void syncMenus(Realm realm, Context context, boolean keepTabs, boolean keepDrawer) {
        // Only the menu records are deleted; settings, products and every other stored record
        // stay.
        realm.beginTransaction();
        realm.delete(MenuItem.class);
        realm.commitTransaction();
    }

    /** The basket's stored checkout (its id and web address), or null. */
    public static CheckoutInfo findCheckout(Realm realm) {
        return realm.where(CheckoutInfo.class).findFirst();
    }

    public static StoreSettings findShop(Realm realm) {
        return getStoreSettings(realm);
    }

    // Customer.

    /** The logged-in customer, or null. */
    public static Customer getCustomer(Realm realm) {
        return realm.where(Customer.class).findFirst();
    }

    public static Customer getCustomerSession(Realm realm) {
        return getCustomer(realm);
    }

    public static void saveAccessToken(Realm realm, String token, Date expiresAt) {
        Customer customer = getCustomer(realm);
        // A first session creates the customer with the fixed id "customer", so later tokens
        // update that same record.
        if (customer == null) {
            customer = new Customer();
            customer.setCustomerId("customer");
        }
        // The setters run inside the transaction because a stored customer is a managed Realm
        // object.
        realm.beginTransaction();
        customer.setAccessToken(token);
        customer.setAccessTokenExpiresAt(expiresAt);
        realm.copyToRealmOrUpdate(customer);
        realm.commitTransaction();
    }

    /** The review integration when it is on: after an order the customer is asked for a review. */
    public static Integration findPendingReview(Realm realm) {
        Integration review = Integration.find(Integration.REVIEW);
        // An integration that is present but switched off gives null, the same as no integration.
        return review != null && review.isEnabled() ? review : null;
    }

    // Search data.

    public static SearchSettings findSearchSettings(Realm realm) {
        SearchSettings settings = realm.where(SearchSettings.class).findFirst();
        // Never null: with nothing stored, a default SearchSettings is returned unmanaged.
        return settings == null ? new SearchSettings() : settings;
    }

    /** The stored search filter groups (by id, or all). */
    public static List<FilterGroup> getFilterItems(Realm realm) {
        SavedItem item = realm.where(SavedItem.class).equalTo("id", FILTER_ITEMS).findFirst();
        List<FilterGroup> groups = item == null ? null
                : new Gson().fromJson(item.getJson(), new TypeToken<List<FilterGroup>>() { }.getType());
        return groups == null ? new ArrayList<>() : groups;
    }

    public static List<FilterGroup> findAll(Realm realm) {
        return getFilterItems(realm);
    }

    /**
     * Groups come back in their stored order, not in the order of ids; an id listed twice still
     * gives its group once.
     */
    public static List<FilterGroup> findAllByIds(Realm realm, List<String> ids) {
        List<FilterGroup> groups = new ArrayList<>();
        for (FilterGroup group : getFilterItems(realm)) {
            if (ids.contains(group.id)) {
                groups.add(group);
            }
        }
        return groups;
    }

    // Content.

    public static List<Article> getArticles(Realm realm) {
        return realm.where(Article.class).findAll();
    }

    public static void saveArticles(List articles, CompletionCallback saved) {
        save(articles);
        // The callback gets the list as passed in, after save has applied the favourite flags to
        // its products.
        saved.onResult(true, articles);
    }

    public static void saveVariants(List variants) {
        save(variants);
    }

    /** Stores the products a page's service loaded, then reports them. */
    public static void saveProductFeed(List products, CompletionCallback saved) {
        saveProducts(products, saved);
    }

    public static void saveVariant(VariantModel variant) {
        save(variant);
    }

    /** Stores a list of saved records (translated pages, menus, showcase). */
    public static void saveList(List list) {
        save(list);
    }

    // Collections and products.

    public static void saveProduct(Product product) {
        save(product);
    }

    public static void saveProduct(Product product, CompletionCallback saved) {
        save(product);
        saved.onResult(true, product);
    }

    /** Stores products that may already be stored (a collection page), then reports them. */
    public static void mergeProducts(List products, CompletionCallback callback) {
        saveProducts(products, callback);
    }

    public static void saveCollections(ArrayList collections) {
        save(collections);
    }

    /** Stores the store's collections (as categories) and reports them. */
    public static void saveCollections(ArrayList collections, CompletionCallback callback) {
        // The runnable is run on the calling thread, so the storing and the callback happen before
        // this method returns.
        new app.shopify.ListResultRunnable(collections, callback, 1).run();
    }

    public static void cacheCollections(List collections) {
        save(collections);
    }

    public static void cacheProducts(List products) {
        save(products);
    }

    public static void cacheVariants(List variants) {
        save(variants);
    }

    public static Category findCategory(Realm realm, String id) {
        return realm.where(Category.class).equalTo("id", id).findFirst();
    }

    /** Stores the products (a page of a list) and reports them as the first result. */
    public static void saveProducts(List products, CompletionCallback callback) {
        RealmList<Product> saved = new RealmList<>();
        // The products are gathered into a RealmList, and that same list is both saved and
        // reported.
        saved.addAll(products);
        save(saved);
        // The reported products are the given objects, carrying the favourite flags that save
        // restored from the stored copies.
        callback.onResult(true, saved);
    }

    /** The basket's lines as the checkout last gave them. */
    public static ArrayList<BasketItem> getBasketItems() {
        // The ArrayList is new, but its items are the live records of the default Realm.
        return new ArrayList<>(Realm.getDefaultInstance().where(BasketItem.class).findAll());
    }

    /** A stored variant (of a stored product) by its id, or null. */
    public static CartProductItem findVariant(Realm realm, String variantId) {
        return realm.where(CartProductItem.class).equalTo("variantId", variantId).findFirst();
    }

    public static Product getProduct(Realm realm, String id) {
        return findProductById(realm, id);
    }

    public static Page getPageById(String id) {
        return Realm.getDefaultInstance().where(Page.class).equalTo("id", id).findFirst();
    }

    public static Page getPageByHandle(String handle) {
        return Realm.getDefaultInstance().where(Page.class).equalTo("handle", handle).findFirst();
    }

    public static Product findProduct(Realm realm, String id) {
        return findProductById(realm, id);
    }

    public static Product getProductByHandle(Realm realm, String handle) {
        return realm.where(Product.class).equalTo("handle", handle).findFirst();
    }

    public static Category findCategoryByName(Realm realm, String name) {
        return realm.where(Category.class).equalTo("title", name).findFirst();
    }

    public static Category getCategoryByHandle(Realm realm, String handle) {
        return realm.where(Category.class).equalTo("handle", handle).findFirst();
    }

    public static Category getCategory(Realm realm, String id) {
        return findCategory(realm, id);
    }

    public static Product findProductById(Realm realm, String id) {
        return realm.where(Product.class).equalTo("id", id).findFirst();
    }

    public static List<Product> findFavorites(Realm realm) {
        // The favourite flag survives re-saves because save copies it from the stored product.
        return realm.where(Product.class).equalTo("favorite", true).findAll();
    }
}
