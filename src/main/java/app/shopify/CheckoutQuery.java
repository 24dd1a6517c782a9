/*
 * Writes the checkout selection of a Storefront GraphQL query as text, appending every field name
 * and nested brace block to the writer's shared StringBuilder a in output order. Money fields get
 * an {amount,currencyCode} block, and discount applications are written as a connection limited to
 * the first 10. Gift cards and the shipping address go through their own query objects that wrap
 * the same builder, so their output lands inline.
 */
package app.shopify;

import app.dispatch.CartRequestTags;
import app.dispatch.FilterRequestTags;
import app.dispatch.SearchRequestTags;
import app.query.DiscountApplicationQuery;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.AppliedGiftCardQuery;
import com.shopify.buy3.Storefront.MailingAddressQuery;
import com.shopify.buy3.Storefront.CheckoutQueryDefinition;

import java.util.HashSet;
import java.util.Set;

public class CheckoutQuery implements CheckoutQueryDefinition {
    @Override
    public void b(Storefront.CheckoutQuery writer) {
        // Yields lineItemsSubtotalPrice{amount,currencyCode}; the other money fields follow the
        // same pattern.
        writer.b("lineItemsSubtotalPrice");
        writer.a.append('{');
        writer.a.append("amount").append(',').append("currencyCode");
        writer.a.append('}');
        writer.d(FilterRequestTags.INSTANCE);

        writer.b("note");
        writer.b("webUrl");
        writer.b("email");
        writer.b("taxesIncluded");
        writer.b("taxExempt");
        writer.b("requiresShipping");
        // The brace block below belongs to paymentDue, the last name before it. The names above it
        // take no subselection.
        writer.b("paymentDue");
        writer.a.append('{');
        writer.a.append("amount").append(',').append("currencyCode");
        writer.a.append('}');

        writer.b("subtotalPrice");
        writer.a.append('{');
        writer.a.append("amount").append(',').append("currencyCode");
        writer.a.append('}');

        writer.b("totalTax");
        writer.a.append('{');
        writer.a.append("amount").append(',').append("currencyCode");
        writer.a.append('}');

        writer.b("ready");
        writer.b("currencyCode");

        writer.b("discountApplications");
        StringBuilder query = writer.a;
        Set<String> arguments = new HashSet<>();
        // first is a non-null constant, so the text written here is always "(first:10)" right
        // after discountApplications.
        Integer first = 10;
        // 0 once an argument list has been opened
        int noArguments;
        if (first != null) {
            if (!arguments.add("first")) {
                throw new RuntimeException("Already specified argument " + "first");
            }
            query.append('(').append("first").append(':');
            writer.a.append(first);
            noArguments = 0;
        } else {
            noArguments = 1;
        }
        if (noArguments == 0) {
            query.append(')');
        }
        // Opens the connection block. With the next steps the text becomes {edges{node{...}}},
        // closed later in reverse order.
        writer.a.append('{');
        StringBuilder edges = writer.a;
        edges.append("edges");
        edges.append('{');
        DiscountApplicationQuery nodeQuery = DiscountApplicationQuery.INSTANCE;
        edges.append("node");
        edges.append('{');
        // DiscountApplicationQuery writes the node's fields into the same builder, between the
        // braces opened just above.
        nodeQuery.b(new Storefront.DiscountApplicationQuery(edges));
        edges.append('}').append('}');
        writer.a.append('}');

        writer.b("totalPrice");
        writer.a.append('{');
        writer.a.append("amount").append(',').append("currencyCode");
        writer.a.append('}');

        writer.b("appliedGiftCards");
        writer.a.append('{');
        StringBuilder giftCards;
        // The gift card query wraps writer.a itself, so whatever it writes lands in one string
        // between the surrounding direct appends, in call order.
        final AppliedGiftCardQuery var = new AppliedGiftCardQuery(giftCards = writer.a);
        var.b("balance");
        giftCards.append('{');
        giftCards.append("amount");
        giftCards.append(',').append("currencyCode").append('}');
        var.b("amountUsed");
        giftCards.append('{');
        giftCards.append("amount");
        giftCards.append(',').append("currencyCode").append('}');
        var.b("lastCharacters");
        var.b("presentmentAmountUsed");
        // Closes the presentmentAmountUsed money block; the next line closes the appliedGiftCards
        // block.
        giftCards.append('{').append("amount").append(',').append("currencyCode").append('}');
        writer.a.append('}');

        writer.b("shippingAddress");
        writer.a.append('{');
        MailingAddressQuery address = new MailingAddressQuery(writer.a);
        address.b("formattedArea");
        address.b("company");
        address.b("address1");
        address.b("countryCodeV2");
        address.b("address2");
        address.b("city");
        address.b("province");
        address.b("country");
        address.b("zip");
        address.b("firstName");
        address.b("lastName");
        address.b("name");
        address.b("phone");
        // Every brace opened after a field name is closed before the next top-level name. Changing
        // this order breaks the query text.
        writer.a.append('}');

        writer.e(CartRequestTags.INSTANCE, SearchRequestTags.INSTANCE);
    }

}
