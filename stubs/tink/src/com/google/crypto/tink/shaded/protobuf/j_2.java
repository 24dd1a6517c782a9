// Stand-in declaration of Tink's internal protobuf extension registry (obfuscated shaded.protobuf.j), referenced by merged library code; no behaviour.
package com.google.crypto.tink.shaded.protobuf;

public class j_2 {
    public static j_2 a() {
        return null;
    }
}
