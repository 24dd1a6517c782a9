// Stand-in declaration of ExoPlayer's Format under its obfuscated name l, referenced by merged library code; no behaviour.
package com.google.android.exoplayer2;

public class l_2 {
    public static f_2.a_2<l_2> O;
}
