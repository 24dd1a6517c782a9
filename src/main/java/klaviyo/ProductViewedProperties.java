/*
 * Copies the viewed product's fields into final properties whose JSON keys are fixed by Gson's
 * SerializedName, so renaming a Java field leaves the event keys unchanged.
 */
package klaviyo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.model.Product;

/** Properties of the "Product Viewed" event. */
public final class ProductViewedProperties {
    @SerializedName("ProductID")
    public final String productId;
    @SerializedName("ProductName")
    public final String name;
    @SerializedName("ImageURL")
    public final String imageUrl;
    @SerializedName("Brand")
    public final String brand;
    @SerializedName("Price")
    public final Double price;
    @SerializedName("CompareAtPrice")
    public final Double compareAtPrice;
    @SerializedName("Categories")
    public final List<String> categories = new ArrayList<>();

    public ProductViewedProperties(Product product) {
        productId = product.getId();
        name = product.getTitle();
        imageUrl = product.getImageUrl();
        brand = product.getVendor();
        price = product.getPriceAmount();
        compareAtPrice = product.getCompareAtPriceAmount();
        // A product with no collection list yields an empty Categories array rather than null,
        // because the list is created where it is declared.
        if (product.getCollections() != null) {
            categories.addAll(product.getCollections());
        }
    }
}
