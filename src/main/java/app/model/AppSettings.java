/*
 * Keeps the configuration the backend sends, plus the user's chosen language, as a single Realm
 * record. The primary key starts as ID, so every instance built without setId carries the same
 * key; saved through an insert-or-update call, it overwrites the stored record instead of adding
 * another. Realm persists the fields, not the methods, so the alias getters add no columns and
 * each alias reads the same stored value as its partner. Most fields are primitives that default
 * to false or null. Two flags are boxed Booleans with a FALSE default, and the page size starts at
 * 20.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The app's configuration from the backend (feature flags, list, translation and navigation
 * settings) plus the chosen language, stored in Realm as one record. Callers reach it under
 * several RealmQueries names (getSettings, findSettings, getAppSettings, configOf, getAppConfig,
 * get, getConfig, getListSettings, getCatalogSettings, getTranslationConfig) and spell some
 * getters two ways (getScrollTarget/getCheckoutScrollSelector, isNativeCart/isCartEventEnabled,
 * isUrlRoutingEnabled/isInAppNavigation/isInAppLinkHandlingEnabled, getTargetLanguage/getLanguage); each
 * group reads one field.
 */
public class AppSettings extends RealmObject {
    /**
     * Fixed key of the single settings record; a lookup by this id finds the record that a save of
     * a default-keyed instance wrote.
     */
    public static final String ID = "app";

    /**
     * If id is set to anything else, the instance becomes a separate record that a lookup by ID
     * will not find.
     */
    @PrimaryKey
    private String id = ID;
    private String appId;
    private boolean chatEnabled;
    private boolean messageMenuEnabled;
    private boolean nativeNavigationEnabled;
    private boolean inAppNavigation;
    private boolean cartEventEnabled;
    private String checkoutScrollSelector;
    private boolean translationEnabled;
    private String sourceLanguage;
    private String language;
    /**
     * Boxed, unlike the other flags, so it holds null if the setter is given one; the FALSE
     * initializer only applies to instances created in code.
     */
    private Boolean soldOutEnabled = Boolean.FALSE;
    private boolean vendorVisible;
    private boolean quickAddEnabled;
    private boolean recentlyViewedEnabled;
    private boolean quickSortEnabled;
    private boolean loyaltyEnabled;
    /**
     * Same boxed shape as soldOutEnabled: it starts as FALSE, but a null passed to the setter is
     * stored and returned as null.
     */
    private Boolean hideUnavailableProducts = Boolean.FALSE;
    /**
     * Starts at 20 for a new instance; the setter accepts any int, zero or negative included,
     * without a check.
     */
    private int resultsPerPage = 20;
    private String listingViewType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public boolean isMessageMenuEnabled() {
        return messageMenuEnabled;
    }

    public void setMessageMenuEnabled(boolean messageMenuEnabled) {
        this.messageMenuEnabled = messageMenuEnabled;
    }

    public boolean isNativeNavigationEnabled() {
        return nativeNavigationEnabled;
    }

    public void setNativeNavigationEnabled(boolean nativeNavigationEnabled) {
        this.nativeNavigationEnabled = nativeNavigationEnabled;
    }

    /**
     * Returns the primitive field autoboxed, so the result is never null even though the return
     * type is Boolean.
     */
    public Boolean isInAppLinkHandlingEnabled() {
        return inAppNavigation;
    }

    public boolean isInAppNavigation() {
        return inAppNavigation;
    }

    public boolean isUrlRoutingEnabled() {
        return inAppNavigation;
    }

    /**
     * The one setter behind the three navigation getters above; changing it flips all of them
     * together.
     */
    public void setInAppNavigation(boolean inAppNavigation) {
        this.inAppNavigation = inAppNavigation;
    }

    public boolean isCartEventEnabled() {
        return cartEventEnabled;
    }

    public boolean isNativeCart() {
        return cartEventEnabled;
    }

    /**
     * Drives both isCartEventEnabled and isNativeCart.
     */
    public void setCartEventEnabled(boolean cartEventEnabled) {
        this.cartEventEnabled = cartEventEnabled;
    }

    public String getCheckoutScrollSelector() {
        return checkoutScrollSelector;
    }

    public String getScrollTarget() {
        return checkoutScrollSelector;
    }

    /**
     * Feeds both getCheckoutScrollSelector and getScrollTarget; a null selector is stored and
     * returned as is.
     */
    public void setCheckoutScrollSelector(String checkoutScrollSelector) {
        this.checkoutScrollSelector = checkoutScrollSelector;
    }

    public boolean isTranslationEnabled() {
        return translationEnabled;
    }

    public void setTranslationEnabled(boolean translationEnabled) {
        this.translationEnabled = translationEnabled;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    /** The store language the user's content is shown (and translated) in. */
    public String getLanguage() {
        return language;
    }

    public String getTargetLanguage() {
        return language;
    }

    /**
     * Sets the value that both getLanguage and getTargetLanguage return; sourceLanguage is a
     * separate field and stays untouched.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public Boolean getSoldOutEnabled() {
        return soldOutEnabled;
    }

    public void setSoldOutEnabled(Boolean soldOutEnabled) {
        this.soldOutEnabled = soldOutEnabled;
    }

    public boolean isVendorVisible() {
        return vendorVisible;
    }

    public void setVendorVisible(boolean vendorVisible) {
        this.vendorVisible = vendorVisible;
    }

    public boolean isQuickAddEnabled() {
        return quickAddEnabled;
    }

    public void setQuickAddEnabled(boolean quickAddEnabled) {
        this.quickAddEnabled = quickAddEnabled;
    }

    public boolean isRecentlyViewedEnabled() {
        return recentlyViewedEnabled;
    }

    public void setRecentlyViewedEnabled(boolean recentlyViewedEnabled) {
        this.recentlyViewedEnabled = recentlyViewedEnabled;
    }

    public boolean isQuickSortEnabled() {
        return quickSortEnabled;
    }

    public void setQuickSortEnabled(boolean quickSortEnabled) {
        this.quickSortEnabled = quickSortEnabled;
    }

    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled;
    }

    public void setLoyaltyEnabled(boolean loyaltyEnabled) {
        this.loyaltyEnabled = loyaltyEnabled;
    }

    public Boolean getHideUnavailableProducts() {
        return hideUnavailableProducts;
    }

    public void setHideUnavailableProducts(Boolean hideUnavailableProducts) {
        this.hideUnavailableProducts = hideUnavailableProducts;
    }

    public int getResultsPerPage() {
        return resultsPerPage;
    }

    public void setResultsPerPage(int resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }

    public String getListingViewType() {
        return listingViewType;
    }

    public void setListingViewType(String listingViewType) {
        this.listingViewType = listingViewType;
    }
}
