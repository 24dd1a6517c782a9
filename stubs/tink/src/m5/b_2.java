// Stand-in declaration of Tink's internal primitive (obfuscated m5.b), referenced by merged library code; no behaviour.
package m5;

public class b_2 {
    public b_2(l5.g_2 key) {
    }
}
