package queries;

import com.shopify.buy3.b_2;

import java.util.ArrayList;

/**
 * The predictive search for the typed text: {@code predictiveSearch(query, searchableFields, types)}
 * with the suggested queries and the titles and handles of the matching products and collections.
 */
public final class SearchQueryDefinition implements b_2.ca_2 {
    public final String query;
    public final ArrayList<b_2.pa_2> searchableFields;
    public final ArrayList<b_2.z8_2> types;

    public SearchQueryDefinition(String query, ArrayList<b_2.pa_2> searchableFields, ArrayList<b_2.z8_2> types) {
        this.query = query;
        this.searchableFields = searchableFields;
        this.types = types;
    }

    @Override
    public void j(b_2.ba_2 root) {
        root.b("predictiveSearch");
        root.a.append("(query:");
        q9.g_2.a(root.a, query);
        root.a.append(",searchableFields:").append(enumList(searchableFields));
        root.a.append(",types:").append(enumList(types));
        root.a.append("){queries{text,styledText},products{id,title,handle},collections{id,title,handle}}");
    }

    private static String enumList(ArrayList<? extends Enum<?>> values) {
        StringBuilder list = new StringBuilder("[");
        for (Enum<?> value : values) {
            list.append(list.length() > 1 ? "," : "").append(value.name());
        }
        return list.append(']').toString();
    }
}
