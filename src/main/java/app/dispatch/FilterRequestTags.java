/*
 * Shared, kind-numbered instances let one object serve several roles: a Shopify Storefront node
 * and gift-card query writer, a Volley request filter, a report-registry handler, a Tink key
 * factory and a result callback. Only f reads kind. Every other method does the same thing for
 * every instance. The query writers append GraphQL selection text directly into the StringBuilder
 * owned by the query object they receive. The static block builds the instances once, and TAG and
 * INSTANCE are the same object as KIND_0.
 */
package app.dispatch;

import app.callback.CheckoutWebViewClient;
import app.shopify.CheckoutQueryWriter;
import app.job.ReportRegistry;
import app.shopify.ResponseCallback;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.belrito.base.activity.CommonLoginActivity;

import java.security.GeneralSecurityException;

public final class FilterRequestTags implements ReportRegistry.Handler, com.google.crypto.tink.internal.p_2.a_2,
        ResponseCallback, com.shopify.buy3.Storefront.NodeQueryDefinition, com.shopify.buy3.Storefront.AppliedGiftCardQueryDefinition, RequestQueue.RequestFilter,
        com.shopify.buy3.Storefront.ProductConnectionQueryDefinition {
    public static final FilterRequestTags KIND_0;
    /** A request filter that matches every request: cancels this provider's earlier requests. */
    public static final FilterRequestTags TAG;
    public static final FilterRequestTags INSTANCE;
    public static final FilterRequestTags KIND_1;
    public static final FilterRequestTags KIND_2;
    public static final FilterRequestTags KIND_5;
    public static final FilterRequestTags KIND_6;
    public static final FilterRequestTags KIND_8;
    public static final FilterRequestTags KIND_9;
    public static final FilterRequestTags KIND_10;
    public static final FilterRequestTags KIND_14;
    /**
     * Picks f's branch. 5 delegates to CheckoutQueryWriter, and any other value (0, 1, 2, 6, 14
     * and so on) writes the checkout order-totals selection. No other method reads it.
     */
    public final int kind;

    public FilterRequestTags(int kind) {
        this.kind = kind;
    }

    @Override
    public void f(com.shopify.buy3.Storefront.NodeQuery writer) {
        int i = this.kind;
        switch (i) {
            // KIND_5 is the only shared instance that takes this branch and hands the node query
            // to a CheckoutQueryWriter instead of writing fields here.
            case 5:
                writer.d(new CheckoutQueryWriter());
                break;
            default:
                // ensures class initialization
                int state = CheckoutWebViewClient.START_STATE;
                // Every other kind lands here, KIND_14 included: c is called with "Checkout"
                // before the order block is written.
                writer.c("Checkout");
                // CheckoutQuery and OrderQuery below both wrap writer.a itself, so all three
                // objects append to one shared buffer in call order.
                StringBuilder sb = writer.a;
                com.shopify.buy3.Storefront.CheckoutQuery orderBuilder = new com.shopify.buy3.Storefront.CheckoutQuery(sb);
                orderBuilder.b("order");
                sb.append('{');
                com.shopify.buy3.Storefront.OrderQuery orderLine = new com.shopify.buy3.Storefront.OrderQuery(sb);
                // Each money field follows the same pattern. The open call passes '{' and
                // "amount", and the next call passes ',', "currencyCode" and '}'. The fields come
                // in the order totalPrice, totalShippingPrice, totalTax.
                app.graphql.query.OrderMoneyFieldOpener.open(orderLine, "totalPrice", sb, '{', "amount");
                app.graphql.query.CharNameChar.append(sb, ',', "currencyCode", '}');
                app.graphql.query.OrderMoneyFieldOpener.open(orderLine, "totalShippingPrice", sb, '{', "amount");
                app.graphql.query.CharNameChar.append(sb, ',', "currencyCode", '}');
                app.graphql.query.OrderMoneyFieldOpener.open(orderLine, "totalTax", sb, '{', "amount");
                // totalTax is finished by hand: the first '}' closes its block and the second
                // closes the brace appended right after "order".
                sb.append(',').append("currencyCode").append('}').append('}');
                // The order block is already closed at this point, so this '}' is one more than it
                // needs and pairs with whatever the c("Checkout") call opened.
                writer.a.append('}');
                break;
        }
    }

    @Override
    public void enableCrashHandling(boolean enabled) {
        AppContextProvider provider = AppContextProvider.INSTANCE;
        // Only a true argument changes anything. It sets errorHandlingEnabled, and false never
        // clears a flag that is already set.
        if (enabled) {
            AppContextProvider.errorHandlingEnabled = true;
        }
    }

    @Override
    public void onResult(boolean success, Object[] data) {
        // ensures class initialization
        int state = CommonLoginActivity.initState;
    }

    @Override
    public boolean apply(Request request) {
        // kind is ignored, so every instance matches all requests, not only TAG.
        return true;
    }

    /**
     * Writes a gift card's balance, amountUsed, lastCharacters and presentmentAmountUsed. Each of
     * the three money fields gets an amount/currencyCode block appended straight into e.a.
     * lastCharacters is a plain field with no block.
     */
    public void b(com.shopify.buy3.Storefront.AppliedGiftCardQuery e) {
        e.b("balance");
        StringBuilder sb = e.a;
        sb.append('{');
        app.graphql.query.NameCharName.append(sb, "amount", ',', "currencyCode");
        sb.append('}');
        e.b("amountUsed");
        sb.append('{');
        app.graphql.query.NameCharName.append(sb, "amount", ',', "currencyCode");
        sb.append('}');
        e.b("lastCharacters");
        e.b("presentmentAmountUsed");
        sb.append('{');
        app.graphql.query.NameCharName.append(sb, "amount", ',', "currencyCode");
        sb.append('}');
    }

    @Override
    public Object c(e5.d_2 key) throws GeneralSecurityException {
        // The key must be an l5.g_2. Any other e5.d_2 throws ClassCastException rather than
        // GeneralSecurityException.
        return new m5.b_2((l5.g_2) key);
    }

    static {
        KIND_0 = new FilterRequestTags(0);
        // TAG and INSTANCE alias KIND_0 rather than being new objects, so reference comparisons
        // among the three are equal.
        TAG = KIND_0;
        INSTANCE = KIND_0;
        KIND_1 = new FilterRequestTags(1);
        KIND_2 = new FilterRequestTags(2);
        KIND_5 = new FilterRequestTags(5);
        KIND_6 = new FilterRequestTags(6);
        KIND_8 = new FilterRequestTags(8);
        KIND_9 = new FilterRequestTags(9);
        KIND_10 = new FilterRequestTags(10);
        KIND_14 = new FilterRequestTags(14);
    }
}
