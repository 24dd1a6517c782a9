// Stand-in for the Buy SDK's GraphResponse: the parsed "data" and "errors" of one Storefront answer.
package graphql;

import app.graphql.GraphError;
import app.response.AbstractResponse;

import java.util.Collections;
import java.util.List;

/**
 * One answer. The data root (a QueryRoot or Mutation response) is readable as {@code data},
 * {@code response}, {@code checkout} or {@code b}; the errors as {@code errors} or {@code userErrors}.
 */
public final class GraphResponse {
    public final AbstractResponse data;
    public final transient AbstractResponse response;
    public final transient AbstractResponse checkout;
    public final transient AbstractResponse b;
    public final List<GraphError> errors;
    public final transient List<GraphError> userErrors;
    public final boolean hasErrors;

    public GraphResponse(AbstractResponse data, List<GraphError> errors) {
        this.data = data;
        this.response = data;
        this.checkout = data;
        this.b = data;
        this.errors = errors == null ? Collections.emptyList() : Collections.unmodifiableList(errors);
        this.userErrors = this.errors;
        this.hasErrors = !this.errors.isEmpty();
    }
}
