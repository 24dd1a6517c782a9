package app.shopify;

import com.shopify.buy3.Storefront;

/**
 * A Storefront mutation on one string argument; the kind picks the mutation. Kind 2 (the only one
 * the app sends) renews a customer access token: {@code customerAccessTokenRenew}, answering the
 * new token and its expiry, which CheckoutTask saves.
 */
public final class StringMutationDefinition implements Storefront.MutationQueryDefinition {
    public final String value;
    public final int kind;

    public StringMutationDefinition(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void h(Storefront.MutationQuery mutation) {
        // Any kind other than 2 throws while the query is being built, so nothing is sent.
        if (kind != 2) {
            throw new IllegalArgumentException("No mutation of kind " + kind);
        }
        mutation.b("customerAccessTokenRenew");
        mutation.a.append("(customerAccessToken:");
        q9.Query.a(mutation.a, value);
        // The selection asks for the new token and its expiry, plus the user errors that explain a
        // refused renewal.
        mutation.a.append("){customerAccessToken{accessToken,expiresAt},userErrors{field,message}}");
    }
}
