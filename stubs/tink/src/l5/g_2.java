// Stand-in declaration of Tink's internal key type (obfuscated l5.g), referenced by merged library code; no behaviour.
package l5;

public class g_2 extends e5.d_2 {
}
