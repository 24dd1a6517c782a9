package app.graphql.query;

/** The product connection selection of a collection page (page info, filters, product edges). */
public final class CollectionProductsSelection implements com.shopify.buy3.b_2.i9_2 {

    public static final CollectionProductsSelection INSTANCE = new CollectionProductsSelection();

    @Override
    public void a(com.shopify.buy3.b_2.h9_2 connection) {
        CustomerQueryBuilder.productConnection.a(connection);
    }
}
