/*
 * Orders filter groups by title, ignoring case, and breaks ties by id the same way. A null title
 * or id sorts as empty text, so it comes before any non-empty one.
 */
package sorting;

import java.util.Comparator;

import filters.FilterGroup;

/** Orders filters by title (then id), ignoring case. */
public final class FilterComparator implements Comparator<FilterGroup> {
    public static final FilterComparator INSTANCE = new FilterComparator();

    @Override
    public int compare(FilterGroup a, FilterGroup b) {
        int byTitle = String.CASE_INSENSITIVE_ORDER.compare(text(a.title), text(b.title));
        return byTitle != 0 ? byTitle : String.CASE_INSENSITIVE_ORDER.compare(text(a.id), text(b.id));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
