package store;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The store and its Shopify shop (ids, domain, Storefront token, web URL) and the store's look
 * (button colours, font), stored in Realm as one record. Callers reach it as getStoreSettings,
 * getShopSettings, getShopInfo, storeOf, getShop, findShop and getStoreConfig; the domain is read
 * as getShopDomain, getDomain and domain() (one field). Colours are "#RRGGBB" and default to the
 * dialog colours the callers fall back to.
 */
public class StoreSettings extends RealmObject {
    /**
     * The one primary key value. The store is kept as a single record, so saving another copy with
     * this id updates that record instead of adding a second.
     */
    public static final String ID = "store";

    @PrimaryKey
    private String id = ID;
    private String storeId;
    private String storeName;
    private String shopDomain;
    private String storefrontToken;
    private String webUrl;
    /**
     * Defaults for an object built without server colours, so it still has usable "#RRGGBB" values
     * for every button.
     */
    private String primaryButtonColor = "#29D093";
    private String primaryButtonTextColor = "#FFFFFF";
    private String secondaryButtonColor = "#F74962";
    private String secondaryButtonTextColor = "#FFFFFF";
    private String fontConfig;
    /**
     * False until set, so instant cart stays off unless the store turns it on.
     */
    private boolean instantCartEnabled;
    /**
     * Starts as an empty list, so a new object reads as having no payment options rather than
     * null.
     */
    private RealmList<String> paymentOptions = new RealmList<>();

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getShopDomain() {
        return shopDomain;
    }

    /**
     * The same field as getShopDomain and domain(). A change to how the domain is stored must
     * reach all three readers.
     */
    public String getDomain() {
        return shopDomain;
    }

    public String domain() {
        return shopDomain;
    }

    public void setShopDomain(String shopDomain) {
        this.shopDomain = shopDomain;
    }

    public String getStorefrontToken() {
        return storefrontToken;
    }

    public void setStorefrontToken(String storefrontToken) {
        this.storefrontToken = storefrontToken;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPrimaryButtonColor() {
        return primaryButtonColor;
    }

    public void setPrimaryButtonColor(String primaryButtonColor) {
        this.primaryButtonColor = primaryButtonColor;
    }

    public String getPrimaryButtonTextColor() {
        return primaryButtonTextColor;
    }

    public void setPrimaryButtonTextColor(String primaryButtonTextColor) {
        this.primaryButtonTextColor = primaryButtonTextColor;
    }

    public String getSecondaryButtonColor() {
        return secondaryButtonColor;
    }

    public void setSecondaryButtonColor(String secondaryButtonColor) {
        this.secondaryButtonColor = secondaryButtonColor;
    }

    public String getSecondaryButtonTextColor() {
        return secondaryButtonTextColor;
    }

    public void setSecondaryButtonTextColor(String secondaryButtonTextColor) {
        this.secondaryButtonTextColor = secondaryButtonTextColor;
    }

    /** The store's font family name; null when the store uses the default fonts. */
    public String getFontConfig() {
        return fontConfig;
    }

    public void setFontConfig(String fontConfig) {
        this.fontConfig = fontConfig;
    }

    public boolean isInstantCartEnabled() {
        return instantCartEnabled;
    }

    public void setInstantCartEnabled(boolean instantCartEnabled) {
        this.instantCartEnabled = instantCartEnabled;
    }

    public RealmList<String> getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(RealmList<String> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }
}
