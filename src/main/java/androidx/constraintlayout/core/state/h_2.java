package androidx.constraintlayout.core.state;

import app.graphql.query.CustomerQueryBuilder;

/** The product connection selection of a collection page (page info, filters, product edges). */
public final class h_2 implements com.shopify.buy3.b_2.i9_2 {

    public static final h_2 n = new h_2();

    @Override
    public void a(com.shopify.buy3.b_2.h9_2 connection) {
        CustomerQueryBuilder.productConnection.a(connection);
    }
}
