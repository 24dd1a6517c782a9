// Stand-in declaration of ExoPlayer's media source holder under its obfuscated name source.o, referenced by merged library code; no behaviour.
package com.google.android.exoplayer2.source;

public class o_2 {
    public static class c_2 {
        public Child b;
    }

    /** The type of c_2.b, which the merged code only releases. */
    public interface Child {
        void release();
    }
}
