// Stand-in declaration of Tink's internal class l (obfuscated), whose nested callback the merged library code implements without a method; no behaviour.
package com.google.crypto.tink.internal;

public class l_2 {
    public interface a_2 {
    }
}
