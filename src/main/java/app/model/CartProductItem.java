/*
 * Stores a product variant as a Realm record keyed by variantId, with its product id, price data,
 * stock limits and option lists, and turns the raw price fields into display strings. Prices are
 * nullable Doubles: getPriceValue maps a missing price to 0, and getFormattedCompareAtPrice
 * compares against that value to decide whether a compare-at price is shown. Both formatted
 * getters hand the text formatting to Product.format together with the stored currency code.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import realmmodel.SelectedOption;

/**
 * A product variant stored in Realm, looked up by its variant id. Its option values are read as
 * getOptions, getVariantInfos and getVariants (one list).
 */
public class CartProductItem extends RealmObject {
    /**
     * The variant id is the primary key, and getId returns it too, so there is no separate id
     * field.
     */
    @PrimaryKey
    private String variantId;
    private String productId;
    private String title;
    private String imageUrl;
    /**
     * Boxed so an unknown price can be null; getPriceValue and getFormattedCompareAtPrice treat
     * that null as 0.
     */
    private Double priceAmount;
    private Double compareAtPriceAmount;
    private String currencyCode;
    private boolean availableForSale;
    /**
     * Both stock limits are boxed and may be null; nothing in this class reads or clamps them.
     */
    private Integer quantityAvailable;
    private Integer maxQuantity;
    private String extraInfo;
    /**
     * Starts as an empty list, so the getters return a non-null list on a fresh instance;
     * setOptions may still replace it with null.
     */
    private RealmList<VariantInfoEditor> options = new RealmList<>();
    private RealmList<SelectedOption> selectedOptions = new RealmList<>();

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getId() {
        return variantId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getPriceAmount() {
        return priceAmount;
    }

    public void setPriceAmount(Double priceAmount) {
        this.priceAmount = priceAmount;
    }

    /** The price as a number, 0 when unknown. */
    public double getPriceValue() {
        // Unboxes only when the price is non-null, so a missing price gives 0.0 rather than a
        // NullPointerException.
        return priceAmount == null ? 0d : priceAmount;
    }

    public Double getCompareAtPriceAmount() {
        return compareAtPriceAmount;
    }

    public void setCompareAtPriceAmount(Double compareAtPriceAmount) {
        this.compareAtPriceAmount = compareAtPriceAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /** The price with its currency, as Product.getFormattedPrice writes it. */
    public String getFormattedPrice() {
        return Product.format(priceAmount, currencyCode);
    }

    /** The compare-at price with its currency; empty unless it is above the price. */
    public String getFormattedCompareAtPrice() {
        // For a price of 25.0: a compare-at of 30.0 is formatted, while 25.0, 20.0 or null gives
        // an empty string. With a null price, getPriceValue is 0, so any positive compare-at is
        // formatted.
        if (compareAtPriceAmount == null || compareAtPriceAmount <= getPriceValue()) {
            return "";
        }
        return Product.format(compareAtPriceAmount, currencyCode);
    }

    public boolean isAvailableForSale() {
        return availableForSale;
    }

    public void setAvailableForSale(boolean availableForSale) {
        this.availableForSale = availableForSale;
    }

    public Integer getQuantityAvailable() {
        return quantityAvailable;
    }

    public void setQuantityAvailable(Integer quantityAvailable) {
        this.quantityAvailable = quantityAvailable;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(Integer maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * All three option getters return the same list object, so a change made through one is
     * visible through the others.
     */
    public RealmList<VariantInfoEditor> getOptions() {
        return options;
    }

    public RealmList<VariantInfoEditor> getVariantInfos() {
        return options;
    }

    public RealmList<VariantInfoEditor> getVariants() {
        return options;
    }

    public void setOptions(RealmList<VariantInfoEditor> options) {
        this.options = options;
    }

    public RealmList<SelectedOption> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(RealmList<SelectedOption> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }
}
