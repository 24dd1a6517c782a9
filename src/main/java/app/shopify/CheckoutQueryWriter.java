/*
 * Writes the checkout selection into a query's text by appending to the StringBuilder held in
 * query.a, so every piece lands in one shared buffer in the order the statements run. Money fields
 * each get the literal sub-selection {amount,currencyCode}, while discount applications, applied
 * gift cards, the shipping address, available shipping rates and the shipping line get nested
 * blocks. Nested parts for discount nodes, gift cards and addresses are written by helper query
 * objects wrapped around that same buffer. Brace balance relies on each '{' appended here being
 * closed later in the same method.
 */
package app.shopify;

import queries.DiscountFieldsBuilder;
import app.dispatch.CartRequestTags;
import app.dispatch.FilterRequestTags;
import app.dispatch.SearchRequestTags;

import java.util.HashSet;
import java.util.Set;

public class CheckoutQueryWriter implements com.shopify.buy3.Storefront.CheckoutQueryDefinition {
    @Override
    public void b(com.shopify.buy3.Storefront.CheckoutQuery query) {
        StringBuilder stringBuilder;
        query.b("lineItemsSubtotalPrice");
        stringBuilder = query.a;
        // This block follows lineItemsSubtotalPrice; the same six appends produce
        // {amount,currencyCode} for every money field below.
        stringBuilder.append('{');
        stringBuilder.append("amount");
        stringBuilder.append(',');
        stringBuilder.append("currencyCode");
        stringBuilder.append('}');

        // FilterRequestTags.INSTANCE is passed between the subtotal and customAttributes blocks,
        // so anything it writes appears at that point in the text.
        query.d(FilterRequestTags.INSTANCE);

        query.b("customAttributes");
        stringBuilder = query.a;
        stringBuilder.append('{');
        stringBuilder.append("key");
        stringBuilder.append(',');
        stringBuilder.append("value");
        stringBuilder.append('}');

        query.b("note");
        query.b("webUrl");
        query.b("email");
        query.b("taxesIncluded");
        query.b("taxExempt");
        query.b("requiresShipping");
        query.b("paymentDue");

        // Nothing is appended between paymentDue and this block, so these braces form the
        // paymentDue sub-selection.
        stringBuilder = query.a;
        stringBuilder.append('{');
        stringBuilder.append("amount");
        stringBuilder.append(',');
        stringBuilder.append("currencyCode");
        stringBuilder.append('}');

        query.b("subtotalPrice");
        stringBuilder = query.a;
        stringBuilder.append('{');
        stringBuilder.append("amount");
        stringBuilder.append(',');
        stringBuilder.append("currencyCode");
        stringBuilder.append('}');

        query.b("totalTax");
        stringBuilder = query.a;
        stringBuilder.append('{');
        stringBuilder.append("amount");
        stringBuilder.append(',');
        stringBuilder.append("currencyCode");
        stringBuilder.append('}');

        query.b("ready");
        query.b("currencyCode");

        // discount applications
        query.b("discountApplications");
        stringBuilder = query.a;
        // HashSet.add returns false for a name already present, which leads to a RuntimeException
        // naming the argument; with a fresh set and only first added, it does not throw here.
        Set set = new HashSet<>();
        Integer integer = 10;

        // i stays 1 until an argument opens the parenthesis and then becomes 0, so ')' is appended
        // only when '(' was. With integer fixed at 10 the text is discountApplications(first:10).
        int i = 1;
        if (integer != null) {
            if ((set.add("first") ? (char) 1 : 0) <= 0) {
                throw new RuntimeException("Already specified argument " + "first");
            }
            stringBuilder.append('(');
            stringBuilder.append("first");
            stringBuilder.append(':');
            query.a.append(integer);
            i = 0;
        }
        if (i == 0) {
            stringBuilder.append(')');
        }
        // Opens the discountApplications block and builds edges{node{...}} inside it;
        // DiscountFieldsBuilder writes the node fields through a DiscountApplicationQuery wrapped
        // around the same buffer.
        query.a.append('{');
        StringBuilder stringBuilder3 = query.a;
        stringBuilder3.append("edges");
        stringBuilder3.append('{');
        DiscountFieldsBuilder discountFields = DiscountFieldsBuilder.INSTANCE;
        stringBuilder3.append("node");
        stringBuilder3.append('{');
        discountFields.b(new com.shopify.buy3.Storefront.DiscountApplicationQuery(stringBuilder3));
        // StringBuilder.append returns the builder itself, so stringBuilder5 is stringBuilder3;
        // these three closing braces end node, edges and discountApplications in that order.
        StringBuilder stringBuilder5 = stringBuilder3.append('}');
        stringBuilder5.append('}');
        query.a.append('}');
        query.b("totalPrice");
        StringBuilder stringBuilder7 = query.a;
        stringBuilder7.append('{');
        stringBuilder7.append("amount");
        stringBuilder7.append(',');
        stringBuilder7.append("currencyCode");
        stringBuilder7.append('}');

        query.b("appliedGiftCards");
        stringBuilder7 = query.a;
        stringBuilder7.append('{');
        // The gift-card query wraps the same buffer, so its calls and the direct appends
        // interleave in statement order; balance, amountUsed and presentmentAmountUsed each get
        // {amount,currencyCode}, lastCharacters does not.
        com.shopify.buy3.Storefront.AppliedGiftCardQuery giftCardQuery = new com.shopify.buy3.Storefront.AppliedGiftCardQuery(stringBuilder7);
        giftCardQuery.b("balance");
        stringBuilder7.append('{');
        stringBuilder7.append("amount");
        stringBuilder7.append(',');
        stringBuilder7.append("currencyCode");
        stringBuilder7.append('}');
        giftCardQuery.b("amountUsed");
        StringBuilder stringBuilder9 = stringBuilder7.append('{');
        stringBuilder9.append("amount");
        stringBuilder9.append(',');
        stringBuilder9.append("currencyCode");
        stringBuilder9.append('}');
        giftCardQuery.b("lastCharacters");
        giftCardQuery.b("presentmentAmountUsed");
        StringBuilder stringBuilder11 = stringBuilder7.append('{');
        stringBuilder11.append("amount");
        stringBuilder11.append(',');
        stringBuilder11.append("currencyCode");
        stringBuilder11.append('}');


        query.a.append('}');
        query.b("shippingAddress");
        stringBuilder7 = query.a;
        stringBuilder7.append('{');
        // Address fields go through MailingAddressQuery on the shared buffer; the brace after them
        // ends shippingAddress.
        com.shopify.buy3.Storefront.MailingAddressQuery addressQuery = new com.shopify.buy3.Storefront.MailingAddressQuery(stringBuilder7);
        addressQuery.b("formattedArea");
        addressQuery.b("company");
        addressQuery.b("address1");
        addressQuery.b("countryCodeV2");
        addressQuery.b("address2");
        addressQuery.b("city");
        addressQuery.b("province");
        addressQuery.b("country");
        addressQuery.b("zip");
        addressQuery.b("firstName");
        addressQuery.b("lastName");
        addressQuery.b("name");
        addressQuery.b("phone");
        query.a.append('}');

        query.b("availableShippingRates");
        stringBuilder7 = query.a;
        stringBuilder7.append('{');
        // Written as raw text, giving
        // availableShippingRates{ready,shippingRates{handle,price{amount,currencyCode},title}}
        // once the outer brace closes.
        StringBuilder stringBuilder12 = query.a;
        stringBuilder12.append("ready");
        stringBuilder12.append(',');
        stringBuilder12.append("shippingRates");
        stringBuilder12.append('{');
        stringBuilder12.append("handle");
        stringBuilder12.append(',');
        stringBuilder12.append("price");
        stringBuilder12.append('{');
        stringBuilder12.append("amount");
        stringBuilder12.append(',');
        stringBuilder12.append("currencyCode");
        stringBuilder12.append('}');
        stringBuilder12.append(',');
        stringBuilder12.append("title");
        stringBuilder12.append('}');
        query.a.append('}');

        query.b("shippingLine");
        stringBuilder7 = query.a;
        stringBuilder7.append('{');
        // shippingLine gets handle,price{amount,currencyCode},title as raw text, closed by the
        // brace after the title.
        StringBuilder stringBuilder14 = query.a;
        stringBuilder14.append("handle");
        stringBuilder14.append(',');
        stringBuilder14.append("price");
        stringBuilder14.append('{');
        stringBuilder14.append("amount");
        stringBuilder14.append(',');
        stringBuilder14.append("currencyCode");
        stringBuilder14.append('}');
        stringBuilder14.append(',').append("title");


        query.a.append('}');
        // The two request-tag singletons are passed to query.e last, after every brace opened in
        // this method has been closed.
        query.e(CartRequestTags.INSTANCE, SearchRequestTags.INSTANCE);
    }
}
