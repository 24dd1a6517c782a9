package app.shopify;

import com.shopify.buy3.Storefront;

/**
 * Makes a saved address the customer's default: {@code customerDefaultAddressUpdate}, answering
 * the customer with its default address and the customer user errors.
 */
public final class CheckoutUpdateMutationDefinition implements Storefront.MutationQueryDefinition {
    public final String customerAccessToken;
    public final q9.ID addressId;

    public CheckoutUpdateMutationDefinition(String customerAccessToken, q9.ID addressId) {
        this.customerAccessToken = customerAccessToken;
        this.addressId = addressId;
    }

    /**
     * Both arguments are fixed at construction, so one instance writes one mutation.
     */
    @Override
    public void h(Storefront.MutationQuery mutation) {
        StringBuilder builder = mutation.a;
        mutation.b("customerDefaultAddressUpdate");
        builder.append("(customerAccessToken:");
        q9.Query.a(builder, customerAccessToken);
        builder.append(",addressId:");
        q9.Query.a(builder, addressId.a);
        // Only the customer id and the default address id come back, enough to tell which saved
        // address is now the default.
        builder.append("){customer{id,defaultAddress{id}},customerUserErrors{code,field,message}}");
    }
}
