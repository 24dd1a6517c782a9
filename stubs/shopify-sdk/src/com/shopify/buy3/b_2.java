// Stand-in for the Buy SDK's Storefront class (obfuscated name b_2): query writers, inputs, enums and response types.
package com.shopify.buy3;

import app.graphql.QueryArguments;
import app.response.CheckoutSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Storefront API types under the nested names the app uses. Query classes write GraphQL text into
 * a shared StringBuilder (those of Node types select {@code id} first, those of interfaces and
 * unions {@code __typename}); input classes write GraphQL input literals; response classes read
 * an answer parsed by {@link ResponseReader}.
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * Storefront.mutation(directives, definition): {@code mutation <directives> {...}}; each
     * directive is written with toString(). ({@code ? extends Object} rather than {@code ?} lets
     * Kotlin callers pass {@code Collections.emptyList()}.)
     */
    public static w7_2 a(List<? extends Object> directives, x7_2 definition) {
        StringBuilder text = operation("mutation", directives);
        w7_2 mutation = new w7_2(text);
        definition.h(mutation);
        text.append('}');
        return mutation;
    }

    /** Storefront.query(directives, definition): {@code query <directives> {...}}. */
    public static ba_2 c(List<? extends Object> directives, ca_2 definition) {
        StringBuilder text = operation("query", directives);
        ba_2 query = new ba_2(text);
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

    /** NodeQueryDefinition. */
    public interface a8_2 {
        void f(z7_2 query);
    }

    /** QueryRootQueryDefinition. */
    public interface ca_2 {
        void j(ba_2 query);
    }

    /** MutationQueryDefinition. */
    public interface x7_2 {
        void h(w7_2 query);
    }

    /** CheckoutQueryDefinition. */
    public interface q2_2 {
        void b(p2_2 query);
    }

    /** ImageQueryDefinition. */
    public interface v5_2 {
        void h(u5_2 query);
    }

    /** CustomerQueryDefinition. */
    public interface h4_2 {
        void c(g4_2 query);
    }

    /** ProductVariantQueryDefinition. */
    public interface y9_2 {
        void a(x9_2 query);
    }

    /**
     * ProductQueryDefinition. Implementers name the method {@code a}, {@code b} or {@code define};
     * each default passes on to the next name, so any one of them serves all three.
     */
    public interface r9_2 {
        default void a(q9_2 query) {
            b(query);
        }

        default void b(q9_2 query) {
            define(query);
        }

        default void define(q9_2 query) {
            a(query);
        }
    }

    // Some of the app's classes implement the definitions below without the method; the default
    // selects nothing, and the calling query writer then falls back to __typename (or to the
    // id a Node query always selects).

    /** AppliedGiftCardQueryDefinition. */
    public interface e_2 {
        default void b(d_2 query) {
        }
    }

    /** CollectionQueryDefinition. */
    public interface z2_2 {
        default void a(y2_2 query) {
        }
    }

    /** ProductConnectionQueryDefinition. */
    public interface i9_2 {
        default void a(h9_2 query) {
        }
    }

    /** CheckoutLineItemConnectionQueryDefinition. */
    public interface g2_2 {
        default void a(CheckoutLineItemConnectionQuery query) {
        }
    }

    /** CollectionConnectionQueryDefinition. */
    public interface w2_2 {
        default void a(CollectionConnectionQuery query) {
        }
    }

    // ---------------------------------------------------------------- queries

    /** QueryRootQuery. */
    public static final class ba_2 extends q9.g_2<ba_2> {
        public ba_2(StringBuilder builder) {
            super(builder);
        }

        /** {@code customer(customerAccessToken:"..."){...}} */
        public ba_2 d(String customerAccessToken, h4_2 definition) {
            b("customer");
            a.append("(customerAccessToken:");
            q9.g_2.a(a, customerAccessToken);
            a.append(')');
            selection(() -> definition.c(new g4_2(a)));
            return this;
        }

        /** {@code node(id:"..."){id,__typename,...}} */
        public ba_2 e(q9.e_2 id, a8_2 definition) {
            b("node");
            a.append("(id:");
            q9.g_2.a(a, id.a);
            a.append(')');
            a.append('{');
            definition.f(new z7_2(a));
            a.append('}');
            return this;
        }

        /** {@code nodes(ids:["...",...]){id,__typename,...}} */
        public ba_2 f(List<q9.e_2> ids, a8_2 definition) {
            b("nodes");
            a.append("(ids:[");
            String separator = "";
            for (q9.e_2 id : ids) {
                a.append(separator);
                q9.g_2.a(a, id.a);
                separator = ",";
            }
            a.append("])");
            a.append('{');
            definition.f(new z7_2(a));
            a.append('}');
            return this;
        }

        /** ProductsArguments of {@code products(...)}. */
        public final class b_3 extends QueryArguments {
            public b_3(StringBuilder builder) {
                super(builder, false);
            }
        }

        /** SearchArguments of {@code search(query:"...", ...)}: the required query is written first, so options start with ','. */
        public final class c_2 extends QueryArguments {
            public c_2(StringBuilder builder) {
                super(builder, true);
            }
        }
    }

    /** MutationQuery. */
    public static final class w7_2 extends q9.g_2<w7_2> {
        public w7_2(StringBuilder builder) {
            super(builder);
        }
    }

    /** NodeQuery: selects {@code id} and {@code __typename} so the answer can be typed. */
    public static final class z7_2 extends q9.g_2<z7_2> {
        public z7_2(StringBuilder builder) {
            super(builder);
            b("id");
            b("__typename");
        }

        /** {@code ... on Checkout{...}} */
        public z7_2 d(q2_2 definition) {
            c("Checkout");
            definition.b(new p2_2(a));
            a.append('}');
            return this;
        }

        /** {@code ... on Collection{...}} */
        public z7_2 e(z2_2 definition) {
            c("Collection");
            definition.a(new y2_2(a));
            a.append('}');
            return this;
        }

        /** {@code ... on Product{...}} */
        public z7_2 f(r9_2 definition) {
            c("Product");
            definition.a(new q9_2(a));
            a.append('}');
            return this;
        }
    }

    /** CheckoutQuery. */
    public static final class p2_2 extends q9.g_2<p2_2> {
        public p2_2(StringBuilder builder) {
            super(builder);
            b("id");
        }

        /** {@code appliedGiftCards{...}} */
        public p2_2 d(e_2 definition) {
            b("appliedGiftCards");
            selection(() -> definition.b(new d_2(a)));
            return this;
        }

        /** {@code lineItems(<args>){...}} */
        public p2_2 e(b_3 arguments, g2_2 definition) {
            b("lineItems");
            a_2 args = new a_2(a);
            arguments.a(args);
            args.end();
            selection(() -> definition.a(new CheckoutLineItemConnectionQuery(a)));
            return this;
        }

        /** LineItemsArguments (same letters as CollectionQuery's: c = first, b = after). */
        public final class a_2 extends QueryArguments {
            public a_2(StringBuilder builder) {
                super(builder, false);
            }

            public a_2 c(Integer first) {
                if (first != null) {
                    a("first");
                    a.append(first);
                }
                return this;
            }

            public a_2 b(String after) {
                if (after != null) {
                    a("after");
                    q9.g_2.a(a, after);
                }
                return this;
            }
        }

        /** LineItemsArgumentsDefinition. */
        public interface b_3 {
            void a(a_2 arguments);
        }
    }

    /** CollectionQuery. */
    public static final class y2_2 extends q9.g_2<y2_2> {
        public y2_2(StringBuilder builder) {
            super(builder);
            b("id");
        }

        /** {@code products(<args>){...}} */
        public y2_2 d(b_3 arguments, i9_2 definition) {
            b("products");
            a_2 args = new a_2(a);
            arguments.a(args);
            args.end();
            selection(() -> definition.a(new h9_2(a)));
            return this;
        }

        /** ProductsArguments of a collection's products. */
        public final class a_2 extends QueryArguments {
            public a_2(StringBuilder builder) {
                super(builder, false);
            }

            public a_2 c(Integer first) {
                if (first != null) {
                    a("first");
                    a.append(first);
                }
                return this;
            }

            public a_2 b(String after) {
                if (after != null) {
                    a("after");
                    q9.g_2.a(a, after);
                }
                return this;
            }

            public a_2 d(Boolean reverse) {
                if (reverse != null) {
                    a("reverse");
                    a.append(reverse);
                }
                return this;
            }

            public a_2 e(f9_2 sortKey) {
                if (sortKey != null) {
                    a("sortKey");
                    a.append(sortKey);
                }
                return this;
            }
        }

        /** ProductsArgumentsDefinition (some app classes implement it without the method: no arguments then). */
        public interface b_3 {
            default void a(a_2 arguments) {
            }
        }
    }

    /** ProductQuery. */
    public static final class q9_2 extends q9.g_2<q9_2> {
        public q9_2(StringBuilder builder) {
            super(builder);
            b("id");
        }

        /** {@code collections(<args>){...}} */
        public q9_2 d(a_2 arguments, w2_2 definition) {
            b("collections");
            CollectionsArguments args = new CollectionsArguments(a);
            arguments.a(args);
            args.end();
            selection(() -> definition.a(new CollectionConnectionQuery(a)));
            return this;
        }

        /** {@code featuredImage{...}} */
        public q9_2 e(v5_2 definition) {
            b("featuredImage");
            selection(() -> definition.h(new u5_2(a)));
            return this;
        }

        /** CollectionsArgumentsDefinition (some app classes implement it without the method: no arguments then). */
        public interface a_2 {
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
                    q9.g_2.a(a, after);
                }
                return this;
            }
        }
    }

    /** ImageQuery. */
    public static final class u5_2 extends q9.g_2<u5_2> {
        public u5_2(StringBuilder builder) {
            super(builder);
        }

        /** The {@code url} field without arguments. */
        public u5_2 d() {
            b("url");
            return this;
        }

        /** UrlArguments: {@code url(transform:{...})}. */
        public final class a_2 extends QueryArguments {
            public a_2(StringBuilder builder) {
                super(builder, false);
            }

            public a_2 b(w5_2 transform) {
                if (transform != null) {
                    a("transform");
                    transform.a(a);
                }
                return this;
            }
        }
    }

    /** MailingAddressQuery. */
    public static final class k6_2 extends q9.g_2<k6_2> {
        public k6_2(StringBuilder builder) {
            super(builder);
            b("id");
        }

        /** The {@code formatted} field without arguments. */
        public k6_2 d() {
            b("formatted");
            return this;
        }
    }

    /** AppliedGiftCardQuery. */
    public static final class d_2 extends q9.g_2<d_2> {
        public d_2(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    /** OrderQuery. */
    public static final class l8_2 extends q9.g_2<l8_2> {
        public l8_2(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    /** PaymentQuery. */
    public static final class u8_2 extends q9.g_2<u8_2> {
        public u8_2(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    /** MetafieldQuery. */
    public static final class f7_2 extends q9.g_2<f7_2> {
        public f7_2(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    /** ProductOptionQuery. */
    public static final class o9_2 extends q9.g_2<o9_2> {
        public o9_2(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    /** ProductVariantQuery. */
    public static final class x9_2 extends q9.g_2<x9_2> {
        public x9_2(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    /** BlogQuery. */
    public static final class v_2 extends q9.g_2<v_2> {
        public v_2(StringBuilder builder) {
            super(builder);
            b("id");
        }
    }

    /** DiscountApplicationQuery (an interface: selects __typename). */
    public static final class v4_2 extends q9.g_2<v4_2> {
        public v4_2(StringBuilder builder) {
            super(builder);
            b("__typename");
        }
    }

    /** MediaQuery (an interface: selects __typename). */
    public static final class w6_2 extends q9.g_2<w6_2> {
        public w6_2(StringBuilder builder) {
            super(builder);
            b("__typename");
        }
    }

    /** SearchResultItemQuery (a union: selects __typename). */
    public static final class la_2 extends q9.g_2<la_2> {
        public la_2(StringBuilder builder) {
            super(builder);
            b("__typename");
        }
    }

    /** CustomerQuery. */
    public static final class g4_2 extends q9.g_2<g4_2> {
        public g4_2(StringBuilder builder) {
            super(builder);
        }
    }

    /** ProductConnectionQuery. */
    public static final class h9_2 extends q9.g_2<h9_2> {
        public h9_2(StringBuilder builder) {
            super(builder);
        }
    }

    /** SearchResultItemConnectionQuery. */
    public static final class ja_2 extends q9.g_2<ja_2> {
        public ja_2(StringBuilder builder) {
            super(builder);
        }
    }

    /** FilterQuery. */
    public static final class f5_2 extends q9.g_2<f5_2> {
        public f5_2(StringBuilder builder) {
            super(builder);
        }
    }

    /** FilterValueQuery. */
    public static final class i5_2 extends q9.g_2<i5_2> {
        public i5_2(StringBuilder builder) {
            super(builder);
        }
    }

    /** CheckoutLineItemConnectionQuery. */
    public static final class CheckoutLineItemConnectionQuery extends q9.g_2<CheckoutLineItemConnectionQuery> {
        public CheckoutLineItemConnectionQuery(StringBuilder builder) {
            super(builder);
        }
    }

    /** CollectionConnectionQuery. */
    public static final class CollectionConnectionQuery extends q9.g_2<CollectionConnectionQuery> {
        public CollectionConnectionQuery(StringBuilder builder) {
            super(builder);
        }
    }

    // ---------------------------------------------------------------- inputs

    /** An input object that writes itself as a GraphQL input literal. */
    public interface InputObject {
        void a(StringBuilder builder);
    }

    /** Writes {@code {name:value,...}}, leaving out undefined {@code q9.f_2} values. */
    static void writeObject(StringBuilder builder, Object... namesAndValues) {
        builder.append('{');
        String separator = "";
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            if (value instanceof q9.f_2 && !((q9.f_2<?>) value).i) {
                continue;
            }
            builder.append(separator).append(namesAndValues[i]).append(':');
            writeValue(builder, value instanceof q9.f_2 ? ((q9.f_2<?>) value).a : value);
            separator = ",";
        }
        builder.append('}');
    }

    static void writeValue(StringBuilder builder, Object value) {
        if (value == null) {
            builder.append("null");
        } else if (value instanceof String) {
            q9.g_2.a(builder, (String) value);
        } else if (value instanceof q9.e_2) {
            q9.g_2.a(builder, ((q9.e_2) value).a);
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

    /** CheckoutLineItemInput. */
    public static final class j2_2 implements InputObject {
        public final Integer a;
        public final q9.e_2 i;

        public j2_2(Integer quantity, q9.e_2 variantId) {
            this.a = quantity;
            this.i = variantId;
        }

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "quantity", a, "variantId", i);
        }
    }

    /** CheckoutBuyerIdentityInput. */
    public static final class p1_2 implements InputObject {
        public final k3_2 a;

        public p1_2(k3_2 countryCode) {
            this.a = countryCode;
        }

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "countryCode", a);
        }
    }

    /** CheckoutCreateInput: a email, i lineItems, j shippingAddress, k note, o buyerIdentity. */
    public static final class t1_2 implements InputObject {
        public q9.f_2<String> a = q9.f_2.a(null);
        public q9.f_2<List<j2_2>> i = q9.f_2.a(null);
        public q9.f_2<j6_2> j = q9.f_2.a(null);
        public q9.f_2<String> k = q9.f_2.a(null);
        public q9.f_2<p1_2> o = q9.f_2.a(null);

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "email", a, "lineItems", i, "shippingAddress", j, "note", k, "buyerIdentity", o);
        }
    }

    /**
     * MailingAddressInput: a address1, i address2, j city, k company, l country, m firstName,
     * n lastName, o phone, p province, q zip.
     */
    public static final class j6_2 implements InputObject {
        public q9.f_2<String> a = q9.f_2.a(null);
        public q9.f_2<String> i = q9.f_2.a(null);
        public q9.f_2<String> j = q9.f_2.a(null);
        public q9.f_2<String> k = q9.f_2.a(null);
        public q9.f_2<String> l = q9.f_2.a(null);
        public q9.f_2<String> m = q9.f_2.a(null);
        public q9.f_2<String> n = q9.f_2.a(null);
        public q9.f_2<String> o = q9.f_2.a(null);
        public q9.f_2<String> p = q9.f_2.a(null);
        public q9.f_2<String> q = q9.f_2.a(null);

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "address1", a, "address2", i, "city", j, "company", k, "country", l,
                    "firstName", m, "lastName", n, "phone", o, "province", p, "zip", q);
        }
    }

    /** CustomerUpdateInput: a firstName, i lastName, j email, k phone, l password, m acceptsMarketing. */
    public static final class l4_2 implements InputObject {
        public q9.f_2<String> a = q9.f_2.a(null);
        public q9.f_2<String> i = q9.f_2.a(null);
        public q9.f_2<String> j = q9.f_2.a(null);
        public q9.f_2<String> k = q9.f_2.a(null);
        public q9.f_2<String> l = q9.f_2.a(null);
        public q9.f_2<Boolean> m = q9.f_2.a(null);

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "firstName", a, "lastName", i, "email", j, "phone", k, "password", l,
                    "acceptsMarketing", m);
        }
    }

    /** MoneyInput: a amount, i currencyCode (an enum value, written bare). */
    public static final class t7_2 {
        public final String a;
        public final String i;

        public t7_2(String amount, String currencyCode) {
            this.a = amount;
            this.i = currencyCode;
        }
    }

    /** CreditCardPaymentInputV2: a paymentAmount, i idempotencyKey, j billingAddress, k vaultId, l test. */
    public static final class m3_2 {
        public final t7_2 a;
        public final String i;
        public final j6_2 j;
        public final String k;
        public q9.f_2<Boolean> l = q9.f_2.a(null);

        public m3_2(t7_2 paymentAmount, String idempotencyKey, j6_2 billingAddress, String vaultId) {
            this.a = paymentAmount;
            this.i = idempotencyKey;
            this.j = billingAddress;
            this.k = vaultId;
        }
    }

    /** CustomerAccessTokenCreateInput. */
    public static final class s3_2 implements InputObject {
        public final String a;
        public final String i;

        public s3_2(String email, String password) {
            this.a = email;
            this.i = password;
        }

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "email", a, "password", i);
        }
    }

    /** ImageTransformInput: i maxWidth, j maxHeight. */
    public static final class w5_2 implements InputObject {
        public q9.f_2<Integer> i = q9.f_2.a(null);
        public q9.f_2<Integer> j = q9.f_2.a(null);

        @Override
        public void a(StringBuilder builder) {
            writeObject(builder, "maxWidth", i, "maxHeight", j);
        }
    }

    /** HasMetafieldsIdentifier. */
    public static final class p5_2 implements InputObject {
        public final String a;
        public final String i;

        public p5_2(String namespace, String key) {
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
    public static final class k9_2 implements InputObject {
        public final String a;

        public k9_2(String inputJson) {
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
                q9.g_2.a(builder, json.getAsString());
            } else {
                builder.append(json.getAsString());
            }
        }
    }

    // ---------------------------------------------------------------- enums

    /** CountryCode (ISO 3166-1 alpha-2), written bare in queries. */
    public static final class k3_2 implements java.io.Serializable {
        private final String code;

        private k3_2(String code) {
            this.code = code;
        }

        public static k3_2 fromGraphQl(String code) {
            return code == null ? null : new k3_2(code.toUpperCase(java.util.Locale.ROOT));
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof k3_2 && ((k3_2) other).code.equals(code);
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

    /** ProductCollectionSortKeys. */
    public enum f9_2 { TITLE, PRICE, BEST_SELLING, CREATED, ID, MANUAL, COLLECTION_DEFAULT, RELEVANCE }

    /** ProductSortKeys. */
    public enum t9_2 { TITLE, PRODUCT_TYPE, VENDOR, UPDATED_AT, CREATED_AT, BEST_SELLING, PRICE, ID, RELEVANCE }

    /** SearchSortKeys. */
    public enum ma_2 { PRICE, RELEVANCE }

    /** SearchType. */
    public enum na_2 { ARTICLE, PAGE, PRODUCT }

    /** SearchUnavailableProductsType. */
    public enum oa_2 { SHOW, HIDE, LAST }

    /** PredictiveSearchType. */
    public enum z8_2 { COLLECTION, PRODUCT, PAGE, ARTICLE, QUERY }

    /** SearchableField. */
    public enum pa_2 { AUTHOR, BODY, PRODUCT_TYPE, TAG, TITLE, VARIANTS_BARCODE, VARIANTS_SKU, VARIANTS_TITLE, VENDOR }

    // ---------------------------------------------------------------- responses

    /** Node (interface). */
    public interface y7_2 {
        q9.e_2 getId();
    }

    /** SearchResultItem (union). */
    public interface ha_2 {
    }

    /** Any object whose type has no class of its own (the typed getters' fields stay readable with e()). */
    public static class UnknownNode extends CheckoutSession implements y7_2, ha_2 {
    }

    /** QueryRoot. */
    public static final class aa_2 extends CheckoutSession {
        public s_2 n() {
            return get("blogByHandle", "blog");
        }

        public q3_2 o() {
            return get("customer");
        }

        public y7_2 q() {
            return get("node");
        }

        public List<y7_2> r() {
            return get("nodes");
        }

        public ia_2 s() {
            return get("search");
        }
    }

    /** Mutation. */
    public static final class v7_2 extends CheckoutSession {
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

        public c2_2 v() {
            return get("checkoutGiftCardsAppend");
        }

        public CheckoutLineItemsReplacePayload w() {
            return get("checkoutLineItemsReplace", "checkoutLineItemsUpdate", "checkoutLineItemsAdd",
                    "checkoutLineItemsRemove");
        }
    }

    /** A mutation payload (checkout, user errors, payment, customer, token ... read with e()). */
    public static class Payload extends CheckoutSession {
    }

    /** CheckoutGiftCardsAppendPayload. */
    public static final class c2_2 extends Payload {
        public l1_2 n() {
            return get("checkout");
        }
    }

    /** Payload of checkoutLineItemsReplace/Update/Add/Remove. */
    public static final class CheckoutLineItemsReplacePayload extends Payload {
        public List<t2_2> n() {
            return get("userErrors", "checkoutUserErrors");
        }
    }

    /** CustomerAccessTokenRenewPayload. */
    public static final class w3_2 extends Payload {
    }

    /** CheckoutUserError (also used for CustomerUserError). */
    public static final class t2_2 extends CheckoutSession {
        public String n() {
            return get("message");
        }
    }

    /** Checkout. */
    public static final class l1_2 extends CheckoutSession implements y7_2 {

        public List<CheckoutSession> n() {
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

        public void setShippingAddress(g6_2 address) {
            i.put("shippingAddress", address);
        }
    }

    /** AvailableShippingRates. */
    public static final class AvailableShippingRates extends CheckoutSession {
        public List<kb_2> n() {
            return get("shippingRates");
        }
    }

    /** ShippingRate. */
    public static final class kb_2 extends CheckoutSession {
        public MoneyV2 o() {
            return get("price", "priceV2");
        }
    }

    /** MoneyV2. */
    public static final class MoneyV2 extends CheckoutSession {
        public String n() {
            return get("amount");
        }

        /** currencyCode, as the enum value's name. */
        public String o() {
            return get("currencyCode");
        }
    }

    /** CheckoutLineItemConnection. */
    public static final class CheckoutLineItemConnection extends CheckoutSession {
        public List<h2_2> n() {
            return get("edges");
        }
    }

    /** CheckoutLineItemEdge. */
    public static final class h2_2 extends CheckoutSession {
        public d2_2 n() {
            return get("node");
        }
    }

    /** CheckoutLineItem. */
    public static final class d2_2 extends CheckoutSession implements y7_2 {
        /** The title of the line's variant (null when the variant or its title is not selected). */
        public String n() {
            u9_2 variant = p();
            return variant == null ? null : (String) variant.e("title");
        }

        public String o() {
            return get("title");
        }

        public u9_2 p() {
            return get("variant");
        }
    }

    /** Collection. */
    public static final class u2_2 extends CheckoutSession implements y7_2 {
        public g9_2 n() {
            return get("products");
        }

        public String o() {
            return get("title");
        }
    }

    /** CollectionConnection. */
    public static final class v2_2 extends CheckoutSession {
        public List<x2_2> n() {
            return get("edges");
        }
    }

    /** CollectionEdge. */
    public static final class x2_2 extends CheckoutSession {
        public u2_2 n() {
            return get("node");
        }
    }

    /** Product. */
    public static final class e9_2 extends CheckoutSession implements y7_2, ha_2 {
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

    /** ProductConnection. */
    public static final class g9_2 extends CheckoutSession {
        public List<j9_2> n() {
            return get("edges");
        }

        public List<e5_2> o() {
            return get("filters");
        }

        public q8_2 p() {
            return get("pageInfo");
        }
    }

    /** ProductEdge. */
    public static final class j9_2 extends CheckoutSession {
        public String n() {
            return get("cursor");
        }
    }

    /** ProductVariant. */
    public static final class u9_2 extends CheckoutSession implements y7_2 {
        public Boolean n() {
            return get("availableForSale");
        }

        public MoneyV2 o() {
            return get("compareAtPrice", "compareAtPriceV2");
        }

        public MoneyV2 r() {
            return get("price", "priceV2");
        }

        public e9_2 s() {
            return get("product");
        }

        public Integer t() {
            return get("quantityAvailable");
        }
    }

    /** Filter. */
    public static final class e5_2 extends CheckoutSession {
    }

    /** PageInfo. */
    public static final class q8_2 extends CheckoutSession {
        public Boolean n() {
            return get("hasNextPage");
        }
    }

    /** Customer. */
    public static final class q3_2 extends CheckoutSession {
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

    /** CustomerAccessToken. */
    public static final class r3_2 extends CheckoutSession {
        public String n() {
            return get("accessToken");
        }
    }

    /** MailingAddress. */
    public static final class g6_2 extends CheckoutSession implements y7_2 {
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

        public k3_2 s() {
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

    /** MailingAddressConnection. */
    public static final class h6_2 extends CheckoutSession {
        public List<i6_2> n() {
            return get("edges");
        }
    }

    /** MailingAddressEdge. */
    public static final class i6_2 extends CheckoutSession {
    }

    /** Order. */
    public static final class b8_2 extends CheckoutSession implements y7_2 {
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

    /** OrderConnection. */
    public static final class d8_2 extends CheckoutSession {
        public List<e8_2> n() {
            return get("edges");
        }
    }

    /** OrderEdge. */
    public static final class e8_2 extends CheckoutSession {
        public b8_2 n() {
            return get("node");
        }
    }

    /** OrderLineItemConnection. */
    public static final class OrderLineItemConnection extends CheckoutSession {
        public List<j8_2> n() {
            return get("edges");
        }
    }

    /** OrderLineItemEdge. */
    public static final class j8_2 extends CheckoutSession {
        public h8_2 n() {
            return get("node");
        }
    }

    /** OrderLineItem. */
    public static final class h8_2 extends CheckoutSession {
        public MoneyV2 n() {
            return get("originalTotalPrice", "discountedTotalPrice");
        }

        public Integer o() {
            return get("quantity", "currentQuantity");
        }

        public String p() {
            return get("title");
        }

        public u9_2 q() {
            return get("variant");
        }
    }

    /** Payment. */
    public static final class t8_2 extends CheckoutSession implements y7_2 {
    }

    /** Page. */
    public static final class n8_2 extends CheckoutSession implements y7_2, ha_2 {
    }

    /** Blog. */
    public static final class s_2 extends CheckoutSession implements y7_2 {
    }

    /** Article. */
    public static final class f_2 extends CheckoutSession implements y7_2, ha_2 {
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

    /** ArticleAuthor. */
    public static final class ArticleAuthor extends CheckoutSession {
        public String n() {
            return get("name");
        }
    }

    /** Image. */
    public static final class Image extends CheckoutSession {
        public String n() {
            return get("url", "src", "originalSrc", "transformedSrc");
        }
    }

    /** SearchResultItemConnection. */
    public static final class ia_2 extends CheckoutSession {
        public q8_2 n() {
            return get("pageInfo");
        }

        public Integer o() {
            return get("totalCount");
        }
    }

    /** SearchResultItemEdge. */
    public static final class ka_2 extends CheckoutSession {
    }

    /** Shop. */
    public static final class lb_2 extends CheckoutSession {
    }

    /** PredictiveSearchResult. */
    public static final class y8_2 extends CheckoutSession {
    }
}
