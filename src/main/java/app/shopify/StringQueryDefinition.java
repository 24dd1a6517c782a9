package app.shopify;

import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

/**
 * A Storefront query on one string argument; the kind picks the query: 0 a collection by handle
 * with its first page of products (CollectionsResponseCallback type 0 saves them), 1 a blog by
 * handle, its id and title (CheckoutResultAction type 0), 2 a page by handle or id (ArticleHandler's
 * page branch), 3 a page by handle (the product detail
 * tabs' GraphResponseCallback stores it).
 */
public final class StringQueryDefinition implements Storefront.QueryRootQueryDefinition {
    public final String value;
    public final int kind;

    public StringQueryDefinition(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void j(Storefront.QueryRootQuery query) {
        // Every case appends its field, its argument and its selection to this one builder, the
        // query's text.
        StringBuilder builder = query.a;
        switch (kind) {
            case 0:
                query.b("collectionByHandle");
                builder.append("(handle:");
                q9.Query.a(builder, value);
                builder.append("){");
                new Storefront.CollectionQuery(builder).d(new Storefront.CollectionQuery.ProductsArgumentsDefinition() {
                    @Override
                    public void a(Storefront.CollectionQuery.ProductsArguments arguments) {
                        // Only the first page of products is asked for, sized by
                        // AppUtils.getPageSize.
                        arguments.c(AppUtils.getPageSize());
                    }
                }, app.graphql.query.CollectionProductsSelection.INSTANCE);
                // Closes the brace opened after the handle argument.
                builder.append('}');
                return;
            case 1:
                query.b("blogByHandle");
                builder.append("(handle:");
                q9.Query.a(builder, value);
                builder.append("){");
                new Storefront.BlogQuery(builder).b("title");
                builder.append('}');
                return;
            case 2:
                query.b("page");
                builder.append(value != null && value.startsWith("gid://") ? "(id:" : "(handle:");
                q9.Query.a(builder, value);
                builder.append("){id,handle,title,body}");
                return;
            case 3:
                query.b("pageByHandle");
                builder.append("(handle:");
                q9.Query.a(builder, value);
                builder.append("){id,handle,title,body}");
                return;
            default:
                // An unknown kind throws while the query is being built.
                throw new IllegalArgumentException("No query of kind " + kind);
        }
    }
}
