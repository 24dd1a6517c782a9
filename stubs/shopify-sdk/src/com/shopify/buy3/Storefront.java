// Stand-in for the Buy SDK's Storefront class: query writers, inputs, enums and response types.
package com.shopify.buy3;

import app.graphql.QueryArguments;
import app.response.AbstractResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Storefront API types under the SDK's names. Query classes write GraphQL text into
 * a shared StringBuilder (those of Node types select {@code id} first, those of interfaces and
 * unions {@code __typename}); input classes write GraphQL input literals; response classes read
 * an answer parsed by {@link ResponseReader}.
 */
public final class Storefront {

    private Storefront() {
    }

    /**
     * Storefront.mutation(directives, definition): {@code mutation <directives> {...}}; each
     * directive is written with toString(). ({@code ? extends Object} rather than {@code ?} lets
     * Kotlin callers pass {@code Collections.emptyList()}.)
     */
    public static MutationQuery a(List<? extends Object> directives, MutationQueryDefinition definition) {
        StringBuilder text = operation("mutation", directives);
        MutationQuery mutation = new MutationQuery(text);
        definition.h(mutation);
        text.append('}');
        return mutation;
    }

    /** Storefront.query(directives, definition): {@code query <directives> {...}}. */
    public static QueryRootQuery c(List<? extends Object> directives, QueryRootQueryDefinition definition) {
        StringBuilder text = operation("query", directives);
        QueryRootQuery query = new QueryRootQuery(text);
        definition.j(query);
        text.append('}');
        return query;
    }

    private static StringBuilder operation(String kind, List<? extends Object> directives) {
        StringBuilder text = new StringBuilder(kind);
        if (directives != null) {
            for (Object directive : directives) {
                text.append(' ').append(directive);
            }
        }
        return text.append(" {");
    }

    // ---------------------------------------------------------------- definitions

    public interface NodeQueryDefinition {
        void f(NodeQuery query);
    }

    public interface QueryRootQueryDefinition {
        void j(QueryRootQuery query);
    }

    public interface MutationQueryDefinition {
        void h(MutationQuery query);
    }

    public interface CheckoutQueryDefinition {
        void b(CheckoutQuery query);
    }

    public interface ImageQueryDefinition {
        void h(ImageQuery query);
    }

    public interface CustomerQueryDefinition {
        void c(CustomerQuery query);
    }

    public interface ProductVariantQueryDefinition {
        void a(ProductVariantQuery query);
    }

    /**
     * Implementers name the method {@code a}, {@code b} or {@code define};
     * each default passes on to the next name, so any one of them serves all three.
     */
    public interface ProductQueryDefinition {
        /**
         * Unlike the SDK's single abstract method, all three methods here have defaults that call
         * one another. An implementation must therefore override at least one of them, or the
         * three defaults go on calling each other without end.
         */
        default void a(ProductQuery query) {
            b(query);
        }

        default void b(ProductQuery query) {
            define(query);
        }

        default void define(ProductQuery query) {
            a(query);
        }
    }

    // Some of the app's classes implement the definitions below without the method; the default
    // selects nothing, and the calling query writer then falls back to __typename (or to the
    // id a Node query always selects).

    public interface AppliedGiftCardQueryDefinition {
        default void b(AppliedGiftCardQuery query) {
        }
    }

    public interface CollectionQueryDefinition {
        default void a(CollectionQuery query) {
        }
    }

    public interface ProductConnectionQueryDefinition {
        default void a(ProductConnectionQuery query) {
        }
    }

    public interface CheckoutLineItemConnectionQueryDefinition {
        default void a(CheckoutLineItemConnectionQuery query) {
        }
    }

    public interface CollectionConnectionQueryDefinition {
        default void a(CollectionConnectionQuery query) {
        }
    }

    // ---------------------------------------------------------------- queries

    public static final class QueryRootQuery extends q9.Query<QueryRootQuery> {
        public QueryRootQuery(StringBuilder builder) {
            super(builder);
        }

        /** {@code customer(customerAccessToken:"..."){...}} */
        public QueryRootQuery d(String customerAccessToken, CustomerQueryDefinition definition) {
            b("customer");
            a.append("(customerAccessToken:");
            q9.Query.a(a, customerAccessToken);
            a.append(')');
            selection(() -> definition.c(new CustomerQuery(a)));
            return this;
        }

