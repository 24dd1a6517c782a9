// Stand-in declaration of Tink's internal HMAC proto converters (obfuscated l5.j), referenced by merged library code; no behaviour.
package l5;

public class j_2 {
    public static Object a(Object hashType) {
        return null;
    }

    public static Object b(Object outputPrefixType) {
        return null;
    }
}
