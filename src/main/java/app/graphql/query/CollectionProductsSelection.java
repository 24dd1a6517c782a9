package app.graphql.query;

/** The product connection selection of a collection page (page info, filters, product edges). */
public final class CollectionProductsSelection implements com.shopify.buy3.Storefront.ProductConnectionQueryDefinition {

    public static final CollectionProductsSelection INSTANCE = new CollectionProductsSelection();

    @Override
    public void a(com.shopify.buy3.Storefront.ProductConnectionQuery connection) {
        // Everything is delegated to CustomerQueryBuilder.productConnection, so changing that
        // selection changes every collection page too.
        CustomerQueryBuilder.productConnection.a(connection);
    }
}
