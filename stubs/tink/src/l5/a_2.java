// Stand-in declaration of Tink's internal AES-CMAC key (obfuscated l5.a), referenced by merged library code; no behaviour.
package l5;

public class a_2 extends e5.d_2 {
    public static class b_2 {
        public c_2 a;
        public t5.b_2 b;
        public Integer c;

        public b_2(Object unused) {
        }

        public a_2 a() {
            return null;
        }
    }
}
