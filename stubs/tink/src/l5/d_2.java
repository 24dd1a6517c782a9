// Stand-in declaration of Tink's internal AES-CMAC proto serialization (obfuscated l5.d), referenced by merged library code; no behaviour.
package l5;

import com.google.crypto.tink.internal.n_2;
import com.google.crypto.tink.internal.t_2;

public class d_2 {
    public static n_2<c_2, t_2> a_5;

    public static Object a(Object outputPrefixType) {
        return null;
    }
}
