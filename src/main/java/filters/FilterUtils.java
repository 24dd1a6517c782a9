package filters;

import java.util.ArrayList;
import java.util.List;

import app.filters.SearchFilter;

/** Helpers of the filter screens. */
public final class FilterUtils {
    /** Separator of the levels of a hierarchy value ("Women > Shoes > Boots"). */
    public static final String LEVEL_SEPARATOR = ">";

    /** The number of products the current filters match. */
    public static int countProducts(List<?> products) {
        // A null list counts as no products.
        return products == null ? 0 : products.size();
    }

    /**
     * The rows of a hierarchy filter page: the values one level below the chosen value of the
     * group (the top level when none is chosen). The product count is what the current filters
     * match; rows carry their own counts from the provider.
     */
    public static List<SearchFilter> buildHierarchy(FilterGroup group, List<SearchFilter> selected, int productCount) {
        ArrayList<SearchFilter> rows = new ArrayList<>();
        if (group == null || group.values == null) {
            return rows;
        }
        // If several selected filters carry this group's id, the last one wins.
        String parent = null;
        if (selected != null) {
            for (SearchFilter filter : selected) {
                if (group.id != null && group.id.equals(filter.key)) {
                    parent = filter.value;
                }
            }
        }
        // Depth is the number of separators. "Women > Shoes" has depth 1, so its children sit at
        // level 2.
        int level = parent == null ? 0 : depth(parent) + 1;
        for (SearchFilter value : group.values) {
            if (value.value == null || depth(value.value) != level) {
                continue;
            }
            // The separator in the prefix keeps "Womenswear > ..." out of the children of "Women".
            // Both "a>b" and "a > b" spacing are accepted.
            if (parent == null || value.value.startsWith(parent + LEVEL_SEPARATOR) || value.value.startsWith(parent + " " + LEVEL_SEPARATOR)) {
                rows.add(value);
            }
        }
        return rows;
    }

    private static int depth(String value) {
        int depth = 0;
        int index = value.indexOf(LEVEL_SEPARATOR);
        while (index >= 0) {
            depth++;
            // Resumes just past the separator it found, so each separator is counted once.
            index = value.indexOf(LEVEL_SEPARATOR, index + 1);
        }
        return depth;
    }

    private FilterUtils() {
    }
}
