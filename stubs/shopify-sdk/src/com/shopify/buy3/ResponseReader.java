// Stand-in for the Buy SDK's response parsing: turns a Storefront JSON answer into Storefront's response classes.
package com.shopify.buy3;

import app.response.AbstractResponse;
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
    private static final Map<String, Supplier<? extends AbstractResponse>> CLASSES = new HashMap<>();
    private static final Map<String, Map<String, String>> FIELDS = new HashMap<>();
    private static final Map<String, String> COMMON = new HashMap<>();

    static {
        type("QueryRoot", Storefront.QueryRoot::new, "blog:Blog blogByHandle:Blog blogs:BlogConnection articles:ArticleConnection"
                + " collection:Collection collectionByHandle:Collection collections:CollectionConnection"
                + " customer:Customer node:Node nodes:[Node] page:Page pageByHandle:Page pages:PageConnection"
                + " predictiveSearch:PredictiveSearchResult product:Product productByHandle:Product"
                + " productRecommendations:[Product] products:ProductConnection search:SearchResultItemConnection shop:Shop");
        type("Mutation", Storefront.Mutation::new, "checkoutGiftCardsAppend:CheckoutGiftCardsAppendPayload"
                + " customerAccessTokenRenew:CustomerAccessTokenRenewPayload"
                + " checkoutLineItemsReplace:CheckoutLineItemsReplacePayload checkoutLineItemsUpdate:CheckoutLineItemsReplacePayload"
                + " checkoutLineItemsAdd:CheckoutLineItemsReplacePayload checkoutLineItemsRemove:CheckoutLineItemsReplacePayload");
        type("Payload", Storefront.Payload::new, "");
        type("CheckoutGiftCardsAppendPayload", Storefront.CheckoutGiftCardsAppendPayload::new, "");
        type("CheckoutLineItemsReplacePayload", Storefront.CheckoutLineItemsReplacePayload::new, "");
        type("CustomerAccessTokenRenewPayload", Storefront.CustomerAccessTokenRenewPayload::new, "");
        type("Checkout", Storefront.Checkout::new, "appliedGiftCards:[AppliedGiftCard] availableShippingRates:AvailableShippingRates"
                + " lineItems:CheckoutLineItemConnection discountApplications:DiscountApplicationConnection");
        type("AvailableShippingRates", Storefront.AvailableShippingRates::new, "shippingRates:[ShippingRate]");
        type("ShippingRate", Storefront.ShippingRate::new, "");
        type("MoneyV2", Storefront.MoneyV2::new, "");
        type("CheckoutLineItemConnection", Storefront.CheckoutLineItemConnection::new, "");
        type("CheckoutLineItemEdge", Storefront.CheckoutLineItemEdge::new, "");
        type("CheckoutLineItem", Storefront.CheckoutLineItem::new, "");
        type("CheckoutUserError", Storefront.CheckoutUserError::new, "");
        type("CustomerUserError", Storefront.CheckoutUserError::new, "");
        type("UserError", Storefront.CheckoutUserError::new, "");
        type("Collection", Storefront.Collection::new, "products:ProductConnection");
        type("CollectionConnection", Storefront.CollectionConnection::new, "");
        type("CollectionEdge", Storefront.CollectionEdge::new, "");
        type("Product", Storefront.Product::new, "variants:ProductVariantConnection images:ImageConnection media:MediaConnection"
                + " collections:CollectionConnection options:[ProductOption] metafields:[Metafield]");
        type("ProductConnection", Storefront.ProductConnection::new, "");
        type("ProductEdge", Storefront.ProductEdge::new, "");
        type("ProductVariant", Storefront.ProductVariant::new, "selectedOptions:[SelectedOption]");
        type("Filter", Storefront.Filter::new, "id:String values:[FilterValue]");
        type("FilterValue", Storefront.UnknownNode::new, "id:String");
        type("PageInfo", Storefront.PageInfo::new, "");
        type("Customer", Storefront.Customer::new, "addresses:MailingAddressConnection orders:OrderConnection");
        type("CustomerAccessToken", Storefront.CustomerAccessToken::new, "");
        type("MailingAddress", Storefront.MailingAddress::new, "");
        type("MailingAddressConnection", Storefront.MailingAddressConnection::new, "");
        type("MailingAddressEdge", Storefront.MailingAddressEdge::new, "");
        type("Order", Storefront.Order::new, "lineItems:OrderLineItemConnection");
        type("OrderConnection", Storefront.OrderConnection::new, "");
        type("OrderEdge", Storefront.OrderEdge::new, "");
        type("OrderLineItemConnection", Storefront.OrderLineItemConnection::new, "");
        type("OrderLineItemEdge", Storefront.OrderLineItemEdge::new, "");
        type("OrderLineItem", Storefront.OrderLineItem::new, "");
        type("Payment", Storefront.Payment::new, "");
        type("Page", Storefront.Page::new, "");
        type("Blog", Storefront.Blog::new, "articleByHandle:Article articles:ArticleConnection");
        type("Article", Storefront.Article::new, "author:ArticleAuthor authorV2:ArticleAuthor");
        type("ArticleAuthor", Storefront.ArticleAuthor::new, "");
        type("Image", Storefront.Image::new, "");
        type("SearchResultItemConnection", Storefront.SearchResultItemConnection::new, "");
        type("SearchResultItemEdge", Storefront.SearchResultItemEdge::new, "");
        type("Shop", Storefront.Shop::new, "");
        type("PredictiveSearchResult", Storefront.PredictiveSearchResult::new, "collections:[Collection] products:[Product] pages:[Page]"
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

    private static void type(String name, Supplier<? extends AbstractResponse> factory, String fields) {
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
    static AbstractResponse read(String rootType, JsonObject data) {
        return readObject(rootType, data);
    }

    /** The declared type of {@code field} in {@code type}, or null when only its JSON kind is known. */
    static String fieldType(String type, String field) {
        Map<String, String> table = FIELDS.get(type);
        if (table != null && table.containsKey(field)) {
            return table.get(field);
        }
        if (type.equals("Mutation")) {
            // A mutation field that is not listed in the Mutation table is read as the generic
            // Payload, whose fields are readable only with e(). The SDK has a payload class of its
            // own for each mutation.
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

    private static AbstractResponse readObject(String declaredType, JsonObject json) {
        JsonElement typename = json.get("__typename");
        String type = typename != null && typename.isJsonPrimitive() ? typename.getAsString() : declaredType;
        if (type == null) {
            type = "";
        }
        Supplier<? extends AbstractResponse> factory = CLASSES.get(type);
        if (factory == null && type.endsWith("Payload")) {
            factory = CLASSES.get("Payload");
        }
        // A type that has no entry in CLASSES, and that does not end in "Payload", becomes an
        // UnknownNode. Its fields are still stored below.
        AbstractResponse object = factory != null ? factory.get() : new Storefront.UnknownNode();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Every field of the answer is stored, whether its type declares it or not. The SDK's
            // generated response classes instead throw SchemaViolationError on a field they do not
            // know.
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
                case "ID": return new q9.ID(value.getAsString());
                case "DateTime": return new DateTime(value.getAsString());
                case "CountryCode": return Storefront.CountryCode.fromGraphQl(value.getAsString());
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
