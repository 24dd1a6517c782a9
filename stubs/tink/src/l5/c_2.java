// Stand-in declaration of Tink's internal AES-CMAC parameters (obfuscated l5.c), referenced by merged library code; no behaviour.
package l5;

public class c_2 {
    public static class b_2 {
        public Object c;

        public b_2(Object unused) {
        }

        public void b(int keySize) {
        }

        public void c(int tagSize) {
        }

        public c_2 a() {
            return null;
        }
    }
}
