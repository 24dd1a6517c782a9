package common;

import com.shopify.buy3.Storefront;

import app.graphql.query.CustomerQueryBuilder;

/** Storefront customer selections. */
public final class CustomerDefinitions {

    /** The customer's id, e-mail, names and marketing consent. */
    public static final Storefront.CustomerQueryDefinition CUSTOMER = CustomerQueryBuilder.customerFields;

    /**
     * Only a holder of constants, so it cannot be instantiated.
     */
    private CustomerDefinitions() {
    }
}
