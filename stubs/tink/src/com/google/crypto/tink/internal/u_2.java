// Stand-in declaration of Tink's internal serialization type (obfuscated internal.u), referenced by merged library code; no behaviour.
package com.google.crypto.tink.internal;

public class u_2 {
}
