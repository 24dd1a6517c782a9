/*
 * Kind-numbered shared instances that act as a Shopify checkout query writer, an ExoPlayer creator
 * that rebuilds DeviceInfo from a Bundle, a report-registry handler, a Volley request filter and a
 * result callback. None of the methods here read kind, so all four static instances behave alike.
 */
package app.dispatch;

import app.callback.CheckoutWebViewClient;
import app.job.ReportRegistry;
import app.shopify.ResponseCallback;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import device.DeviceInfo;
import com.belrito.base.activity.CommonLoginActivity;

import android.os.Bundle;

public final class KindAdapter implements ReportRegistry.Handler, com.google.android.exoplayer2.f_2.a_2,
        com.google.crypto.tink.internal.n_2.a_2, ResponseCallback, RequestQueue.RequestFilter, com.shopify.buy3.Storefront.CheckoutQueryDefinition {
    public final int kind;

    public static final KindAdapter KIND_0;
    public static final KindAdapter KIND_2;
    public static final KindAdapter KIND_3;
    public static final KindAdapter KIND_11;

    public KindAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void b(com.shopify.buy3.Storefront.CheckoutQuery writer) {
        // ensures class initialization
        int state = CheckoutWebViewClient.START_STATE;
        // Unlike the default branch of FilterRequestTags.f, no c("Checkout") call comes first. The
        // selection starts at the checkout's order field.
        writer.b("order");
        writer.a.append('{');
        StringBuilder sb = writer.a;
        com.shopify.buy3.Storefront.OrderQuery lineHelper = new com.shopify.buy3.Storefront.OrderQuery(sb);
        app.graphql.query.OrderMoneyFieldOpener.open(lineHelper, "totalPrice", sb, '{', "amount");
        app.graphql.query.CharNameChar.append(sb, ',', "currencyCode", '}');
        app.graphql.query.OrderMoneyFieldOpener.open(lineHelper, "totalShippingPrice", sb, '{', "amount");
        app.graphql.query.CharNameChar.append(sb, ',', "currencyCode", '}');
        app.graphql.query.OrderMoneyFieldOpener.open(lineHelper, "totalTax", sb, '{', "amount");
        // totalTax closes through the same helper as the other two fields, so the '}' appended to
        // writer.a afterwards closes the order block itself.
        app.graphql.query.CharNameChar.append(sb, ',', "currencyCode", '}');
        writer.a.append('}');
    }

    @Override
    public com.google.android.exoplayer2.f_2 e(Bundle source) {
        // Each value is read under the key DeviceInfo.a returns for 0, 1 and 2. A missing key
        // reads as 0, so an empty Bundle yields DeviceInfo(0, 0, 0).
        int assetLoadErrorCode = source.getInt(DeviceInfo.a(0), 0);
        int maxDrmSessionCount = source.getInt(DeviceInfo.a(1), 0);
        int maxWeakDrmSessionCount = source.getInt(DeviceInfo.a(2), 0);
        return new DeviceInfo(assetLoadErrorCode, maxDrmSessionCount, maxWeakDrmSessionCount);
    }

    @Override
    public void enableCrashHandling(boolean enabled) {
        AppContextProvider provider = AppContextProvider.INSTANCE;
        // Sets crashHandlingEnabled only on true. False leaves it as it was.
        if (enabled) {
            AppContextProvider.crashHandlingEnabled = true;
        }
    }

    @Override
    public void onResult(boolean success, Object[] data) {
        // ensures class initialization
        int state = CommonLoginActivity.initState;
    }

    @Override
    public boolean apply(Request request) {
        // Matches all requests regardless of kind.
        return true;
    }

    static {
        KIND_0 = new KindAdapter(0);
        KIND_2 = new KindAdapter(2);
        KIND_3 = new KindAdapter(3);
        KIND_11 = new KindAdapter(11);
    }
}
