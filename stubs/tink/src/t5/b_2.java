// Stand-in declaration of Tink's internal secret bytes (obfuscated t5.b), referenced by merged library code; no behaviour.
package t5;

public class b_2 {
    public static b_2 a(byte[] bytes, e5.p_2 access) {
        return null;
    }
}
