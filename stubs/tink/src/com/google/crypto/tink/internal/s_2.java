// Stand-in declaration of Tink's internal proto parameters serialization (obfuscated internal.s), referenced by merged library code; no behaviour.
package com.google.crypto.tink.internal;

public class s_2 extends u_2 {
    public String a;
    public Object c;
    public Object e;
    public Integer f;
}
