/*
 * Kind-numbered shared instances turn a serialized Tink AesCmacKey into a key object and write
 * Shopify Storefront selections for customers, checkout line items and the query root. They also
 * act as a report-registry handler and a Volley request filter, and they forward strings to gu.a.
 * No method reads kind, so each instance acts the same, and TAG and INSTANCE are KIND_0. The
 * query-root writer takes the current checkout from BelritoApplication and delegates its selection
 * to FilterRequestTags.KIND_14.
 */
package app.dispatch;

import app.callback.CheckoutWebViewClient;
import app.job.ReportRegistry;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.belrito.BelritoApplication;
import com.uxcam.internals.gu;

import java.security.GeneralSecurityException;

public final class SearchRequestTags implements ReportRegistry.Handler, com.google.crypto.tink.internal.b_2.a_2,
        com.shopify.buy3.Storefront.CollectionQueryDefinition, com.shopify.buy3.Storefront.CustomerQueryDefinition, com.shopify.buy3.Storefront.CheckoutLineItemConnectionQueryDefinition, RequestQueue.RequestFilter,
        com.shopify.buy3.Storefront.CollectionQuery.ProductsArgumentsDefinition, com.shopify.buy3.Storefront.CollectionConnectionQueryDefinition, com.shopify.buy3.Storefront.QueryRootQueryDefinition, gu.ab_2 {
    public static final SearchRequestTags KIND_0;
    /** A request filter that matches every request: cancels this provider's earlier requests. */
    public static final SearchRequestTags TAG;
    public static final SearchRequestTags INSTANCE;
    public static final SearchRequestTags KIND_1;
    public static final SearchRequestTags KIND_2;
    public static final SearchRequestTags KIND_8;
    public static final SearchRequestTags KIND_9;
    public static final SearchRequestTags KIND_10;
    public static final SearchRequestTags KIND_14;
    public static final SearchRequestTags KIND_15;
    public final int kind;

    public SearchRequestTags(int kind) {
        this.kind = kind;
    }

    @Override
    public e5.d_2 b(com.google.crypto.tink.internal.u_2 s, e5.p_2 access) throws GeneralSecurityException {
        com.google.crypto.tink.internal.s_2 sv = (com.google.crypto.tink.internal.s_2) s;
        com.google.crypto.tink.internal.n_2<l5.c_2, com.google.crypto.tink.internal.t_2> p = l5.d_2.a_5;
        String typeUrl = sv.a;
        // The type URL check sits outside the try, so a mismatch escapes as
        // IllegalArgumentException, not GeneralSecurityException.
        if (!typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
        }

        try {
            p5.a_2 key = p5.a_2.M(sv.c, com.google.crypto.tink.shaded.protobuf.j_2.a());
            // Only version 0 passes, and any other version is rejected before any builder runs.
            if (key.K() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }

            l5.c_2.b_2 kb = new l5.c_2.b_2(null);
            // Key size is the size of H(), tag size comes from J().G(), and the variant is mapped
            // from sv.e by l5.d_2.a.
            kb.b(key.H().size());
            int tag = key.J().G();
            kb.c(tag);
            kb.c = l5.d_2.a(sv.e);
            l5.c_2 keyResult = kb.a();

            l5.a_2.b_2 pb = new l5.a_2.b_2(null);
            pb.a = keyResult;
            // The same H() value supplies the key bytes, wrapped together with access. sv.f then
            // goes onto the key builder unchanged.
            byte[] saltBytes = key.H().r();
            e5.p_2.a(access);
            t5.b_2 salt = t5.b_2.a(saltBytes, access);
            pb.b = salt;
            pb.c = sv.f;
            return pb.a();
        } catch (InvalidProtocolBufferException | IllegalArgumentException ex) {
            // Protobuf parse failures and IllegalArgumentExceptions from the builders become one
            // GeneralSecurityException with a fixed message, and the original exception is not
            // attached as its cause.
            throw new GeneralSecurityException("Parsing AesCmacKey failed");
        }
    }

    @Override
    public void c(com.shopify.buy3.Storefront.CustomerQuery writer) {
        QueryFieldWriter.writeFields(writer, "firstName", "lastName", "email", "id");
        // phone is written separately, after the four fields QueryFieldWriter emits.
        writer.b("phone");
    }

    @Override
    public void enableCrashHandling(boolean enabled) {
        AppContextProvider provider = AppContextProvider.INSTANCE;
        // Sets anrHandlingEnabled only on true. False leaves it unchanged.
        if (enabled) {
            AppContextProvider.anrHandlingEnabled = true;
        }
    }

    /**
     * Needs BelritoApplication.instance and its checkout to be set. A null at either step throws
     * NullPointerException.
     */
    @Override
    public void j(com.shopify.buy3.Storefront.QueryRootQuery q) {
        // ensures class initialization
        int state = CheckoutWebViewClient.START_STATE;
        // KIND_14 is not kind 5, so its f writes the checkout order-totals selection rather than
        // delegating to CheckoutQueryWriter.
        q.e(BelritoApplication.instance.checkout.getId(), FilterRequestTags.KIND_14);
    }

    @Override
    public void a(String message) {
        gu.a(message);
    }

    /** The checkout's line items: each line with its quantity and its variant's price, image and product. */
    @Override
    public void a(com.shopify.buy3.Storefront.CheckoutLineItemConnectionQuery query) {
        // A single fixed literal with seven opening and seven closing braces. Adding a field means
        // editing the string and keeping that balance.
        query.a.append("edges{node{id,title,quantity,variant{id,title,availableForSale,quantityAvailable,"
                + "price{amount,currencyCode},compareAtPrice{amount,currencyCode},image{url},product{id,title,handle}}}}");
    }

    @Override
    public boolean apply(Request request) {
        // Matches all requests regardless of kind.
        return true;
    }

    static {
        KIND_0 = new SearchRequestTags(0);
        // TAG and INSTANCE are the same object as KIND_0, not separate instances.
        TAG = KIND_0;
        INSTANCE = KIND_0;
        KIND_1 = new SearchRequestTags(1);
        KIND_2 = new SearchRequestTags(2);
        KIND_8 = new SearchRequestTags(8);
        KIND_9 = new SearchRequestTags(9);
        KIND_10 = new SearchRequestTags(10);
        KIND_14 = new SearchRequestTags(14);
        KIND_15 = new SearchRequestTags(15);
    }
}
