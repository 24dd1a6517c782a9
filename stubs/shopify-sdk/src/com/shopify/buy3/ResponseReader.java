// Stand-in for the Buy SDK's response parsing: turns a Storefront JSON answer into the b_2 response classes.
package com.shopify.buy3;

import app.response.CheckoutSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.joda.time.DateTime;

/**
 * Reads answer objects field by field. An object becomes the class of its {@code __typename} (or
 * of the field's declared type); a field's declared type comes from the table of its type, then
 * from the naming rules of connections, edges and payloads, then from a table of fields that mean
 * the same in every type. Undeclared scalars keep their JSON kind (String, Boolean, Integer/Double).
 */
final class ResponseReader {
    private static final Map<String, Supplier<? extends CheckoutSession>> CLASSES = new HashMap<>();
    private static final Map<String, Map<String, String>> FIELDS = new HashMap<>();
    private static final Map<String, String> COMMON = new HashMap<>();

    static {
        type("QueryRoot", b_2.aa_2::new, "blog:Blog blogByHandle:Blog blogs:BlogConnection articles:ArticleConnection"
                + " collection:Collection collectionByHandle:Collection collections:CollectionConnection"
                + " customer:Customer node:Node nodes:[Node] page:Page pageByHandle:Page pages:PageConnection"
                + " predictiveSearch:PredictiveSearchResult product:Product productByHandle:Product"
                + " productRecommendations:[Product] products:ProductConnection search:SearchResultItemConnection shop:Shop");
        type("Mutation", b_2.v7_2::new, "checkoutGiftCardsAppend:CheckoutGiftCardsAppendPayload"
                + " customerAccessTokenRenew:CustomerAccessTokenRenewPayload"
                + " checkoutLineItemsReplace:CheckoutLineItemsReplacePayload checkoutLineItemsUpdate:CheckoutLineItemsReplacePayload"
                + " checkoutLineItemsAdd:CheckoutLineItemsReplacePayload checkoutLineItemsRemove:CheckoutLineItemsReplacePayload");
        type("Payload", b_2.Payload::new, "");
        type("CheckoutGiftCardsAppendPayload", b_2.c2_2::new, "");
        type("CheckoutLineItemsReplacePayload", b_2.CheckoutLineItemsReplacePayload::new, "");
        type("CustomerAccessTokenRenewPayload", b_2.w3_2::new, "");
        type("Checkout", b_2.l1_2::new, "appliedGiftCards:[AppliedGiftCard] availableShippingRates:AvailableShippingRates"
                + " lineItems:CheckoutLineItemConnection discountApplications:DiscountApplicationConnection");
        type("AvailableShippingRates", b_2.AvailableShippingRates::new, "shippingRates:[ShippingRate]");
        type("ShippingRate", b_2.kb_2::new, "");
        type("MoneyV2", b_2.MoneyV2::new, "");
        type("CheckoutLineItemConnection", b_2.CheckoutLineItemConnection::new, "");
        type("CheckoutLineItemEdge", b_2.h2_2::new, "");
        type("CheckoutLineItem", b_2.d2_2::new, "");
        type("CheckoutUserError", b_2.t2_2::new, "");
        type("CustomerUserError", b_2.t2_2::new, "");
        type("UserError", b_2.t2_2::new, "");
        type("Collection", b_2.u2_2::new, "products:ProductConnection");
        type("CollectionConnection", b_2.v2_2::new, "");
        type("CollectionEdge", b_2.x2_2::new, "");
        type("Product", b_2.e9_2::new, "variants:ProductVariantConnection images:ImageConnection media:MediaConnection"
                + " collections:CollectionConnection options:[ProductOption] metafields:[Metafield]");
        type("ProductConnection", b_2.g9_2::new, "");
        type("ProductEdge", b_2.j9_2::new, "");
        type("ProductVariant", b_2.u9_2::new, "selectedOptions:[SelectedOption]");
        type("Filter", b_2.e5_2::new, "id:String values:[FilterValue]");
        type("FilterValue", b_2.UnknownNode::new, "id:String");
        type("PageInfo", b_2.q8_2::new, "");
        type("Customer", b_2.q3_2::new, "addresses:MailingAddressConnection orders:OrderConnection");
        type("CustomerAccessToken", b_2.r3_2::new, "");
        type("MailingAddress", b_2.g6_2::new, "");
        type("MailingAddressConnection", b_2.h6_2::new, "");
        type("MailingAddressEdge", b_2.i6_2::new, "");
        type("Order", b_2.b8_2::new, "lineItems:OrderLineItemConnection");
        type("OrderConnection", b_2.d8_2::new, "");
        type("OrderEdge", b_2.e8_2::new, "");
        type("OrderLineItemConnection", b_2.OrderLineItemConnection::new, "");
        type("OrderLineItemEdge", b_2.j8_2::new, "");
        type("OrderLineItem", b_2.h8_2::new, "");
        type("Payment", b_2.t8_2::new, "");
        type("Page", b_2.n8_2::new, "");
        type("Blog", b_2.s_2::new, "articleByHandle:Article articles:ArticleConnection");
        type("Article", b_2.f_2::new, "author:ArticleAuthor authorV2:ArticleAuthor");
        type("ArticleAuthor", b_2.ArticleAuthor::new, "");
        type("Image", b_2.Image::new, "");
        type("SearchResultItemConnection", b_2.ia_2::new, "");
        type("SearchResultItemEdge", b_2.ka_2::new, "");
        type("Shop", b_2.lb_2::new, "");
        type("PredictiveSearchResult", b_2.y8_2::new, "collections:[Collection] products:[Product] pages:[Page]"
                + " articles:[Article] queries:[SearchQuerySuggestion]");

        common("MoneyV2", "price priceV2 compareAtPrice compareAtPriceV2 unitPrice paymentDue paymentDueV2"
                + " subtotalPrice subtotalPriceV2 totalPrice totalPriceV2 totalTax totalTaxV2 lineItemsSubtotalPrice"
                + " totalShippingPrice totalShippingPriceV2 currentTotalPrice currentSubtotalPrice currentTotalTax"
                + " originalTotalPrice discountedTotalPrice balance balanceV2 amountUsed amountUsedV2"
                + " presentmentAmountUsed minVariantPrice maxVariantPrice");
        common("DateTime", "createdAt updatedAt processedAt publishedAt expiresAt completedAt canceledAt");
        common("CountryCode", "countryCode countryCodeV2");
        common("[CountryCode]", "shipsToCountries");
        common("Image", "image featuredImage previewImage");
        common("PageInfo", "pageInfo");
        common("MailingAddress", "shippingAddress billingAddress defaultAddress customerAddress");
        common("ProductVariant", "variant");
        common("Product", "product");
        common("Checkout", "checkout lastIncompleteCheckout");
        common("Order", "order");
        common("Customer", "customer");
        common("Payment", "payment");
        common("ShippingRate", "shippingLine");
        common("Collection", "collection");
        common("Blog", "blog");
        common("Page", "page");
        common("CustomerAccessToken", "customerAccessToken");
        common("[CheckoutUserError]", "checkoutUserErrors userErrors customerUserErrors");
        common("[Filter]", "filters productFilters");
        common("ID", "id");
    }

