package app.graphql.query;

import com.shopify.buy3.Storefront;

/**
 * The customer selection of the customer-by-token query: the customer's own fields, its default
 * address and its first saved address (ShopifyResponseCallback type 1 reads the default address,
 * else the first one).
 */
public final class CustomerWithAddressesSelection implements Storefront.CustomerQueryDefinition {

    public static final CustomerWithAddressesSelection INSTANCE = new CustomerWithAddressesSelection();

    @Override
    public void c(Storefront.CustomerQuery customer) {
        CustomerQueryBuilder.customerFields.c(customer);
        customer.b("defaultAddress");
        address(customer.a);
        customer.b("addresses");
        // Only the first saved address is requested. address() writes the node's braces, and the
        // "}}" below closes edges and the addresses block opened here.
        customer.a.append("(first:1){edges{node");
        address(customer.a);
        customer.a.append("}}");
    }

    /**
     * Writes a complete "{...}" block of thirteen address fields, so callers add nothing around
     * it.
     */
    private static void address(StringBuilder builder) {
        builder.append('{');
        Storefront.MailingAddressQuery address = new Storefront.MailingAddressQuery(builder);
        address.b("formattedArea");
        AddressFields.add(address, "company", "address1", "address2", "province");
        AddressFields.add(address, "countryCodeV2", "city", "country", "firstName");
        AddressFields.add(address, "lastName", "name", "phone", "zip");
        builder.append('}');
    }
}