        /** {@code node(id:"..."){id,__typename,...}} */
        public QueryRootQuery e(q9.ID id, NodeQueryDefinition definition) {
            b("node");
            a.append("(id:");
            q9.Query.a(a, id.a);
            a.append(')');
            a.append('{');
            definition.f(new NodeQuery(a));
            a.append('}');
            return this;
        }

        /** {@code nodes(ids:["...",...]){id,__typename,...}} */
        public QueryRootQuery f(List<q9.ID> ids, NodeQueryDefinition definition) {
            b("nodes");
            a.append("(ids:[");
            String separator = "";
            for (q9.ID id : ids) {
                a.append(separator);
                q9.Query.a(a, id.a);
                separator = ",";
            }
            a.append("])");
            a.append('{');
            definition.f(new NodeQuery(a));
            a.append('}');
            return this;
        }

        /** ProductsArguments of {@code products(...)}. */
        public final class ProductsArguments extends QueryArguments {
            public ProductsArguments(StringBuilder builder) {
                super(builder, false);
            }
        }

        /** SearchArguments of {@code search(query:"...", ...)}: the required query is written first, so options start with ','. */
        public final class SearchArguments extends QueryArguments {
            public SearchArguments(StringBuilder builder) {
                super(builder, true);
            }
        }
    }

    public static final class MutationQuery extends q9.Query<MutationQuery> {
        public MutationQuery(StringBuilder builder) {
            super(builder);
        }
    }

    /** NodeQuery: selects {@code id} and {@code __typename} so the answer can be typed. */
    public static final class NodeQuery extends q9.Query<NodeQuery> {
        public NodeQuery(StringBuilder builder) {
            super(builder);
            b("id");
            b("__typename");
        }

        /** {@code ... on Checkout{...}} */
        public NodeQuery d(CheckoutQueryDefinition definition) {
            c("Checkout");
            definition.b(new CheckoutQuery(a));
            a.append('}');
            return this;
        }

        /** {@code ... on Collection{...}} */
        public NodeQuery e(CollectionQueryDefinition definition) {
            c("Collection");
            definition.a(new CollectionQuery(a));
            a.append('}');
            return this;
        }

        /** {@code ... on Product{...}} */
        public NodeQuery f(ProductQueryDefinition definition) {
            c("Product");
            definition.a(new ProductQuery(a));
            a.append('}');
            return this;
        }
    }

    public static final class CheckoutQuery extends q9.Query<CheckoutQuery> {
        public CheckoutQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }

        /** {@code appliedGiftCards{...}} */
        public CheckoutQuery d(AppliedGiftCardQueryDefinition definition) {
            b("appliedGiftCards");
            selection(() -> definition.b(new AppliedGiftCardQuery(a)));
            return this;
        }

        /** {@code lineItems(<args>){...}} */
        public CheckoutQuery e(LineItemsArgumentsDefinition arguments, CheckoutLineItemConnectionQueryDefinition definition) {
            b("lineItems");
            LineItemsArguments args = new LineItemsArguments(a);
            arguments.a(args);
            args.end();
            selection(() -> definition.a(new CheckoutLineItemConnectionQuery(a)));
            return this;
        }

        /** LineItemsArguments (same letters as CollectionQuery's: c = first, b = after). */
        public final class LineItemsArguments extends QueryArguments {
            public LineItemsArguments(StringBuilder builder) {
                super(builder, false);
            }

            public LineItemsArguments c(Integer first) {
                if (first != null) {
                    a("first");
                    a.append(first);
                }
                return this;
            }

            public LineItemsArguments b(String after) {
                if (after != null) {
                    a("after");
                    q9.Query.a(a, after);
                }
                return this;
            }
        }

