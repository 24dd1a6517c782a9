/*
 * Holds five shared instances that differ only in the int a, and each one serves several
 * single-method interfaces: an interpolation delegate, Storefront query definitions that append
 * fields straight into a writer's StringBuilder, a tracking switch guarded by CrashGuard, and a
 * MediaMetadata decoder. Only f reads a. Type 4 writes a Collection selection, and every other
 * type hands the writer a new ProductQueryBuilder. j reads the current checkout id from the
 * application singleton, and fromBundle rebuilds metadata field by field from indexed bundle keys.
 */
package androidx.constraintlayout.core.state;

import android.net.Uri;
import android.os.Bundle;

import analytics.AnalyticsTracker;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Rating;
import com.belrito.BelritoApplication;

import common.BundleCodecs;
import app.graphql.query.CharNameCharName;
import app.job.ReportRegistry;
import platform.QueryCallbacks;
import app.shopify.ProductQueryBuilder;
import safety.CrashGuard;

public final class b_2 implements Interpolator, ReportRegistry.Handler, Bundleable.Creator,
        com.google.crypto.tink.internal.n_2.a_2, com.shopify.buy3.Storefront.NodeQueryDefinition, com.shopify.buy3.Storefront.QueryRootQueryDefinition,
        com.shopify.buy3.Storefront.CheckoutQueryDefinition, com.shopify.buy3.Storefront.ImageQueryDefinition {

    /**
     * Shared instances for types 0 to 4; only m, with type 4, takes the Collection branch in f.
     */
    public static final b_2 i = new b_2(0);
    public static final b_2 j = new b_2(1);
    public static final b_2 k = new b_2(2);
    public static final b_2 l = new b_2(3);
    public static final b_2 m = new b_2(4);
    /**
     * Type selector read only by f, where 4 picks the Collection selection and any other value the
     * product builder path.
     */
    public final int a;

    public b_2(int type) {
        a = type;
    }


    @Override
    public float getInterpolation(float fraction) {
        // Ignores a, so all five instances interpolate the same way.
        return Transition.h(fraction);
    }

    @Override
    public void f(com.shopify.buy3.Storefront.NodeQuery writer) {
        switch (this.a) {
            case 4: {
                writer.appendName("Collection");
                StringBuilder builder;
                // builder and writer.out are the same StringBuilder, so writes from
                // collectionFieldWriter and the direct appends below land in one buffer in call
                // order.
                q9.Query<com.shopify.buy3.Storefront.CollectionQuery> collectionFieldWriter = new com.shopify.buy3.Storefront.CollectionQuery(builder = writer.out);
                collectionFieldWriter.writeField("title");
                collectionFieldWriter.writeField("image");
                builder.append('{');
                com.shopify.buy3.Storefront.ImageQuery idFieldWriter = new com.shopify.buy3.Storefront.ImageQuery(builder);
                // Here d() runs before id is written, the reverse of the order used in h below.
                idFieldWriter.d();
                idFieldWriter.writeField("id");
                // Closes the image block; the next append closes one more brace than this method
                // itself opened.
                builder.append('}');
                writer.out.append('}');
                return;
            }
            default: {
                // Every type other than 4, including 0 to 3, passes a fresh ProductQueryBuilder to
                // the writer.
                writer.f(new ProductQueryBuilder());
                return;
            }
        }
    }

    @Override
    public void h(com.shopify.buy3.Storefront.ImageQuery id) {
        id.writeField("id");
        id.d();
    }

    @Override
    public void b(com.shopify.buy3.Storefront.CheckoutQuery session) {
        session.writeField("order");
        // Brace nesting: this '{' opens order, the '{' passed to CharNameCharName opens
        // totalPrice, builder.append('}') closes totalPrice and session.out.append('}') closes
        // order, so orderStatusUrl and ready are written beside order, not inside it.
        session.out.append('{');
        StringBuilder builder;
        q9.Query<com.shopify.buy3.Storefront.OrderQuery> orderWriter = new com.shopify.buy3.Storefront.OrderQuery(builder = session.out);
        orderWriter.writeField("processedAt");
        orderWriter.writeField("orderNumber");
        orderWriter.writeField("totalPrice");
        CharNameCharName.append(builder, '{', "amount", ',', "currencyCode");
        builder.append('}');
        session.out.append('}');
        session.writeField("orderStatusUrl");
        session.writeField("ready");
    }

    @Override
    public void j(com.shopify.buy3.Storefront.QueryRootQuery checkoutReadBuilder) {
        // BelritoApplication.instance and its checkout must be set before this runs, or
        // dereferencing them throws NullPointerException; the id goes to the query root together
        // with the CHECKOUT_NODE callbacks.
        checkoutReadBuilder.e(BelritoApplication.instance.checkout.getId(), QueryCallbacks.CHECKOUT_NODE);

    }

    @Override
    public void enableTracking(boolean advertiserIdCollectionEnabled) {
        // A false flag returns without touching the tracker, so this can switch tracking on but
        // never off.
        if (advertiserIdCollectionEnabled) {
            AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
            // Enabling is skipped while CrashGuard reports AnalyticsTracker as crashing, and a
            // Throwable from either step goes to CrashGuard instead of the caller.
            if (!CrashGuard.isCrashing(AnalyticsTracker.class)) {
                try {
                    // The flag is set before enable() runs, so it stays true even if enable() then
                    // throws.
                    AnalyticsTracker.enabled.set(true);
                    AnalyticsTracker.enable();
                } catch (Throwable error) {
                    CrashGuard.handleThrowable(error, AnalyticsTracker.class);
                }
            }
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Each field is read under the key MediaMetadata.b gives for its index; the char sequence
        // and Uri reads yield null for absent keys, since Bundle getters return null when nothing
        // is mapped.
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        builder.a = bundle.getCharSequence(MediaMetadata.b(0));
        builder.b = bundle.getCharSequence(MediaMetadata.b(1));
        builder.c = bundle.getCharSequence(MediaMetadata.b(2));
        builder.d = bundle.getCharSequence(MediaMetadata.b(3));
        builder.e = bundle.getCharSequence(MediaMetadata.b(4));
        builder.f = bundle.getCharSequence(MediaMetadata.b(5));
        builder.g = bundle.getCharSequence(MediaMetadata.b(6));
        builder.h = (Uri) bundle.getParcelable(MediaMetadata.b(7));
        byte[] artworkData = bundle.getByteArray(MediaMetadata.b(10));
        // The artwork type is read only when its key exists, so an absent key gives null rather
        // than a number.
        Integer artworkDataType = bundle.containsKey(MediaMetadata.b(29)) ? o_2.a(29, bundle) : null;
        // Copies the artwork bytes so the built metadata does not share the array held in the
        // bundle.
        builder.k = artworkData != null ? artworkData.clone() : null;
        builder.l = artworkDataType;
        builder.m = (Uri) bundle.getParcelable(MediaMetadata.b(11));
        builder.x = bundle.getCharSequence(MediaMetadata.b(22));
        builder.y = bundle.getCharSequence(MediaMetadata.b(23));
        builder.z = bundle.getCharSequence(MediaMetadata.b(24));
        builder.C = bundle.getCharSequence(MediaMetadata.b(27));
        builder.D = bundle.getCharSequence(MediaMetadata.b(28));
        builder.E = bundle.getCharSequence(MediaMetadata.b(30));
        // The extras bundle under index 1000 is read without a guard; getBundle returns null when
        // it is absent.
        builder.F = bundle.getBundle(MediaMetadata.b(1000));
        // Ratings are decoded only when the key exists and maps to a non-null bundle; otherwise
        // the builder field is left untouched.
        if (bundle.containsKey(MediaMetadata.b(8))) {
            Bundle ratingBundle = bundle.getBundle(MediaMetadata.b(8));
            if (ratingBundle != null) {
                builder.i = (Rating) BundleCodecs.CODEC.fromBundle(ratingBundle);
            }
        }
        if (bundle.containsKey(MediaMetadata.b(9))) {
            Bundle ratingBundle = bundle.getBundle(MediaMetadata.b(9));
            if (ratingBundle != null) {
                builder.j = (Rating) BundleCodecs.CODEC.fromBundle(ratingBundle);
            }
        }
        // Each numeric field below is set only when its key is present, so a missing key leaves
        // the builder's default; for example, a bundle without index 12 never calls o_2.a for n.
        if (bundle.containsKey(MediaMetadata.b(12))) {
            builder.n = o_2.a(12, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(13))) {
            builder.o = o_2.a(13, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(14))) {
            builder.p = o_2.a(14, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(15))) {
            // Also guarded, since getBoolean alone would turn a missing key into false.
            builder.q = bundle.getBoolean(MediaMetadata.b(15));
        }
        if (bundle.containsKey(MediaMetadata.b(16))) {
            builder.r = o_2.a(16, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(17))) {
            builder.s = o_2.a(17, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(18))) {
            builder.t = o_2.a(18, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(19))) {
            builder.u = o_2.a(19, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(20))) {
            builder.v = o_2.a(20, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(21))) {
            builder.w = o_2.a(21, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(25))) {
            builder.A = o_2.a(25, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(26))) {
            builder.B = o_2.a(26, bundle);
        }
        return builder.build();
    }
}
