/*
 * Turns a search provider's parsed JSON into app models: products, pagination state, filter groups
 * and sort options. parseProducts picks the format by its keys, using the results array when
 * present and otherwise the products or items list. Facets, pagination and sorting are read
 * independently, so a caller makes one call per piece on the same JSONObject. Every public method
 * accepts a null object and fills missing keys with defaults, and the private constructor keeps
 * the class from being instantiated.
 */
package parsers;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.filters.SearchFilter;
import app.model.Product;
import app.model.SearchParams;
import filters.FilterGroup;

/**
 * Reads the answers of the third-party search provider (the "native" results format):
 * <pre>
 * {"results": [{"uid", "name", "handle", "price", "msrp", "imageUrl", "thumbnailImageUrl", "brand",
 *               "product_type", "ss_available"}],
 *  "pagination": {"currentPage", "totalPages", "nextPage", "totalResults"},
 *  "facets": [{"field", "label", "type", "values": [{"value" | "low","high", "label", "count"}]}],
 *  "sorting": {"options": [{"field", "direction", "label"}]}}
 * </pre>
 * and the product lists of the other providers: Boost Commerce's {"total_product", "products": [{"id",
 * "title", "handle", "vendor", "product_type", "available", "price_min", "images_info": [{"src"}]}], "facets"} and
 * Searchanise's {"totalItems", "startIndex", "itemsPerPage", "items": [{"product_id", "title", "link",
 * "price", "list_price", "quantity", "image_link", "vendor", "product_type"}], "facets"}; their facets have the
 * first format's shape.
 */
public final class ProductJsonParser {
    private static final String PRODUCT_GID = "gid://shopify/Product/";

    /** The page position of an answer. */
    public static final class PageInfo {
        public final int page;
        public final int totalPages;
        public final Boolean hasNextPage;

        PageInfo(int page, int totalPages) {
            this.page = page;
            this.totalPages = totalPages;
            // Derived from the two counts: page 2 of 3 gives true, while page 3 of 3 or a
            // totalPages of 0 gives false.
            this.hasNextPage = page < totalPages;
        }
    }

