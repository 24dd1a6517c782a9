// Stand-in declaration of Tink's internal primitive constructor (obfuscated internal.p), referenced by merged library code; no behaviour.
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;

public class p_2 {
    public interface a_2<K extends e5.d_2, P> {
        P c(K key) throws GeneralSecurityException;
    }
}
