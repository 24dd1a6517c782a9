package data;

import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.callback.ProductMapper;
import app.model.Category;
import app.model.Product;

/** Turns Storefront nodes read by id into the app's stored objects. */
public final class ProductConverter {

    /**
     * The product nodes among {@code nodes} as products and the collection nodes as categories
     * (id, title, image), in the nodes' order; other or missing nodes are skipped. The product
     * settings of the store are applied by the mapper when the products are shown.
     */
    public static ArrayList<Object> convert(List<?> nodes, Object productSettings) {
        ArrayList<Object> converted = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (nodes == null) {
            return converted;
        }
        // Nodes of any other type, including null ones, match neither check and are skipped.
        for (Object node : nodes) {
            if (node instanceof Storefront.Product) {
                Product product = ProductMapper.map((Storefront.Product) node);
                // A product the mapper returns as null is left out, so the result has no gaps.
                if (product != null) {
                    converted.add(product);
                }
            } else if (node instanceof Storefront.Collection) {
                Storefront.Collection collection = (Storefront.Collection) node;
                Category category = new Category();
                category.setId(collection.getId().a);
                category.setTitle((String) collection.e("title"));
                category.setHandle((String) collection.e("handle"));
                Object image = collection.e("image");
                // A missing image, or one of another type, leaves the category without an image
                // URL.
                if (image instanceof Storefront.Image) {
                    category.setImageUrl(((Storefront.Image) image).n());
                }
                converted.add(category);
            }
        }
        return converted;
    }

    private ProductConverter() {
    }
}
