/*
 * Bundles unrelated interface implementations in one class. They parse a serialized Tink HMAC key,
 * build a Storefront node query for a payment's checkout and order, supply FLAC extractors, and
 * forward an event to a Player listener. Shared constants hold instances for kinds 0, 1, 2, 3, 6,
 * 7 and 11, but no method shown reads kind, so every instance behaves the same here.
 */
package app.dispatch3;

import android.net.Uri;

import app.shopify.ResponseCallback;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;
import java.util.Map;

import p3.j_2;

public final class TypedCallback implements x4.n_2.a_2, j_2, com.google.crypto.tink.internal.l_2.a_2,
        com.google.crypto.tink.internal.b_2.a_2, com.shopify.buy3.Storefront.NodeQueryDefinition, ResponseCallback {
    public static final TypedCallback INSTANCE_ZERO = new TypedCallback(0);
    public static final TypedCallback INSTANCE_ONE = new TypedCallback(1);
    public static final TypedCallback INSTANCE_TWO = new TypedCallback(2);
    public static final TypedCallback INSTANCE_THREE = new TypedCallback(3);
    public static final TypedCallback INSTANCE_SIX = new TypedCallback(6);
    public static final TypedCallback INSTANCE_SEVEN = new TypedCallback(7);
    public static final TypedCallback INSTANCE_ELEVEN = new TypedCallback(11);
    public final int kind;

    public TypedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public e5.d_2 b(com.google.crypto.tink.internal.u_2 input, e5.p_2 key) throws GeneralSecurityException {
        com.google.crypto.tink.internal.s_2 serialization = (com.google.crypto.tink.internal.s_2) input;
        // The type URL must match exactly; a mismatch throws IllegalArgumentException before the
        // try, so it is not converted into GeneralSecurityException.
        if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
        }
        try {
            if (false) {
                throw (InvalidProtocolBufferException) null;
            }
            // Parses the key proto from the bytes in serialization.c.
            p5.b0_2 protoKey = p5.b0_2.N(serialization.c, com.google.crypto.tink.shaded.protobuf.j_2.a());
            // Any key version other than 0 is rejected.
            if (protoKey.L() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            l5.i_2.b_2 parametersBuilder = new l5.i_2.b_2(null);
            // The builder is filled from the proto: a gets the byte length of J(), b and c come
            // from the nested K() message, and d is converted from serialization.e.
            parametersBuilder.a = protoKey.J().size();
            parametersBuilder.b = protoKey.K().J();
            parametersBuilder.c = l5.j_2.a(protoKey.K().H());
            parametersBuilder.d = l5.j_2.b(serialization.e);
            l5.i_2 parameters = parametersBuilder.a();
            l5.g_2.b_2 keyBuilder = new l5.g_2.b_2(null);
            keyBuilder.a = parameters;
            byte[] keyBytes = protoKey.J().r();
            // key is passed to e5.p_2.a before t5.b_2.a wraps the raw key bytes together with it.
            e5.p_2.a(key);
            keyBuilder.b = t5.b_2.a(keyBytes, key);
            keyBuilder.c = serialization.f;
            return keyBuilder.a();
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            throw new GeneralSecurityException("Parsing HmacKey failed");
        }
    }

    @Override
    public void f(com.shopify.buy3.Storefront.NodeQuery input) {
        // The query text is built by appending to the node query's shared StringBuilder. Each '{'
        // opens the selection of the field named just before it, so the order of the braces must
        // follow the nesting of the fields.
        input.c("Payment");
        StringBuilder builder = input.a;
        q9.Query<com.shopify.buy3.Storefront.PaymentQuery> paymentQuery = new com.shopify.buy3.Storefront.PaymentQuery(builder);
        paymentQuery.b("errorMessage");
        paymentQuery.b("checkout");
        builder.append('{');
        q9.Query<com.shopify.buy3.Storefront.CheckoutQuery> checkoutQuery = new com.shopify.buy3.Storefront.CheckoutQuery(builder);
        checkoutQuery.b("order");
        builder.append('{');
        q9.Query<com.shopify.buy3.Storefront.OrderQuery> orderQuery = new com.shopify.buy3.Storefront.OrderQuery(builder);
        orderQuery.b("processedAt");
        orderQuery.b("orderNumber");
        orderQuery.b("totalPrice");
        builder.append('{');
        // Fills the totalPrice selection with amount and currencyCode and closes it.
        app.graphql.query.NameCharNameChar.append(builder, "amount", ',', "currencyCode", '}');
        // This brace closes the order selection, so orderStatusUrl and ready are added to
        // checkout; the next two braces close checkout and then the Payment fragment.
        StringBuilder orderEnd = builder.append('}');
        checkoutQuery.b("orderStatusUrl");
        checkoutQuery.b("ready");
        orderEnd.append('}');
        input.a.append('}');
    }

    @Override
    public void onResult(boolean success, Object[] results) {}

    @Override
    public Extractor[] d() {
        // Each call returns a new one-element array holding a FlacExtractor built with 0.
        return new Extractor[]{new FlacExtractor(0)};
    }

    @Override
    public Extractor[] g(Uri uri, Map headers) {
        // The Uri-aware variant hands this instance, the uri and the headers to a shared default
        // helper.
        return extractors.ExtractorProviderDefaults.a(this, uri, headers);
    }

    @Override
    public void invoke(Object event) {
        ((Player.c_2) event).a();
    }
}
