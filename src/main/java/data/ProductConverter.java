package data;

import com.shopify.buy3.b_2;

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
        if (nodes == null) {
            return converted;
        }
        for (Object node : nodes) {
            if (node instanceof b_2.e9_2) {
                Product product = ProductMapper.map((b_2.e9_2) node);
                if (product != null) {
                    converted.add(product);
                }
            } else if (node instanceof b_2.u2_2) {
                b_2.u2_2 collection = (b_2.u2_2) node;
                Category category = new Category();
                category.setId(collection.getId().a);
                category.setTitle((String) collection.e("title"));
                category.setHandle((String) collection.e("handle"));
                Object image = collection.e("image");
                if (image instanceof b_2.Image) {
                    category.setImageUrl(((b_2.Image) image).n());
                }
                converted.add(category);
            }
        }
        return converted;
    }

    private ProductConverter() {
    }
}
