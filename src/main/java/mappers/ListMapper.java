package mappers;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.callback.ProductMapper;
import app.model.Category;

/** Turns a loaded list of collections into categories to store. */
public final class ListMapper {

    /** Storefront collections become categories (titles from the backend's categories); categories stay. */
    public static ArrayList<Category> convert(List<?> items) {
        ArrayList<Category> categories = new ArrayList<>();
        // A null input gives an empty list, never null.
        if (items == null) {
            return categories;
        }
        // Input order is kept; items of any other type are skipped.
        for (Object item : items) {
            if (item instanceof Category) {
                categories.add((Category) item);
            } else if (item instanceof Storefront.Collection) {
                // Backend categories are read from the application instance, so they must be
                // loaded before mapping.
                categories.add(ProductMapper.mapCollection((Storefront.Collection) item, BelritoApplication.instance.categories));
            }
        }
        return categories;
    }

    /**
     * Static use only; no instances.
     */
    private ListMapper() {
    }
}
