/*
 * Gson TypeToken subclass that keeps the full generic type ArrayList<CachedItem> available at
 * runtime.
 */
package app.shopify;

import entities.CachedItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ListTypeToken extends TypeToken<ArrayList<CachedItem>> {
    public ListTypeToken(ProductHelper owner) {
    }
}
