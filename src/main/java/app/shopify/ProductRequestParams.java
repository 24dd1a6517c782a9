/*
 * Builds the text of one address-delete mutation from an address id and a customer access token,
 * both set once by the constructor and read when the mutation is written.
 */
package app.shopify;

import com.shopify.buy3.Storefront;

/** The customerAddressDelete mutation for an address of the customer with this access token. */
public final class ProductRequestParams implements Storefront.MutationQueryDefinition {
    public final q9.ID addressId;
    public final String customerAccessToken;

    public ProductRequestParams(q9.ID addressId, String customerAccessToken) {
        this.addressId = addressId;
        this.customerAccessToken = customerAccessToken;
    }

    @Override
    public void h(Storefront.MutationQuery mutation) {
        mutation.b("customerAddressDelete");
        StringBuilder sb = mutation.a.append("(id:");
        q9.Query.a(sb, addressId.a);
        sb.append(",customerAccessToken:");
        q9.Query.a(sb, customerAccessToken);
        // The selection asks back the deleted address's id and any customer user errors with their
        // field and message, so the answer can tell success from a rejected delete.
        sb.append("){deletedCustomerAddressId,customerUserErrors{field,message}}");
    }
}
