package io.swagger.client.model;

/** One store of a multi-store app: its name, logo and backend access token. */
public class MultiStoreDto {

    private String storeId;
    private String name;
    private String logoUrl;
    private String accessToken;

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Each store carries its own backend token, separate from the others.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
