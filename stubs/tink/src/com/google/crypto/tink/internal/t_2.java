// Stand-in declaration of Tink's internal class t (obfuscated), referenced by merged library code; no behaviour.
package com.google.crypto.tink.internal;

public class t_2 {
}
