package app.shopify;

import entities.CachedItem;
import typeinfo.GenericType;

import java.util.ArrayList;

/**
 * Subclass only exists to keep the generic type ArrayList<CachedItem> at runtime; the owner
 * argument is not used.
 */
public class ListTypeToken extends GenericType<ArrayList<CachedItem>> {
    public ListTypeToken(AppStartupManager owner) {
    }
}
