// Stand-in declaration of Tink's internal HMAC parameters (obfuscated l5.i), referenced by merged library code; no behaviour.
package l5;

public class i_2 {
    public static class b_2 {
        public int a;
        public int b;
        public Object c;
        public Object d;

        public b_2(Object unused) {
        }

        public i_2 a() {
            return null;
        }
    }
}
