/*
 * Nine shared instances with type values 0 to 6, 11 and 18; a is stored but read by no method
 * here, so all of them behave alike. Each method serves a different single-method interface: an
 * interpolation delegate, serialization of a ProtoMessage to bytes, a Checkout node selection with
 * order money totals, a main-thread cache refresh after a passing result, an extractor factory
 * that supplies one MP3 extractor, a task launch behind CrashGuard, and a HeartRating decoder.
 */
package androidx.constraintlayout.core.state;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.graphql.query.CharNameChar;
import app.graphql.query.OrderMoneyFieldOpener;
import app.callback.BooleanCallback;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import dispatch.EncoderHolder;
import encoding.MessageEncoder;
import extractors.ExtractorProvider;
import extractors.ExtractorProviderDefaults;
import app.job.ReportRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import app.handlers.CacheRefreshRunnable;
import platform.SdkEnvironment;
import proto.ProtoMessage;
import safety.CrashGuard;
import tasks.LaunchTask;
import tasks.TaskLauncher;
import transform.ByteSerializer;

public final class f_2 implements Interpolator, ReportRegistry.Handler, Bundleable.Creator, ExtractorProvider,
        com.google.crypto.tink.internal.n_2.a_2, ByteSerializer, BooleanCallback, com.shopify.buy3.Storefront.AppliedGiftCardQueryDefinition,
        com.shopify.buy3.Storefront.NodeQueryDefinition {

    public static final f_2 i = new f_2(0);
    public static final f_2 j = new f_2(1);
    public static final f_2 k = new f_2(2);
    public static final f_2 l = new f_2(3);
    public static final f_2 m = new f_2(4);
    public static final f_2 n = new f_2(5);
    public static final f_2 o = new f_2(6);
    public static final f_2 p = new f_2(11);
    public static final f_2 q = new f_2(18);
    public final int a;

    public f_2(int type) {
        a = type;
    }


    @Override
    public float getInterpolation(float fraction) {
        return Transition.d(fraction);
    }

    @Override
    public Object apply(Object input) {
        // input must be a ProtoMessage, or the cast throws ClassCastException.
        ProtoMessage message = (ProtoMessage) input;
        MessageEncoder encoder = EncoderHolder.INSTANCE;
        // A fresh in-memory stream per call, so concurrent calls never share output.
        ByteArrayOutputStream baseWriter = new ByteArrayOutputStream();
        try {
            encoder.encode(message, baseWriter);
        } catch (IOException ignored) {
            // writing to an in-memory stream is not expected to fail
        }
        return baseWriter.toByteArray();
    }

    @Override
    public void f(com.shopify.buy3.Storefront.NodeQuery query) {
        query.appendName("Checkout");
        StringBuilder builder;
        // builder is query.out; the CheckoutQuery writes order into it, and the '{' that follows
        // opens the order block.
        new com.shopify.buy3.Storefront.CheckoutQuery(builder = query.out).writeField("order");
        builder.append('{');
        com.shopify.buy3.Storefront.OrderQuery orderWriter = new com.shopify.buy3.Storefront.OrderQuery(builder);
        OrderMoneyFieldOpener.open(orderWriter, "totalPrice", builder, '{', "amount");
        CharNameChar.append(builder, ',', "currencyCode", '}');
        OrderMoneyFieldOpener.open(orderWriter, "totalShippingPrice", builder, '{', "amount");
        CharNameChar.append(builder, ',', "currencyCode", '}');
        OrderMoneyFieldOpener.open(orderWriter, "totalTax", builder, '{', "amount");
        // The last money field is closed inline rather than through CharNameChar, and the extra
        // '}' here ends the order block; the append below then closes one brace more than this
        // method opened.
        builder.append(',').append("currencyCode").append('}').append('}');
        query.out.append('}');
    }

    @Override
    public void onResult(boolean passed) {
        // Only a passing result queues the refresh, on the main thread with no delay; false does
        // nothing.
        if (passed) {
            new Handler(Looper.getMainLooper()).post(CacheRefreshRunnable.INSTANCE);
        }
    }

    @Override
    public Extractor[] createExtractorsForUri(Uri uri, Map map) {
        // Passes this provider, together with the uri and map, to ExtractorProviderDefaults.
        return ExtractorProviderDefaults.createForUri(this, uri, map);
    }

    @Override
    public Extractor[] createExtractors() {
        // A new array and extractor on each call, so callers never share extractor state.
        return new Extractor[]{new Mp3Extractor(0)};
    }

    @Override
    public void enableTracking(boolean advertiserIdCollectionEnabled) {
        if (advertiserIdCollectionEnabled) {
            TaskLauncher launcher = TaskLauncher.INSTANCE;
            if (!CrashGuard.isCrashing(TaskLauncher.class)) {
                try {
                    try {
                        SdkEnvironment environment = SdkEnvironment.INSTANCE;
                        // An Exception from getting the executor or submitting LaunchTask is
                        // dropped by the inner catch, so only Throwables that are not Exceptions
                        // reach CrashGuard.
                        SdkEnvironment.getExecutor().execute(LaunchTask.INSTANCE);
                    } catch (Exception ignored) {
                        SdkEnvironment environment = SdkEnvironment.INSTANCE;
                        SdkEnvironment sameEnvironment = SdkEnvironment.INSTANCE;
                    }
                } catch (Throwable error) {
                    CrashGuard.handleThrowable(error, TaskLauncher.class);
                }
            }
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // A missing rating-type key reads as -1, so only a stored 0 makes the comparison passed to
        // the check true.
        com.google.android.exoplayer2.util.a_2.a(bundle.getInt(HeartRating.a(0), -1) == 0);
        // When this flag is true the rating is built from the flag under index 2, for example true
        // then false gives new HeartRating(false); when it is false, index 2 is ignored and the
        // no-argument rating is returned.
        boolean isAdTagPresent = bundle.getBoolean(HeartRating.a(1), false);
        if (isAdTagPresent) {
            boolean useVideoAdConfig = bundle.getBoolean(HeartRating.a(2), false);
            return new HeartRating(useVideoAdConfig);
        }
        return new HeartRating();
    }
}