        public interface LineItemsArgumentsDefinition {
            void a(LineItemsArguments arguments);
        }
    }

    public static final class CollectionQuery extends q9.Query<CollectionQuery> {
        public CollectionQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }

        /** {@code products(<args>){...}} */
        public CollectionQuery d(ProductsArgumentsDefinition arguments, ProductConnectionQueryDefinition definition) {
            b("products");
            ProductsArguments args = new ProductsArguments(a);
            arguments.a(args);
            args.end();
            selection(() -> definition.a(new ProductConnectionQuery(a)));
            return this;
        }

        /** ProductsArguments of a collection's products. */
        public final class ProductsArguments extends QueryArguments {
            public ProductsArguments(StringBuilder builder) {
                super(builder, false);
            }

            public ProductsArguments c(Integer first) {
                if (first != null) {
                    a("first");
                    a.append(first);
                }
                return this;
            }

            public ProductsArguments b(String after) {
                if (after != null) {
                    a("after");
                    q9.Query.a(a, after);
                }
                return this;
            }

            public ProductsArguments d(Boolean reverse) {
                if (reverse != null) {
                    a("reverse");
                    a.append(reverse);
                }
                return this;
            }

            public ProductsArguments e(ProductCollectionSortKeys sortKey) {
                if (sortKey != null) {
                    a("sortKey");
                    a.append(sortKey);
                }
                return this;
            }
        }

        /** ProductsArgumentsDefinition (some app classes implement it without the method: no arguments then). */
        public interface ProductsArgumentsDefinition {
            default void a(ProductsArguments arguments) {
            }
        }
    }

    public static final class ProductQuery extends q9.Query<ProductQuery> {
        public ProductQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }

        /** {@code collections(<args>){...}} */
        public ProductQuery d(CollectionsArgumentsDefinition arguments, CollectionConnectionQueryDefinition definition) {
            b("collections");
            CollectionsArguments args = new CollectionsArguments(a);
            arguments.a(args);
            args.end();
            selection(() -> definition.a(new CollectionConnectionQuery(a)));
            return this;
        }

        /** {@code featuredImage{...}} */
        public ProductQuery e(ImageQueryDefinition definition) {
            b("featuredImage");
            selection(() -> definition.h(new ImageQuery(a)));
            return this;
        }

        /** CollectionsArgumentsDefinition (some app classes implement it without the method: no arguments then). */
        public interface CollectionsArgumentsDefinition {
            default void a(CollectionsArguments arguments) {
            }
        }

        /** Arguments of a product's collections (c = first, b = after). */
        public final class CollectionsArguments extends QueryArguments {
            public CollectionsArguments(StringBuilder builder) {
                super(builder, false);
            }

            public CollectionsArguments c(Integer first) {
                if (first != null) {
                    a("first");
                    a.append(first);
                }
                return this;
            }

            public CollectionsArguments b(String after) {
                if (after != null) {
                    a("after");
                    q9.Query.a(a, after);
                }
                return this;
            }
        }
    }

    public static final class ImageQuery extends q9.Query<ImageQuery> {
        public ImageQuery(StringBuilder builder) {
            super(builder);
        }

        /** The {@code url} field without arguments. */
        public ImageQuery d() {
            b("url");
            return this;
        }

        /** UrlArguments: {@code url(transform:{...})}. */
        public final class UrlArguments extends QueryArguments {
            public UrlArguments(StringBuilder builder) {
                super(builder, false);
            }

            public UrlArguments b(ImageTransformInput transform) {
                if (transform != null) {
                    a("transform");
                    transform.a(a);
                }
                return this;
            }
        }
    }

    public static final class MailingAddressQuery extends q9.Query<MailingAddressQuery> {
        public MailingAddressQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }

        /** The {@code formatted} field without arguments. */
        public MailingAddressQuery d() {
            b("formatted");
            return this;
        }
    }

    public static final class AppliedGiftCardQuery extends q9.Query<AppliedGiftCardQuery> {
        public AppliedGiftCardQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    public static final class OrderQuery extends q9.Query<OrderQuery> {
        public OrderQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    public static final class PaymentQuery extends q9.Query<PaymentQuery> {
        public PaymentQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    public static final class MetafieldQuery extends q9.Query<MetafieldQuery> {
        public MetafieldQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    public static final class ProductOptionQuery extends q9.Query<ProductOptionQuery> {
        public ProductOptionQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    public static final class ProductVariantQuery extends q9.Query<ProductVariantQuery> {
        public ProductVariantQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    public static final class BlogQuery extends q9.Query<BlogQuery> {
        public BlogQuery(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    /** DiscountApplicationQuery (an interface: selects __typename). */
    public static final class DiscountApplicationQuery extends q9.Query<DiscountApplicationQuery> {
        public DiscountApplicationQuery(StringBuilder builder) {
            super(builder);
            b("__typename");
        }
    }

    /** MediaQuery (an interface: selects __typename). */
    public static final class MediaQuery extends q9.Query<MediaQuery> {
        public MediaQuery(StringBuilder builder) {
            super(builder);
            b("__typename");
        }
    }

    /** SearchResultItemQuery (a union: selects __typename). */
    public static final class SearchResultItemQuery extends q9.Query<SearchResultItemQuery> {
        public SearchResultItemQuery(StringBuilder builder) {
            super(builder);
            b("__typename");
        }
    }

    public static final class CustomerQuery extends q9.Query<CustomerQuery> {
        public CustomerQuery(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class ProductConnectionQuery extends q9.Query<ProductConnectionQuery> {
        public ProductConnectionQuery(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class SearchResultItemConnectionQuery extends q9.Query<SearchResultItemConnectionQuery> {
        public SearchResultItemConnectionQuery(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class FilterQuery extends q9.Query<FilterQuery> {
        public FilterQuery(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class FilterValueQuery extends q9.Query<FilterValueQuery> {
        public FilterValueQuery(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class CheckoutLineItemConnectionQuery extends q9.Query<CheckoutLineItemConnectionQuery> {
        public CheckoutLineItemConnectionQuery(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class CollectionConnectionQuery extends q9.Query<CollectionConnectionQuery> {
        public CollectionConnectionQuery(StringBuilder builder) {
            super(builder);
        }
    }

    // ---------------------------------------------------------------- inputs

    /** An input object that writes itself as a GraphQL input literal. */
    public interface InputObject {
        void a(StringBuilder builder);
    }

    /** Writes {@code {name:value,...}}, leaving out undefined {@code q9.Input} values. */
    static void writeObject(StringBuilder builder, Object... namesAndValues) {
        builder.append('{');
        String separator = "";
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            if (value instanceof q9.Input && !((q9.Input<?>) value).i) {
                continue;
            }
            builder.append(separator).append(namesAndValues[i]).append(':');
            writeValue(builder, value instanceof q9.Input ? ((q9.Input<?>) value).a : value);
            separator = ",";
        }
        builder.append('}');
    }

    static void writeValue(StringBuilder builder, Object value) {
        if (value == null) {
            builder.append("null");
        } else if (value instanceof String) {
            q9.Query.a(builder, (String) value);
        } else if (value instanceof q9.ID) {
            q9.Query.a(builder, ((q9.ID) value).a);
        } else if (value instanceof InputObject) {
            ((InputObject) value).a(builder);
        } else if (value instanceof List) {
            builder.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                builder.append(separator);
                writeValue(builder, item);
                separator = ",";
            }
            builder.append(']');
        } else {
            // numbers, booleans, enum values and country codes are written bare
            builder.append(value);
        }
    }

    public static final class CheckoutLineItemInput implements InputObject {
        public final Integer a;
        public final q9.ID i;

        public CheckoutLineItemInput(Integer quantity, q9.ID variantId) {
            this.a = quantity;
            this.i = variantId;
        }

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "quantity", a, "variantId", i);
        }
    }

    public static final class CheckoutBuyerIdentityInput implements InputObject {
        public final CountryCode a;

        public CheckoutBuyerIdentityInput(CountryCode countryCode) {
            this.a = countryCode;
        }

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "countryCode", a);
        }
    }

    /** CheckoutCreateInput: a email, i lineItems, j shippingAddress, k note, o buyerIdentity. */
    public static final class CheckoutCreateInput implements InputObject {
        public q9.Input<String> a = q9.Input.a(null);
        public q9.Input<List<CheckoutLineItemInput>> i = q9.Input.a(null);
        public q9.Input<MailingAddressInput> j = q9.Input.a(null);
        public q9.Input<String> k = q9.Input.a(null);
        public q9.Input<CheckoutBuyerIdentityInput> o = q9.Input.a(null);

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "email", a, "lineItems", i, "shippingAddress", j, "note", k, "buyerIdentity", o);
        }
    }

    /**
     * MailingAddressInput: a address1, i address2, j city, k company, l country, m firstName,
     * n lastName, o phone, p province, q zip.
     */
    public static final class MailingAddressInput implements InputObject {
        public q9.Input<String> a = q9.Input.a(null);
        public q9.Input<String> i = q9.Input.a(null);
        public q9.Input<String> j = q9.Input.a(null);
        public q9.Input<String> k = q9.Input.a(null);
        public q9.Input<String> l = q9.Input.a(null);
        public q9.Input<String> m = q9.Input.a(null);
        public q9.Input<String> n = q9.Input.a(null);
        public q9.Input<String> o = q9.Input.a(null);
        public q9.Input<String> p = q9.Input.a(null);
        public q9.Input<String> q = q9.Input.a(null);

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "address1", a, "address2", i, "city", j, "company", k, "country", l,
                    "firstName", m, "lastName", n, "phone", o, "province", p, "zip", q);
        }
    }

    /** CustomerUpdateInput: a firstName, i lastName, j email, k phone, l password, m acceptsMarketing. */
    public static final class CustomerUpdateInput implements InputObject {
        public q9.Input<String> a = q9.Input.a(null);
        public q9.Input<String> i = q9.Input.a(null);
        public q9.Input<String> j = q9.Input.a(null);
        public q9.Input<String> k = q9.Input.a(null);
        public q9.Input<String> l = q9.Input.a(null);
        public q9.Input<Boolean> m = q9.Input.a(null);

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "firstName", a, "lastName", i, "email", j, "phone", k, "password", l,
                    "acceptsMarketing", m);
        }
    }

    /** MoneyInput: a amount, i currencyCode (an enum value, written bare). */
    public static final class MoneyInput {
        public final String a;
        public final String i;

        public MoneyInput(String amount, String currencyCode) {
            this.a = amount;
            this.i = currencyCode;
        }
    }

    /** CreditCardPaymentInputV2: a paymentAmount, i idempotencyKey, j billingAddress, k vaultId, l test. */
    public static final class CreditCardPaymentInputV2 {
        public final MoneyInput a;
        public final String i;
        public final MailingAddressInput j;
        public final String k;
        public q9.Input<Boolean> l = q9.Input.a(null);

        public CreditCardPaymentInputV2(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String vaultId) {
            this.a = paymentAmount;
            this.i = idempotencyKey;
            this.j = billingAddress;
            this.k = vaultId;
        }
    }

    public static final class CustomerAccessTokenCreateInput implements InputObject {
        public final String a;
        public final String i;

        public CustomerAccessTokenCreateInput(String email, String password) {
            this.a = email;
            this.i = password;
        }

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "email", a, "password", i);
        }
    }

    /** ImageTransformInput: i maxWidth, j maxHeight. */
    public static final class ImageTransformInput implements InputObject {
        public q9.Input<Integer> i = q9.Input.a(null);
        public q9.Input<Integer> j = q9.Input.a(null);

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "maxWidth", i, "maxHeight", j);
        }
    }

    public static final class HasMetafieldsIdentifier implements InputObject {
        public final String a;
        public final String i;

        public HasMetafieldsIdentifier(String namespace, String key) {
            this.a = namespace;
            this.i = key;
        }

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "namespace", a, "key", i);
        }
    }

    /**
     * ProductFilter, built from a filter value's {@code input} (the JSON text of a ProductFilter
     * that the Storefront API gives with every FilterValue) and written as a GraphQL input literal.
     */
    public static final class ProductFilter implements InputObject {
        public final String a;

        /**
         * The filter is kept as JSON text and written out field for field as it stands, with no
         * check of its field names. The SDK's ProductFilter is an input class with a setter for
         * each filter field.
         */
        public ProductFilter(String inputJson) {
            this.a = inputJson;
        }

        @Override
        public void a(StringBuilder builder) {
            writeJson(builder, com.google.gson.JsonParser.parseString(a));
        }

        private static void writeJson(StringBuilder builder, com.google.gson.JsonElement json) {
            if (json.isJsonObject()) {
                builder.append('{');
                String separator = "";
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    builder.append(separator).append(entry.getKey()).append(':');
                    writeJson(builder, entry.getValue());
                    separator = ",";
                }
                builder.append('}');
            } else if (json.isJsonArray()) {
                builder.append('[');
                String separator = "";
                for (com.google.gson.JsonElement item : json.getAsJsonArray()) {
                    builder.append(separator);
                    writeJson(builder, item);
                    separator = ",";
                }
                builder.append(']');
            } else if (json.isJsonNull()) {
                builder.append("null");
            } else if (json.getAsJsonPrimitive().isString()) {
                q9.Query.a(builder, json.getAsString());
            } else {
                builder.append(json.getAsString());
            }
        }
    }

    // ---------------------------------------------------------------- enums

    /** CountryCode (ISO 3166-1 alpha-2), written bare in queries. */
    public static final class CountryCode implements java.io.Serializable {
        private final String code;

        private CountryCode(String code) {
            this.code = code;
        }

        public static CountryCode fromGraphQl(String code) {
            // Any code, known or not, becomes a new CountryCode, upper-cased first (so "us" gives
            // US), and two of them are equal when their text is equal. The SDK's CountryCode is an
            // enum, and its fromGraphQl gives UNKNOWN_VALUE for a code it does not list.
            return code == null ? null : new CountryCode(code.toUpperCase(java.util.Locale.ROOT));
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof CountryCode && ((CountryCode) other).code.equals(code);
        }

        @Override
        public int hashCode() {
            return code.hashCode();
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * Unlike the SDK's generated enums, these have no UNKNOWN_VALUE constant. Each constant is
     * written bare into a query through its name().
     */
    public enum ProductCollectionSortKeys { TITLE, PRICE, BEST_SELLING, CREATED, ID, MANUAL, COLLECTION_DEFAULT, RELEVANCE }

    public enum ProductSortKeys { TITLE, PRODUCT_TYPE, VENDOR, UPDATED_AT, CREATED_AT, BEST_SELLING, PRICE, ID, RELEVANCE }

    public enum SearchSortKeys { PRICE, RELEVANCE }

    public enum SearchType { ARTICLE, PAGE, PRODUCT }

    public enum SearchUnavailableProductsType { SHOW, HIDE, LAST }

    public enum PredictiveSearchType { COLLECTION, PRODUCT, PAGE, ARTICLE, QUERY }

    public enum SearchableField { AUTHOR, BODY, PRODUCT_TYPE, TAG, TITLE, VARIANTS_BARCODE, VARIANTS_SKU, VARIANTS_TITLE, VENDOR }

    // ---------------------------------------------------------------- responses

    /** Node (interface). */
    public interface Node {
        q9.ID getId();
    }

    /** SearchResultItem (union). */
    public interface SearchResultItem {
    }

    /** Any object whose type has no class of its own (the typed getters' fields stay readable with e()). */
    public static class UnknownNode extends AbstractResponse implements Node, SearchResultItem {
    }

    public static final class QueryRoot extends AbstractResponse {
        public Blog n() {
            return get("blogByHandle", "blog");
        }

        public Customer o() {
            return get("customer");
        }

        public Node q() {
            return get("node");
        }

        public List<Node> r() {
            return get("nodes");
        }

        public SearchResultItemConnection s() {
            return get("search");
        }
    }

    public static final class Mutation extends AbstractResponse {
        public Payload o() {
            return get("checkoutCompleteWithCreditCardV2");
        }

        public Payload p() {
            return get("checkoutCreate");
        }

        public Payload q() {
            return get("checkoutCustomerAssociateV2");
        }

        public Payload r() {
            return get("checkoutDiscountCodeApplyV2");
        }

        public Payload u() {
            return get("checkoutGiftCardRemoveV2");
        }

        public CheckoutGiftCardsAppendPayload v() {
            return get("checkoutGiftCardsAppend");
        }

        public CheckoutLineItemsReplacePayload w() {
            return get("checkoutLineItemsReplace", "checkoutLineItemsUpdate", "checkoutLineItemsAdd",
                    "checkoutLineItemsRemove");
        }
    }

    /** A mutation payload (checkout, user errors, payment, customer, token ... read with e()). */
    public static class Payload extends AbstractResponse {
    }

    public static final class CheckoutGiftCardsAppendPayload extends Payload {
        public Checkout n() {
            return get("checkout");
        }
    }

    /** Payload of checkoutLineItemsReplace/Update/Add/Remove. */
    public static final class CheckoutLineItemsReplacePayload extends Payload {
        public List<CheckoutUserError> n() {
            return get("userErrors", "checkoutUserErrors");
        }
    }

    public static final class CustomerAccessTokenRenewPayload extends Payload {
    }

    /** CheckoutUserError (also used for CustomerUserError). */
    public static final class CheckoutUserError extends AbstractResponse {
        public String n() {
            return get("message");
        }
    }

    public static final class Checkout extends AbstractResponse implements Node {

        public List<AbstractResponse> n() {
            return get("appliedGiftCards");
        }

        public AvailableShippingRates o() {
            return get("availableShippingRates");
        }

        /** currencyCode, as the enum value's name. */
        public String p() {
            return get("currencyCode");
        }

        public CheckoutLineItemConnection r() {
            return get("lineItems");
        }

        public Boolean v() {
            return get("requiresShipping");
        }

        public MoneyV2 y() {
            return get("subtotalPrice", "subtotalPriceV2");
        }

        public MoneyV2 A() {
            return get("totalPrice", "totalPriceV2");
        }

        public MoneyV2 B() {
            return get("totalTax", "totalTaxV2");
        }

        /** Sets totalPrice (read back by A()). */
        public void E(MoneyV2 totalPrice) {
            i.put("totalPrice", totalPrice);
        }

        /** Sets totalTax (read back by B()). */
        public void F(MoneyV2 totalTax) {
            i.put("totalTax", totalTax);
        }

        public void setShippingAddress(MailingAddress address) {
            i.put("shippingAddress", address);
        }
    }

    public static final class AvailableShippingRates extends AbstractResponse {
        public List<ShippingRate> n() {
            return get("shippingRates");
        }
    }

    public static final class ShippingRate extends AbstractResponse {
        public MoneyV2 o() {
            return get("price", "priceV2");
        }
    }

    public static final class MoneyV2 extends AbstractResponse {
        public String n() {
            return get("amount");
        }

        /** currencyCode, as the enum value's name. */
        public String o() {
            return get("currencyCode");
        }
    }

    public static final class CheckoutLineItemConnection extends AbstractResponse {
        public List<CheckoutLineItemEdge> n() {
            return get("edges");
        }
    }

    public static final class CheckoutLineItemEdge extends AbstractResponse {
        public CheckoutLineItem n() {
            return get("node");
        }
    }

    public static final class CheckoutLineItem extends AbstractResponse implements Node {
        /** The title of the line's variant (null when the variant or its title is not selected). */
        public String n() {
            ProductVariant variant = p();
            return variant == null ? null : (String) variant.e("title");
        }

        public String o() {
            return get("title");
        }

        public ProductVariant p() {
            return get("variant");
        }
    }

    public static final class Collection extends AbstractResponse implements Node {
        public ProductConnection n() {
            return get("products");
        }

        public String o() {
            return get("title");
        }
    }

    public static final class CollectionConnection extends AbstractResponse {
        public List<CollectionEdge> n() {
            return get("edges");
        }
    }

    public static final class CollectionEdge extends AbstractResponse {
        public Collection n() {
            return get("node");
        }
    }

    public static final class Product extends AbstractResponse implements Node, SearchResultItem {
        /** The tags, joined with ", " (null when not selected). */
        public String o() {
            List<?> tags = get("tags");
            if (tags == null) {
                return null;
            }
            List<String> names = new ArrayList<>();
            for (Object tag : tags) {
                names.add(String.valueOf(tag));
            }
            return String.join(", ", names);
        }
    }

    public static final class ProductConnection extends AbstractResponse {
        public List<ProductEdge> n() {
            return get("edges");
        }

        public List<Filter> o() {
            return get("filters");
        }

        public PageInfo p() {
            return get("pageInfo");
        }
    }

    public static final class ProductEdge extends AbstractResponse {
        public String n() {
            return get("cursor");
        }
    }

    public static final class ProductVariant extends AbstractResponse implements Node {
        public Boolean n() {
            return get("availableForSale");
        }

        public MoneyV2 o() {
            return get("compareAtPrice", "compareAtPriceV2");
        }

        public MoneyV2 r() {
            return get("price", "priceV2");
        }

        public Product s() {
            return get("product");
        }

        public Integer t() {
            return get("quantityAvailable");
        }
    }

    public static final class Filter extends AbstractResponse {
    }

    public static final class PageInfo extends AbstractResponse {
        public Boolean n() {
            return get("hasNextPage");
        }
    }

    public static final class Customer extends AbstractResponse {
        public String n() {
            return get("email");
        }

        public String o() {
            return get("firstName");
        }

        public String p() {
            return get("lastName");
        }

        public String q() {
            return get("phone");
        }
    }

    public static final class CustomerAccessToken extends AbstractResponse {
        public String n() {
            return get("accessToken");
        }
    }

    public static final class MailingAddress extends AbstractResponse implements Node {
        public String n() {
            return get("address1");
        }

        public String o() {
            return get("address2");
        }

        public String p() {
            return get("city");
        }

        public String q() {
            return get("company");
        }

        public String r() {
            return get("country");
        }

        public CountryCode s() {
            return get("countryCodeV2");
        }

        public String v() {
            return get("name");
        }

        public String w() {
            return get("phone");
        }

        public String x() {
            return get("province");
        }

        public String y() {
            return get("zip");
        }
    }

    public static final class MailingAddressConnection extends AbstractResponse {
        public List<MailingAddressEdge> n() {
            return get("edges");
        }
    }

    public static final class MailingAddressEdge extends AbstractResponse {
    }

    public static final class Order extends AbstractResponse implements Node {
        /** currencyCode, as the enum value's name. */
        public String n() {
            return get("currencyCode");
        }

        public OrderLineItemConnection p() {
            return get("lineItems");
        }

        public MoneyV2 r() {
            return get("totalPrice", "totalPriceV2");
        }
    }

    public static final class OrderConnection extends AbstractResponse {
        public List<OrderEdge> n() {
            return get("edges");
        }
    }

    public static final class OrderEdge extends AbstractResponse {
        public Order n() {
            return get("node");
        }
    }

    public static final class OrderLineItemConnection extends AbstractResponse {
        public List<OrderLineItemEdge> n() {
            return get("edges");
        }
    }

    public static final class OrderLineItemEdge extends AbstractResponse {
        public OrderLineItem n() {
            return get("node");
        }
    }

    public static final class OrderLineItem extends AbstractResponse {
        public MoneyV2 n() {
            return get("originalTotalPrice", "discountedTotalPrice");
        }

        public Integer o() {
            return get("quantity", "currentQuantity");
        }

        public String p() {
            return get("title");
        }

        public ProductVariant q() {
            return get("variant");
        }
    }

    public static final class Payment extends AbstractResponse implements Node {
    }

    public static final class Page extends AbstractResponse implements Node, SearchResultItem {
    }

    public static final class Blog extends AbstractResponse implements Node {
    }

    public static final class Article extends AbstractResponse implements Node, SearchResultItem {
        public Image n() {
            return get("image");
        }

        public String o() {
            return get("contentHtml", "content");
        }

        public ArticleAuthor p() {
            return get("authorV2", "author");
        }

        public String q() {
            return get("handle");
        }

        public List<String> r() {
            return get("tags");
        }

        public String s() {
            return get("title");
        }
    }

    public static final class ArticleAuthor extends AbstractResponse {
        public String n() {
            return get("name");
        }
    }

    public static final class Image extends AbstractResponse {
        public String n() {
            return get("url", "src", "originalSrc", "transformedSrc");
        }
    }

    public static final class SearchResultItemConnection extends AbstractResponse {
        public PageInfo n() {
            return get("pageInfo");
        }

        public Integer o() {
            return get("totalCount");
        }
    }

    public static final class SearchResultItemEdge extends AbstractResponse {
    }

    public static final class Shop extends AbstractResponse {
    }

    public static final class PredictiveSearchResult extends AbstractResponse {
    }
}
