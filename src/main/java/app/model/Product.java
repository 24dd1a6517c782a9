/*
 * Holds a product as stored in Realm, keyed by id, and derives display text from its raw fields.
 * Prices are nullable Doubles: getPrice and getComparePrice turn them into plain decimal text
 * through plain, while the formatted getters go through format with the stored currency code.
 * prepareMedia builds the media list from the image URLs when that list is empty. equals and
 * hashCode compare ids only, so two loaded copies of one product count as equal.
 */
package app.model;

import com.belrito.base.model.Media;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;
import java.util.Objects;

/**
 * A Shopify product as the app stores it in Realm. Callers spell some members two ways
 * (getTitle/getName, getVariants/getCartItems, getTags/getAllTags, isAvailable/isAvailableForSale);
 * each pair reads one field.
 */
public class Product extends RealmObject {
    /**
     * Primary key, so saving another object with the same id replaces this record; equals and
     * hashCode use it too.
     */
    @PrimaryKey
    private String id;
    private String handle;
    private String title;
    private String description;
    private String vendor;
    private String productType;
    private String imageUrl;
    /**
     * Nullable: null means the price is unknown, which each price getter maps to its own empty
     * value (0, null or empty text).
     */
    private Double priceAmount;
    private Double compareAtPriceAmount;
    private String currencyCode;
    private boolean availableForSale;
    private boolean favorite;
    /** The basket doesn't cap this product's quantity at its stock. */
    private boolean stockCheckSkipped;
    /**
     * The lists start empty so a newly built product never hands out a null list; the setters can
     * still replace them with null, which prepareMedia checks for both images and mediaList.
     */
    private RealmList<String> tags = new RealmList<>();
    private RealmList<String> collections = new RealmList<>();
    private RealmList<String> images = new RealmList<>();
    private RealmList<Media> mediaList = new RealmList<>();
    private RealmList<CartProductItem> variants = new RealmList<>();
    private RealmList<VariantType> variantTypes = new RealmList<>();
    private RealmList<Metafield> metafields = new RealmList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return id;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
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
        // The null check keeps unboxing from throwing, so a missing price reads as 0.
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

    /** The price as plain decimal text ("19.9"), null when unknown. */
    public String getPrice() {
        return plain(priceAmount);
    }

    /** The compare-at price as plain decimal text, null when unknown. */
    public String getComparePrice() {
        return plain(compareAtPriceAmount);
    }

    /** The price with its currency, for example "$19.90"; empty when unknown. */
    public String getFormattedPrice() {
        return format(priceAmount, currencyCode);
    }

    /** The compare-at price with its currency; empty unless it is above the price. */
    public String getFormattedCompareAtPrice() {
        // Shown only when it is a higher earlier price: compare-at 25.0 over price 19.9 with USD
        // gives "$25.00", while 19.9 over 19.9 gives empty text. A null price counts as 0 here, so
        // any positive compare-at price is shown.
        if (compareAtPriceAmount == null || compareAtPriceAmount <= getPriceValue()) {
            return "";
        }
        return format(compareAtPriceAmount, currencyCode);
    }

    public boolean isAvailableForSale() {
        return availableForSale;
    }

    public boolean isAvailable() {
        return availableForSale;
    }

    public void setAvailableForSale(boolean availableForSale) {
        this.availableForSale = availableForSale;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public RealmList<String> getTags() {
        return tags;
    }

    public RealmList<String> getAllTags() {
        return tags;
    }

    public void setTags(RealmList<String> tags) {
        this.tags = tags;
    }

    public RealmList<String> getCollections() {
        return collections;
    }

    public void setCollections(RealmList<String> collections) {
        this.collections = collections;
    }

    public RealmList<String> getImages() {
        return images;
    }

    public void setImages(RealmList<String> images) {
        this.images = images;
    }

    public RealmList<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(RealmList<Media> mediaList) {
        this.mediaList = mediaList;
    }

    /** Fills an empty media list from the product images, so the pager always has entries. */
    public void prepareMedia() {
        // On a managed Realm object this method writes fields, so it has to run inside a write
        // transaction.
        if (mediaList == null) {
            mediaList = new RealmList<>();
        }
        // Filling only an empty list keeps repeated calls from adding the images twice.
        if (mediaList.isEmpty()) {
            // The image list wins over the single imageUrl; with neither, the media list stays
            // empty.
            if (images != null && !images.isEmpty()) {
                for (String url : images) {
                    mediaList.add(new Media(Media.TYPE_IMAGE, url));
                }
            } else if (imageUrl != null) {
                mediaList.add(new Media(Media.TYPE_IMAGE, imageUrl));
            }
        }
    }

    public RealmList<CartProductItem> getVariants() {
        return variants;
    }

    public RealmList<CartProductItem> getCartItems() {
        return variants;
    }

    public void setVariants(RealmList<CartProductItem> variants) {
        this.variants = variants;
    }

    public RealmList<VariantType> getVariantTypes() {
        return variantTypes;
    }

    public void setVariantTypes(RealmList<VariantType> variantTypes) {
        this.variantTypes = variantTypes;
    }

    public RealmList<Metafield> getMetafields() {
        return metafields;
    }

    /** Two products are the same when their ids are (lists of viewed products rely on this). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A product without an id equals only itself, and ids are compared with equals, so two
        // Realm copies of one record match.
        return o instanceof Product && id != null && id.equals(((Product) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0 through Objects.hashCode.
        return Objects.hashCode(id);
    }

    static String plain(Double amount) {
        // BigDecimal.valueOf goes through Double.toString, and stripping trailing zeros before
        // plain output avoids exponent form: 19.90 gives "19.9", 20.0 gives "20", 1.0E7 gives
        // "10000000".
        return amount == null ? null : BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    static String format(Double amount, String currencyCode) {
        if (amount == null) {
            return "";
        }
        // Always two decimals with a dot, whatever the device locale: 19.9 becomes "19.90".
        String number = String.format(Locale.US, "%.2f", amount);
        // Without a currency code the bare number is returned, for example "19.90".
        if (currencyCode == null || currencyCode.isEmpty()) {
            return number;
        }
        try {
            // When the US locale has no separate symbol for the currency, getSymbol gives back the
            // code itself, so the code goes after the number and a space instead of in front;
            // "USD" gives "$19.90".
            String symbol = Currency.getInstance(currencyCode).getSymbol(Locale.US);
            return symbol.equals(currencyCode) ? number + " " + currencyCode : symbol + number;
        } catch (IllegalArgumentException e) {
            // Currency.getInstance rejects codes that are not ISO 4217 currencies; such a code is
            // still shown after the number.
            return number + " " + currencyCode;
        }
    }

    public boolean isStockCheckSkipped() {
        return stockCheckSkipped;
    }

    public void setStockCheckSkipped(boolean stockCheckSkipped) {
        this.stockCheckSkipped = stockCheckSkipped;
    }
}
