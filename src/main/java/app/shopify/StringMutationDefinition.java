package app.shopify;

import com.shopify.buy3.b_2;

/**
 * A Storefront mutation on one string argument; the kind picks the mutation. Kind 2 (the only one
 * the app sends) renews a customer access token: {@code customerAccessTokenRenew}, answering the
 * new token and its expiry, which CheckoutTask saves.
 */
public final class StringMutationDefinition implements b_2.x7_2 {
    public final String value;
    public final int kind;

    public StringMutationDefinition(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void h(b_2.w7_2 mutation) {
        if (kind != 2) {
            throw new IllegalArgumentException("No mutation of kind " + kind);
        }
        mutation.b("customerAccessTokenRenew");
        mutation.a.append("(customerAccessToken:");
        q9.g_2.a(mutation.a, value);
        mutation.a.append("){customerAccessToken{accessToken,expiresAt},userErrors{field,message}}");
    }
}
