// Stand-in declaration of ExoPlayer's AudioAttributes under its obfuscated name m3.c, referenced by merged library code; no behaviour.
package m3;

public class c_2 {
    public int a;
}
