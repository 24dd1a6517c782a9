/*
 * Builds one predictiveSearch field on the query root by appending its arguments and sub-selection
 * as raw text to the root's buffer. The three constructor values are read only when j runs.
 */
package queries;

import com.shopify.buy3.Storefront;

import java.util.ArrayList;

/**
 * The predictive search for the typed text: {@code predictiveSearch(query, searchableFields, types)}
 * with the suggested queries and the titles and handles of the matching products and collections.
 */
public final class SearchQueryDefinition implements Storefront.QueryRootQueryDefinition {
    public final String query;
    public final ArrayList<Storefront.SearchableField> searchableFields;
    public final ArrayList<Storefront.PredictiveSearchType> types;

    public SearchQueryDefinition(String query, ArrayList<Storefront.SearchableField> searchableFields, ArrayList<Storefront.PredictiveSearchType> types) {
        this.query = query;
        this.searchableFields = searchableFields;
        this.types = types;
    }

    @Override
    public void j(Storefront.QueryRootQuery root) {
        root.b("predictiveSearch");
        // The arguments are appended in this fixed order. The query text goes through q9.Query.a,
        // not straight into the buffer.
        root.a.append("(query:");
        q9.Query.a(root.a, query);
        root.a.append(",searchableFields:").append(enumList(searchableFields));
        root.a.append(",types:").append(enumList(types));
        root.a.append("){queries{text,styledText},products{id,title,handle},collections{id,title,handle}}");
    }

    /**
     * Joins enum constants by name into an unquoted GraphQL list: PRODUCT and COLLECTION give
     * "[PRODUCT,COLLECTION]", and an empty list gives "[]".
     */
    private static String enumList(ArrayList<? extends Enum<?>> values) {
        StringBuilder list = new StringBuilder("[");
        for (Enum<?> value : values) {
            // A length above 1 means a value already follows the bracket, so every value but the
            // first gets a leading comma.
            list.append(list.length() > 1 ? "," : "").append(value.name());
        }
        return list.append(']').toString();
    }
}
