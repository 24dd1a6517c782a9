package io.swagger.client.model;

/** A successful preview log-in: the previewed store and its backend access token. */
public class ShopneyMobileLoginSuccessDto {

    /**
     * Read-only: only deserialization fills these fields.
     */
    private String accessToken;
    private String storeId;
    private String storeName;

    public String getAccessToken() {
        return accessToken;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }
}
