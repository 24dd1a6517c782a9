// Stand-in declaration of Tink's internal key type (obfuscated l5.g), referenced by merged library code; no behaviour.
package l5;

public class g_2 extends e5.d_2 {
    /** The HMAC key builder (parameters, key bytes, id requirement). */
    public static class b_2 {
        public i_2 a;
        public t5.b_2 b;
        public Integer c;

        public b_2(Object unused) {
        }

        public g_2 a() {
            return null;
        }
    }
}
