// Stand-in for the Buy SDK's GraphCallResult: what a Storefront call hands to its callback.
package app.result;

import graphql.GraphResponse;

/** Either a {@link ShopifySuccess} (an answer, possibly with GraphQL errors) or a {@link ShopifyFailure}. */
public abstract class ShopifyResult {

    private ShopifyResult() {
    }

    /** An answer arrived; it is readable as {@code response}, {@code payload}, {@code value}, {@code data} or {@code a}. */
    public static final class ShopifySuccess extends ShopifyResult {
        public final GraphResponse response;
        public final transient GraphResponse payload;
        public final transient GraphResponse value;
        public final transient GraphResponse data;
        public final transient GraphResponse a;

        public ShopifySuccess(GraphResponse response) {
            this.response = response;
            this.payload = response;
            this.value = response;
            this.data = response;
            this.a = response;
        }
    }

    /** No usable answer: network failure, HTTP error status or a body that is not a GraphQL answer. */
    public static final class ShopifyFailure extends ShopifyResult {
        public final Exception error;

        public ShopifyFailure(Exception error) {
            this.error = error;
        }
    }
}
