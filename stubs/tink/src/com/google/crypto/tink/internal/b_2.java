// Stand-in declaration of Tink's internal key parser (obfuscated internal.b), referenced by merged library code; no behaviour.
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;

public class b_2 {
    public interface a_2 {
        e5.d_2 b(u_2 serialization, e5.p_2 access) throws GeneralSecurityException;
    }
}
