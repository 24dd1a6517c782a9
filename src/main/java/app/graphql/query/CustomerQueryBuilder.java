/*
 * Holds shared query-building and callback objects, each tagged with an int kind, that append
 * GraphQL selection text to a Storefront query's StringBuilder and also serve as a cursor function
 * and a Volley error listener. The static instances differ only in kind, and of the methods here
 * only h reads it. Every query method writes into the StringBuilder the query object holds, so
 * nested selections must open and close their braces in order for the text to stay balanced.
 */
package app.graphql.query;

import android.database.Cursor;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import app.dispatch.QueryFieldWriter;
import queries.ProductFieldsDefinition;

public final class CustomerQueryBuilder implements EventStore.Function, Response.ErrorListener, Storefront.CustomerQueryDefinition, Storefront.ProductConnectionQueryDefinition, Storefront.ImageQueryDefinition {

    /**
     * The five shared instances carry kinds 0, 1, 9, 11 and 12; for the image selection in h, kind
     * 11 (sizedImage) behaves differently and every other kind falls through to the default
     * branch.
     */
    public static final CustomerQueryBuilder customerFields;

    public static final CustomerQueryBuilder kind1;

    public static final CustomerQueryBuilder productConnection;

    public static final CustomerQueryBuilder sizedImage;

    public static final CustomerQueryBuilder kind12;

    /**
     * Read only by h: 11 asks for a transformed url, any other value takes the default id-only
     * branch.
     */
    public final int kind;

    static {
        customerFields = new CustomerQueryBuilder(0);
        kind1 = new CustomerQueryBuilder(1);
        productConnection = new CustomerQueryBuilder(9);
        sizedImage = new CustomerQueryBuilder(11);
        kind12 = new CustomerQueryBuilder(12);
    }

    public CustomerQueryBuilder(int kind)
    {
        this.kind = kind;
    }

    @Override
    public Object apply(final Object o) {
        return ((Cursor)o).moveToNext();
    }

    @Override
    public void c(Storefront.CustomerQuery customerQuery)
    {
        QueryFieldWriter.writeFields(customerQuery, "id", "email", "firstName", "lastName");
        customerQuery.b("acceptsMarketing");
    }

    /**
     * Writes the pageInfo, filters and edges selections of a product connection, each as a field
     * name followed by a brace-wrapped sub-selection appended directly to connection.a.
     */
    public void a(Storefront.ProductConnectionQuery connection)
    {
        connection.b("pageInfo");
        connection.a.append('{');
        NameCharName.append(connection.a, "hasNextPage", ',', "hasPreviousPage");
        connection.a.append('}');
        connection.b("filters");
        connection.a.append('{');
        final StringBuilder filtersBuilder = connection.a;
        NameCharNameChar.append(filtersBuilder, "id", ',', "type", ',');
        // The '{' passed here opens the nested selection of values, and the '}' passed on the
        // next-but-one line closes it before the outer filters brace.
        NameCharNameChar.append(filtersBuilder, "label", ',', "values", '{');
        NameCharNameChar.append(filtersBuilder, "id", ',', "input", ',');
        NameCharNameChar.append(filtersBuilder, "label", ',', "count", '}');
        connection.a.append('}');
        connection.b("edges");
        connection.a.append('{');
        final StringBuilder edgesBuilder = connection.a;
        edgesBuilder.append("cursor");
        ProductFieldsDefinition productDefinition = new ProductFieldsDefinition();
        edgesBuilder.append(',');
        edgesBuilder.append("node");
        edgesBuilder.append('{');
        // The ProductQuery wraps the same builder, so the product fields land inside the node
        // braces opened just above.
        productDefinition.define(new Storefront.ProductQuery(edgesBuilder));
        edgesBuilder.append('}');
        connection.a.append('}');
    }

    @Override
    public void h(Storefront.ImageQuery imageQuery) {
        switch (kind) {
            default:
                imageQuery.b("id");
                imageQuery.d();
                return;
            case 11: {
                imageQuery.b("id");
                imageQuery.b("url");
                Storefront.ImageQuery.UrlArguments urlArguments = imageQuery.new UrlArguments(imageQuery.a);
                Storefront.ImageTransformInput transform = new Storefront.ImageTransformInput();
                // Both transform fields get the same value, the longer side of the screen as
                // computed by ScreenImageSize.
                transform.i = ScreenImageSize.longerSide(BelritoApplication.instance);
                transform.j = ScreenImageSize.longerSide(BelritoApplication.instance);
                urlArguments.b(transform);
                // The closing parenthesis of the url argument list is appended only when
                // urlArguments.c is false.
                if (!urlArguments.c) {
                    urlArguments.a.append(')');
                }
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StringBuilder sb = new StringBuilder();
        sb.append("response :");
        Object val = "error";
        if (error != null) {
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                val = response.statusCode;
            }
        }
        sb.append(val);
        Log.i("klaviyo", sb.toString());
    }
}
