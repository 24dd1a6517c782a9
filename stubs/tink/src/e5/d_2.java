// Stand-in declaration of Tink's internal key type (obfuscated e5.d), referenced by merged library code; no behaviour.
package e5;

public abstract class d_2 {
}
