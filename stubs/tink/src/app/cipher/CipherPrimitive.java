// Stand-in declaration of Tink's internal primitive type, under the name the merged library code uses; no behaviour.
package app.cipher;

import app.cipherkey.CipherKey;

public class CipherPrimitive {
    public CipherPrimitive(CipherKey key) {
    }
}