    private ResponseReader() {
    }

    private static void type(String name, Supplier<? extends CheckoutSession> factory, String fields) {
        CLASSES.put(name, factory);
        Map<String, String> table = new HashMap<>();
        for (String entry : fields.trim().split("\\s+")) {
            if (!entry.isEmpty()) {
                int colon = entry.indexOf(':');
                table.put(entry.substring(0, colon), entry.substring(colon + 1));
            }
        }
        FIELDS.put(name, table);
    }

    private static void common(String type, String fields) {
        for (String field : fields.split("\\s+")) {
            COMMON.put(field, type);
        }
    }

    /** Reads a whole answer's {@code data} as {@code rootType} (QueryRoot or Mutation). */
    static CheckoutSession read(String rootType, JsonObject data) {
        return readObject(rootType, data);
    }

    /** The declared type of {@code field} in {@code type}, or null when only its JSON kind is known. */
    static String fieldType(String type, String field) {
        Map<String, String> table = FIELDS.get(type);
        if (table != null && table.containsKey(field)) {
            return table.get(field);
        }
        if (type.equals("Mutation")) {
            return "Payload";
        }
        if (type.endsWith("Connection")) {
            String item = type.substring(0, type.length() - "Connection".length());
            if (field.equals("edges")) {
                return "[" + item + "Edge]";
            }
            if (field.equals("nodes")) {
                return "[" + item + "]";
            }
        }
        if (type.endsWith("Edge") && field.equals("node")) {
            return type.substring(0, type.length() - "Edge".length());
        }
        return COMMON.get(field);
    }

    private static CheckoutSession readObject(String declaredType, JsonObject json) {
        JsonElement typename = json.get("__typename");
        String type = typename != null && typename.isJsonPrimitive() ? typename.getAsString() : declaredType;
        if (type == null) {
            type = "";
        }
        Supplier<? extends CheckoutSession> factory = CLASSES.get(type);
        if (factory == null && type.endsWith("Payload")) {
            factory = CLASSES.get("Payload");
        }
        CheckoutSession object = factory != null ? factory.get() : new b_2.UnknownNode();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            object.i.put(entry.getKey(), convert(fieldType(type, entry.getKey()), entry.getValue()));
        }
        return object;
    }

    private static Object convert(String type, JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonArray()) {
            String item = type != null && type.startsWith("[") ? type.substring(1, type.length() - 1) : type;
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(convert(item, element));
            }
            return list;
        }
        if (json.isJsonObject()) {
            return readObject(type, json.getAsJsonObject());
        }
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (type != null) {
            switch (type) {
                case "ID": return new q9.e_2(value.getAsString());
                case "DateTime": return new DateTime(value.getAsString());
                case "CountryCode": return b_2.k3_2.fromGraphQl(value.getAsString());
                case "String": return value.getAsString();
                case "Int": return value.getAsInt();
                case "Float": return value.getAsDouble();
                default: break;
            }
        }
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isNumber()) {
            String text = value.getAsString();
            if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                long number = value.getAsLong();
                if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                    return (int) number;
                }
            }
            return value.getAsDouble();
        }
        return value.getAsString();
    }
}
