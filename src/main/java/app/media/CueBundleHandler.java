/*
 * Implements several unrelated callback interfaces in one class whose instances differ only by the
 * stored type number, and no method here reads that number. fromBundle rebuilds an ExoPlayer Cue
 * from a Bundle keyed by Cue.keyForField indexes and uses unset markers for absent fields.
 * createExtractors supplies a single AMR extractor, and createExtractorsForUri passes this object
 * to ExtractorProviderDefaults. c adds customer fields to a Storefront customer query.
 */
package app.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;

import app.dispatch.DispatchDefaults;
import extractors.ExtractorProvider;
import extractors.ExtractorProviderDefaults;
import app.dispatch.QueryFieldWriter;
import app.shopify.ResponseCallback;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.crypto.tink.internal.d_2;
import com.google.crypto.tink.internal.n_2;
import com.shopify.buy3.Storefront;

import java.util.Map;

public final class CueBundleHandler implements Bundleable.Creator, n_2.a_2, d_2.a_2, Continuation, Storefront.CustomerQueryDefinition, ResponseCallback, ExtractorProvider {
    /**
     * Shared instances, one per type number; the methods below behave the same whichever instance
     * is used.
     */
    public static final CueBundleHandler customerWithPhone = new CueBundleHandler(1);
    public static final CueBundleHandler typeTwo = new CueBundleHandler(2);
    public static final CueBundleHandler typeThree = new CueBundleHandler(3);
    public static final CueBundleHandler typeFour = new CueBundleHandler(4);
    public static final CueBundleHandler typeTwelve = new CueBundleHandler(12);
    public final int type;

    @Override
    public void c(Storefront.CustomerQuery fields) {
        // Requests firstName, lastName, id and email through QueryFieldWriter, then hands "phone"
        // separately to the query's b method.
        QueryFieldWriter.writeFields(fields, "firstName", "lastName", "id", "email");
        fields.b("phone");
    }

    @Override
    public Extractor[] createExtractors() {
        // Each call returns a new one-element array holding an AmrExtractor built with flags 0.
        return new Extractor[]{new AmrExtractor(0)};
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        boolean windowColorUnset = false;
        CharSequence text = bundle.getCharSequence(Cue.keyForField(0));
        Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Cue.keyForField(1));
        Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Cue.keyForField(2));
        Bitmap cueBitmap = (Bitmap) bundle.getParcelable(Cue.keyForField(3));
        float line;
        int lineType;
        // line and lineType are read only as a pair. If either key is missing, both fall back to
        // -3.4028235E38f (-Float.MAX_VALUE) and Integer.MIN_VALUE, the markers used here for unset
        // values.
        if (bundle.containsKey(Cue.keyForField(4)) && bundle.containsKey(Cue.keyForField(5))) {
            line = bundle.getFloat(Cue.keyForField(4));
            lineType = bundle.getInt(Cue.keyForField(5));
        } else {
            line = -3.4028235E38f;
            lineType = Integer.MIN_VALUE;
        }
        int lineAnchor = bundle.containsKey(Cue.keyForField(6)) ? bundle.getInt(Cue.keyForField(6)) : Integer.MIN_VALUE;
        float position = bundle.containsKey(Cue.keyForField(7)) ? bundle.getFloat(Cue.keyForField(7)) : -3.4028235E38f;
        int positionAnchor = bundle.containsKey(Cue.keyForField(8)) ? bundle.getInt(Cue.keyForField(8)) : Integer.MIN_VALUE;
        float textSize;
        int textSizeType;
        // Text size follows the same pair rule with keys 10 and 9: value and type are taken
        // together, or both get the unset markers.
        if (bundle.containsKey(Cue.keyForField(10)) && bundle.containsKey(Cue.keyForField(9))) {
            textSize = bundle.getFloat(Cue.keyForField(10));
            textSizeType = bundle.getInt(Cue.keyForField(9));
        } else {
            textSizeType = Integer.MIN_VALUE;
            textSize = -3.4028235E38f;
        }
        float size = bundle.containsKey(Cue.keyForField(11)) ? bundle.getFloat(Cue.keyForField(11)) : -3.4028235E38f;
        float bitmapHeight = bundle.containsKey(Cue.keyForField(12)) ? bundle.getFloat(Cue.keyForField(12)) : -3.4028235E38f;
        int windowColor;
        boolean hasWindowColor;
        // Field 13 gives the window colour; without it the colour is -16777216 (0xFF000000 as an
        // int) and hasWindowColor stays false.
        if (bundle.containsKey(Cue.keyForField(13))) {
            windowColor = bundle.getInt(Cue.keyForField(13));
            hasWindowColor = true;
        } else {
            hasWindowColor = false;
            windowColor = -16777216;
        }
        // This is true only when field 14 is stored as true and field 13 is present. For example,
        // key 14 set to true without key 13 yields false.
        boolean windowColorSet = bundle.getBoolean(Cue.keyForField(14), false) ? hasWindowColor : windowColorUnset;
        int verticalType = bundle.containsKey(Cue.keyForField(15)) ? bundle.getInt(Cue.keyForField(15)) : Integer.MIN_VALUE;
        // Shear defaults to 0 degrees rather than to an unset marker.
        float shearDegrees = bundle.containsKey(Cue.keyForField(16)) ? bundle.getFloat(Cue.keyForField(16)) : 0.0f;
        return new Cue(text, textAlignment, multiRowAlignment, cueBitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees, null);
    }

    @Override
    public Object then(Task task) {
        Object dispatchDefault = DispatchDefaults.DEFAULT;
        return 403;
    }

    @Override
    public void onResult(boolean success, Object[] result) {
    }

    public CueBundleHandler(int type) {
        this.type = type;
    }

    @Override
    public Extractor[] createExtractorsForUri(Uri uri, Map map) {
        // Hands this provider, the URI and the map to ExtractorProviderDefaults to build the
        // array.
        return ExtractorProviderDefaults.createExtractors(this, uri, map);
    }
}
