/*
 * Builds Storefront request text around one string value. h writes it as a discount code or an
 * email in a checkout mutation, j uses it as a product handle or a node id, and f passes it to a
 * BlogQueryBuilder. f ignores mode, while h and j switch on it, each with one named mode and a
 * default for every other value. The checkout mutations read the checkout id from the
 * application's global checkout, so that checkout must exist before h runs.
 */
package app.shopify;

import q9.ID;
import q9.Query;
import app.graphql.fragment.NodeFragments;
import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront.NodeQueryDefinition;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.CheckoutQuery;
import com.shopify.buy3.Storefront.ProductQuery;
import com.shopify.buy3.Storefront.BlogQuery;
import com.shopify.buy3.Storefront.MutationQuery;
import com.shopify.buy3.Storefront.MutationQueryDefinition;
import com.shopify.buy3.Storefront.NodeQuery;

import java.util.HashSet;

/**
 * A Storefront fragment, mutation or query on one string value; mode picks which one the h and j
 * methods write.
 */
public final class StringRequestDefinition implements NodeQueryDefinition, MutationQueryDefinition, QueryRootQueryDefinition {

    /**
     * Only 3 in h and 5 in j pick a branch. Any other value, or either of those values used with
     * the other method, takes that method's default.
     */
    public final int mode;
    public final String value;

    public StringRequestDefinition(String value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public void f(NodeQuery writer) {
        // The fragment writes Blog fields whatever the mode is.
        BlogQueryBuilder blog = new BlogQueryBuilder(value, 3);
        writer.c("Blog");
        blog.writeBlogFields(new BlogQuery(writer.a));
        writer.a.append('}');
    }

    @Override
    public void h(MutationQuery mutation) {
        ID checkoutId;
        StringBuilder sb;
        switch (this.mode) {
            case 3:
                // This reads the global checkout. instance and checkout must be set, or this line
                // throws before anything is written.
                checkoutId = BelritoApplication.instance.checkout.getId();
                mutation.b("checkoutDiscountCodeApplyV2");
                mutation.a.append("(discountCode:");
                // value must be non-null, since toString is called on it. In this branch the
                // discount code comes first and the checkout id second, the reverse of the email
                // branch.
                Query.appendQuotedString(mutation.a, value.toString());
                mutation.a.append(",checkoutId:");
                Query.appendQuotedString(mutation.a, checkoutId.id);
                mutation.a.append(')');
                mutation.a.append('{');
                sb = mutation.a;
                CheckoutQueryWriter checkoutFields = new CheckoutQueryWriter();
                sb.append("checkout");
                sb.append('{');
                checkoutFields.b(new CheckoutQuery(sb));
                sb.append('}');
                sb.append(',');
                // After the checkout selection, the user errors block asks for code, field and
                // message.
                sb.append("checkoutUserErrors");
                app.graphql.query.CharNameCharName.append(sb, '{', "code", ',', "field");
                app.graphql.query.CharNameChar.append(sb, ',', "message", '}');
                mutation.a.append('}');
                break;
            default:
                // For example, a value x with mode 0 writes checkoutEmailUpdateV2, with the
                // checkout id first and email x second.
                checkoutId = BelritoApplication.instance.checkout.getId();
                mutation.b("checkoutEmailUpdateV2");
                mutation.a.append("(checkoutId:");
                Query.appendQuotedString(mutation.a, checkoutId.id);
                mutation.a.append(",email:");
                Query.appendQuotedString(mutation.a, value.toString());
                mutation.a.append(')');
                mutation.a.append('{');
                sb = mutation.a;
                // The checkout with its fields (CheckoutFieldsAppender writes them), then the user errors.
                app.graphql.query.CheckoutFieldsAppender.append(sb,
                        app.graphql.query.CheckoutBlockOpener.open(sb, "checkout", '{'), '}', ',',
                        "checkoutUserErrors");
                app.graphql.query.CharNameCharName.append(sb, '{', "code", ',', "field");
                app.graphql.query.CharNameChar.append(sb, ',', "message", '}');
                mutation.a.append('}');
        }
    }

    @Override
    public void j(QueryRootQuery query) {
        switch (this.mode) {
            case 5:
                ProductQueryBuilder productQuery = new ProductQueryBuilder();
                query.b("product");
                StringBuilder sb = query.a;
                HashSet arguments = new HashSet();
                // firstArgument stays true when value is null. The request then becomes product
                // with no arguments and no parentheses.
                boolean firstArgument = true;
                if (value != null) {
                    if(arguments.add("handle")) {
                        app.graphql.query.CharNameChar.append(sb, '(', "handle", ':');
                        Query.appendQuotedString(query.a, value);
                        firstArgument = false;
                    } else {
                        throw new RuntimeException("Already specified argument handle");
                    }
                }

                // close the argument list only when an argument was written
                if (!firstArgument) {
                    sb.append(')');
                }

                query.a.append('{');
                // Product fields come from a new ProductQueryBuilder, as in ProductsQuery.
                productQuery.a(new ProductQuery(query.a));
                query.a.append('}');
                break;
            default:
                // Any mode other than 5 fetches a node by id and selects the shared collection
                // fragment on it. Unlike the product branch, this branch always writes the id
                // argument.
                query.b("node");
                query.a.append("(id:");
                Query.appendQuotedString(query.a, value);
                query.a.append(')');
                query.a.append('{');
                (new NodeQuery(query.a)).e(NodeFragments.collection);
                query.a.append('}');
        }
    }
}
