// Stand-in for one entry of a Storefront answer's "errors" list, under the name the app imports.
package app.graphql;

/** A GraphQL error reported by the Storefront API. */
public final class GraphError {
    public final String message;

    public GraphError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
