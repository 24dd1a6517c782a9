/*
 * Holds one basket line as a plain Realm record keyed by id, with the product and variant it
 * points to, display text and image, price and quantity. Every member is a direct getter or
 * setter, so no value is derived or checked here.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A line of the basket (or an applied gift card shown as a line), stored in Realm by id.
 */
public class BasketItem extends RealmObject {
    @PrimaryKey
    private String id;
    private String productId;
    private String variantId;
    private String title;
    private String variantTitle;
    private String imageUrl;
    /**
     * Kept as text, so no arithmetic happens here; whatever string the caller sets is returned as
     * given.
     */
    private String price;
    /**
     * Starts at 0 for a new instance, and the setter accepts any int without a bounds check.
     */
    private int quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVariantTitle() {
        return variantTitle;
    }

    public void setVariantTitle(String variantTitle) {
        this.variantTitle = variantTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
