// Stand-in declaration of Tink's internal secret key access token (obfuscated e5.p), referenced by merged library code; no behaviour.
package e5;

public class p_2 {
    public static void a(p_2 access) {
    }
}
