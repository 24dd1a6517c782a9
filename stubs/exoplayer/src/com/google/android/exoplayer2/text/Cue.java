// Stand-in declaration of ExoPlayer's Cue under the members the merged library code uses (keyForField, the full constructor); no behaviour.
package com.google.android.exoplayer2.text;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;

import com.google.android.exoplayer2.Bundleable;

public final class Cue implements Bundleable {
    public Cue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
               float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
               float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
               int verticalType, float shearDegrees, Object unused) {
    }

    public static String keyForField(int field) {
        // Null here, while ExoPlayer gives the field in base 36.
        return null;
    }

    @Override
    public Bundle toBundle() {
        return null;
    }
}
