// Stand-in declaration of Tink's internal class d (obfuscated), whose nested callback the merged library code implements without a method; no behaviour.
package com.google.crypto.tink.internal;

public class d_2 {
    public interface a_2 {
    }
}
