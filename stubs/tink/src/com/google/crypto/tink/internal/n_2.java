// Stand-in declaration of Tink's internal class n (obfuscated), whose nested callback the merged library code implements without a method; no behaviour.
package com.google.crypto.tink.internal;

public class n_2<A, B> {
    public interface a_2 {
    }
}
