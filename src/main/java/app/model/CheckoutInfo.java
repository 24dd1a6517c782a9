package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The id (and web URL) of the current Shopify checkout, kept in Realm between screens.
 */
public class CheckoutInfo extends RealmObject {
    /**
     * A fixed key keeps one checkout record. Saving again replaces the current checkout.
     */
    public static final String ID = "checkout";

    @PrimaryKey
    private String id = ID;
    private String checkoutId;
    private String webUrl;

    /**
     * Same field as getCheckoutId.
     */
    public String checkoutId() {
        return checkoutId;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
