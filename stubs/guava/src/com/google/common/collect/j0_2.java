// Stand-in declaration of Guava's ImmutableList under its obfuscated name j0, referenced by merged library code; no behaviour.
package com.google.common.collect;

public class j0_2 {
    public static j0_2 l;
}
