package io.swagger.client.model;

/** The store's start configuration: shop, Storefront access and app settings. */
public class InitialDataConfigDto {

    private String storeId;
    private String storeName;
    private String shopDomain;
    /**
     * Access token for the Storefront API of shopDomain; the two are meant to be used together.
     */
    private String storefrontAccessToken;
    private String webUrl;
    private AppConfigDto config;
    private SocialMediaDto socialMedia;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    /** The shop's myshopify domain, e.g. "demo-store.myshopify.com". */
    public String getShopDomain() {
        return shopDomain;
    }

    public String getStorefrontAccessToken() {
        return storefrontAccessToken;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * No default, so this is null when the response lacks it; check it before reading settings.
     */
    public AppConfigDto getConfig() {
        return config;
    }

    /** The shop's social-media contact pages; null when the store has none. */
    public SocialMediaDto getSocialMedia() {
        return socialMedia;
    }
}