    /** The products of an answer, or null when it has no result list. */
    public static ArrayList<Product> parseProducts(JSONObject json) {
        JSONArray results = json == null ? null : json.optJSONArray("results");
        // The results array takes precedence; only when it is missing are the products or items
        // lists tried.
        if (results == null && json != null && (json.has("products") || json.has("items"))) {
            return parseProviderProducts(json);
        }
        // Returning null rather than an empty list tells the caller the answer had no list at all,
        // which is different from an empty page.
        if (results == null) {
            return null;
        }
        ArrayList<Product> products = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject item = results.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Product product = new Product();
            // uid is preferred, then id, then an empty string; an id that is already global is
            // kept and any other id gets the prefix.
            String id = item.optString("uid", item.optString("id", ""));
            product.setId(id.startsWith("gid://") ? id : PRODUCT_GID + id);
            product.setTitle(item.optString("name", null));
            product.setHandle(item.optString("handle", null));
            product.setVendor(item.optString("brand", null));
            product.setProductType(item.optString("product_type", null));
            String thumbnail = item.optString("thumbnailImageUrl", "");
            // The thumbnail wins when it is non-empty; otherwise the full image URL is used, or
            // null when neither is present.
            product.setImageUrl(TextUtils.isEmpty(thumbnail) ? item.optString("imageUrl", null) : thumbnail);
            product.setPriceAmount(number(item.opt("price")));
            Double msrp = number(item.opt("msrp"));
            // A missing, unparsable, zero or negative msrp leaves the compare-at price null.
            product.setCompareAtPriceAmount(msrp != null && msrp > 0 ? msrp : null);
            // Only the text "0" marks a product unavailable; a missing key defaults to "1", so the
            // product counts as available.
            product.setAvailableForSale(!"0".equals(item.optString("ss_available", "1")));
            products.add(product);
        }
        return products;
    }

    /** Boost Commerce's "products" or Searchanise's "items". */
    private static ArrayList<Product> parseProviderProducts(JSONObject json) {
        // Decided once per answer: the presence of products selects that format, otherwise items,
        // and every per-item key below switches on this flag.
        boolean boost = json.has("products");
        JSONArray items = json.optJSONArray(boost ? "products" : "items");
        ArrayList<Product> products = new ArrayList<>();
        // A products or items key that holds something other than an array yields an empty list
        // rather than an exception.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Product product = new Product();
            // Unlike the results format, ids here always get the prefix, with no check for an
            // existing global id.
            product.setId(PRODUCT_GID + item.optString(boost ? "id" : "product_id", ""));
            product.setTitle(item.optString("title", null));
            String link = item.optString("link", "");
            // The items format has no handle, so it is taken from the link's last path segment: a
            // link ending /products/blue-shirt gives blue-shirt, and an empty link gives an empty
            // string.
            product.setHandle(boost ? item.optString("handle", null) : link.substring(link.lastIndexOf('/') + 1));
            product.setVendor(item.optString("vendor", null));
            product.setProductType(item.optString("product_type", null));
            JSONArray images = item.optJSONArray("images_info");
            // The products format uses the src of the first images_info entry; a missing or empty
            // array gives null.
            product.setImageUrl(boost ? (images != null && images.optJSONObject(0) != null ? images.optJSONObject(0).optString("src", null) : null)
                    : item.optString("image_link", null));
            product.setPriceAmount(number(item.opt(boost ? "price_min" : "price")));
            Double listPrice = number(item.opt(boost ? "compare_at_price_min" : "list_price"));
            product.setCompareAtPriceAmount(listPrice != null && listPrice > 0 ? listPrice : null);
            // The products format counts a product as available when the flag is absent; the items
            // format requires a quantity above zero, and a missing quantity counts as 1.
            product.setAvailableForSale(boost ? item.optBoolean("available", true) : item.optInt("quantity", 1) > 0);
            products.add(product);
        }
        return products;
    }

    /** Whether the provider has a page after this one. */
    public static Boolean parseHasNextPage(JSONObject json) {
        JSONObject pagination = json == null ? null : json.optJSONObject("pagination");
        if (pagination == null && json != null && json.has("totalItems")) {
            // There are more pages while startIndex plus this page's item count is below
            // totalItems, e.g. 0 + 20 < 45 gives true and 40 + 5 < 45 gives false.
            return json.optInt("startIndex", 0) + json.optJSONArray("items").length() < json.optInt("totalItems", 0);
        }
        if (pagination == null && json != null && json.has("total_product")) {
            // True while the products in this answer number fewer than total_product, e.g. 20 <
            // 45.
            return json.optJSONArray("products").length() < json.optInt("total_product", 0);
        }
        if (pagination == null) {
            return false;
        }
        // An explicit nextPage wins: any positive value means another page, and 0 or a non-number
        // means none.
        if (pagination.has("nextPage")) {
            return pagination.optInt("nextPage", 0) > 0;
        }
        // Without nextPage, currentPage is compared with totalPages; a missing totalPages reads as
        // 0, so the result is false.
        return pagination.optInt("currentPage", 1) < pagination.optInt("totalPages", 0);
    }

    /**
     * Gives the same result as parseHasNextPage under a second name.
     */
    public static Boolean hasNextPage(JSONObject json) {
        return parseHasNextPage(json);
    }

    /** The position of page {@code page} among the answer's pages. */
    public static PageInfo parsePageInfo(JSONObject json, int page) {
        JSONObject pagination = json == null ? null : json.optJSONObject("pagination");
        // Only the results format's pagination object carries totalPages; the other formats give
        // 0, so hasNextPage is false for page 0 or higher.
        int totalPages = pagination == null ? 0 : pagination.optInt("totalPages", 0);
        return new PageInfo(page, totalPages);
    }

    public static PageInfo getPageInfo(JSONObject json, int page) {
        return parsePageInfo(json, page);
    }

    /** The filters of an answer, each with its values (a range value is "low:high"). */
    public static ArrayList<FilterGroup> parseSearchFilters(JSONObject json) {
        ArrayList<FilterGroup> groups = new ArrayList<>();
        JSONArray facets = json == null ? null : json.optJSONArray("facets");
        if (facets == null) {
            return groups;
        }
        for (int i = 0; i < facets.length(); i++) {
            JSONObject facet = facets.optJSONObject(i);
            if (facet == null) {
                continue;
            }
            String field = facet.optString("field", "");
            // The label falls back to the field name and the type to "value".
            FilterGroup group = new FilterGroup(field, facet.optString("label", field), facet.optString("type", "value"));
            // filterType may replace the facet's own type, based on the field name, before the
            // values are built.
            group.values.addAll(values(facet, field, filterType(field, group.type)));
            groups.add(group);
        }
        return groups;
    }

    /** The collection values of an answer's filters (what the categories page offers). */
    public static List<SearchFilter> parseCategoryFilters(JSONObject json) {
        ArrayList<SearchFilter> categories = new ArrayList<>();
        for (FilterGroup group : parseSearchFilters(json)) {
            // Every filter group whose id contains "collection" contributes all its values; the
            // other groups are dropped.
            if (group.id != null && group.id.contains("collection")) {
                categories.addAll(group.values);
            }
        }
        return categories;
    }

    /** The filter values among the chosen items. */
    public static List<SearchFilter> parseSelection(List<?> selectedItems) {
        ArrayList<SearchFilter> values = new ArrayList<>();
        if (selectedItems != null) {
            for (Object item : selectedItems) {
                // Items of any other type in the selection are skipped.
                if (item instanceof SearchFilter) {
                    values.add((SearchFilter) item);
                }
            }
        }
        return values;
    }

    /** The sort options: a whole answer, its "sorting" object, or the options array as text. */
    public static ArrayList<SearchParams> parseSortList(String json) {
        ArrayList<SearchParams> sorts = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return sorts;
        }
        JSONArray options;
        try {
            String text = json.trim();
            // A leading bracket means a bare options array; otherwise the object's sorting.options
            // is read, or its own options when it has no sorting.
            if (text.startsWith("[")) {
                options = new JSONArray(text);
            } else {
                JSONObject object = new JSONObject(text);
                JSONObject sorting = object.optJSONObject("sorting");
                options = (sorting != null ? sorting : object).optJSONArray("options");
            }
        } catch (org.json.JSONException e) {
            return sorts;
        }
        if (options == null) {
            return sorts;
        }
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null) {
                // Only "desc", in any letter case, gives true; a missing or different direction
                // gives false.
                boolean descending = "desc".equalsIgnoreCase(option.optString("direction"));
                // The label falls back to the field, so an option without a label is listed under
                // its field name.
                sorts.add(new SearchParams(option.optString("label", option.optString("field")), option.optString("field"), descending));
            }
        }
        return sorts;
    }

    private static String filterType(String field, String facetType) {
        // The field name wins over the facet type, checked in this order, so a field containing
        // both collection and price counts as collection.
        if (field.contains("collection")) {
            return "collection";
        }
        if (field.contains("price")) {
            return "price";
        }
        if (field.contains("rating")) {
            return "review_ratings";
        }
        return facetType;
    }

    private static List<SearchFilter> values(JSONObject facet, String field, String type) {
        ArrayList<SearchFilter> values = new ArrayList<>();
        JSONArray array = facet.optJSONArray("values");
        if (array == null) {
            return values;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // A range value becomes "low:high" with * for a missing end, e.g. only low 10 gives
            // "10:*"; any other value uses value, or an empty string.
            String value = item.has("low") || item.has("high")
                    ? item.optString("low", "*") + ":" + item.optString("high", "*")
                    : item.optString("value", "");
            // Each value keeps its facet's field; the label defaults to the value text and the
            // count to 0.
            values.add(new SearchFilter(field, value, item.optString("label", value), type, item.optInt("count", 0)));
        }
        return values;
    }

    /**
     * Accepts JSON numbers or numeric strings, e.g. "19.99" gives 19.99; null, empty or unparsable
     * input gives null rather than 0.
     */
    private static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private ProductJsonParser() {
    }
}
