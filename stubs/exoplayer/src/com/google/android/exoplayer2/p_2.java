// Stand-in declaration of ExoPlayer's internal class p_2 (obfuscated media item), referenced by merged library code; no behaviour.
package com.google.android.exoplayer2;

public class p_2 {
}
