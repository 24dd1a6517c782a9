// Stand-in declaration of ExoPlayer's Bundleable under its obfuscated name f, referenced by merged library code; no behaviour.
package com.google.android.exoplayer2;

import android.os.Bundle;

public interface f_2 {
    /** The obfuscated Bundleable.Creator. */
    interface a_2<T> {
        T e(Bundle bundle);
    }
}
