/*
 * Six shared instances, types 0 to 5, that no method here tells apart: the int a is stored but
 * never read, so every instance behaves alike. The class answers several single-method interfaces:
 * an interpolation delegate, a checkout order selection of three money totals, a delayed
 * main-thread post after a boolean result, an ID3 frame-id test, a session-tracking switch behind
 * CrashGuard, and a MediaItem decoder built from nested bundles.
 */
package androidx.constraintlayout.core.state;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.graphql.query.CharNameChar;
import app.graphql.query.OrderMoneyFieldOpener;
import app.callback.BooleanCallback;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import java.util.Objects;

import app.job.ReportRegistry;
import app.handlers.SearchFilterEventPoster;
import id3.Id3Decoder;
import safety.CrashGuard;
import sessions.SessionTracker;

public final class c_2 implements Interpolator, ReportRegistry.Handler, Bundleable.Creator, Id3Decoder.FramePredicate,
        com.google.crypto.tink.internal.l_2.a_2, BooleanCallback, com.shopify.buy3.Storefront.AppliedGiftCardQueryDefinition, com.shopify.buy3.Storefront.ImageQueryDefinition,
        com.shopify.buy3.Storefront.CheckoutQueryDefinition {

    public static final c_2 i = new c_2(0);
    public static final c_2 j = new c_2(1);
    public static final c_2 k = new c_2(2);
    public static final c_2 l = new c_2(3);
    public static final c_2 m = new c_2(4);
    public static final c_2 n = new c_2(5);
    public final int a;

    public c_2(int type) {
        a = type;
    }


    @Override
    public float getInterpolation(float fraction) {
        return Transition.a(fraction);
    }

    @Override
    public void h(com.shopify.buy3.Storefront.ImageQuery id) {
        id.writeField("id");
        id.d();
    }

    @Override
    public void b(com.shopify.buy3.Storefront.CheckoutQuery sessionsWriter) {
        sessionsWriter.writeField("order");
        // Opens order; each OrderMoneyFieldOpener call starts a money field with its amount, and
        // the CharNameChar call after it adds currencyCode and closes that field.
        sessionsWriter.out.append('{');
        StringBuilder builder;
        // builder is sessionsWriter.out itself, so the order writer and the raw appends share one
        // buffer and must run in this order.
        com.shopify.buy3.Storefront.OrderQuery orderWriter = new com.shopify.buy3.Storefront.OrderQuery(builder = sessionsWriter.out);
        OrderMoneyFieldOpener.open(orderWriter, "totalPrice", builder, '{', "amount");
        CharNameChar.append(builder, ',', "currencyCode", '}');
        OrderMoneyFieldOpener.open(orderWriter, "totalShippingPrice", builder, '{', "amount");
        CharNameChar.append(builder, ',', "currencyCode", '}');
        OrderMoneyFieldOpener.open(orderWriter, "totalTax", builder, '{', "amount");
        CharNameChar.append(builder, ',', "currencyCode", '}');
        // Closes order, since each of the three money fields already closed its own brace.
        sessionsWriter.out.append('}');
    }

    @Override
    public void onResult(boolean passed) {
        // Ignores passed: the poster is queued on the main thread 150 ms later after every result,
        // success or not.
        new Handler(Looper.getMainLooper()).postDelayed(SearchFilterEventPoster.INSTANCE, 150L);
    }

    @Override
    public boolean matchesSignature(int byte0, int byte1, int byte2, int byte3, int byte4) {
        Id3Decoder.FramePredicate predicate = Mp3Extractor.u;
        // accepts COMM frames and MLLT frames; with major version 2 only the first three id bytes are checked
        return byte1 == 67 && byte2 == 79 && byte3 == 77 && (byte4 == 77 || byte0 == 2)
                || byte1 == 77 && byte2 == 76 && byte3 == 76 && (byte4 == 84 || byte0 == 2);
    }

    @Override
    public void enableTracking(boolean advertiserIdCollectionEnabled) {
        // False does nothing; tracking is only ever switched on here.
        if (advertiserIdCollectionEnabled) {
            SessionTracker tracker = SessionTracker.INSTANCE;
            if (!CrashGuard.isCrashing(SessionTracker.class)) {
                try {
                    // The static flag is set before enable(), so it stays set if enable() throws,
                    // and the throwable is routed to CrashGuard.
                    SessionTracker.enabled = true;
                    tracker.enable();
                } catch (Throwable error) {
                    CrashGuard.handleThrowable(error, SessionTracker.class);
                }
            }
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // getString with a default returns that default when the key is missing, so requireNonNull
        // does not fire for an absent id.
        String string = (String) Objects.requireNonNull(bundle.getString(MediaItem.a(0), ""));
        Bundle source = bundle.getBundle(MediaItem.a(1));
        // Each absent nested bundle yields the class's static default object instead of a decode,
        // so a bundle carrying only an id still builds a MediaItem.
        MediaItem.g_2 mediaItem = source == null ? MediaItem.g_2.m : (MediaItem.g_2) MediaItem.g_2.n.fromBundle(source);
        Bundle source2 = bundle.getBundle(MediaItem.a(2));
        MediaMetadata mediaMetadata = source2 == null ? MediaMetadata.O : (MediaMetadata) MediaMetadata.P.fromBundle(source2);
        Bundle source3 = bundle.getBundle(MediaItem.a(3));
        MediaItem.e_2 liveConfiguration = source3 == null ? MediaItem.e_2.n : (MediaItem.e_2) MediaItem.d_2.m.fromBundle(source3);
        return new MediaItem(string, liveConfiguration, null, mediaItem, mediaMetadata);
    }
}
