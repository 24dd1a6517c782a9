// Stand-in declaration of the Facebook SDK's crash shield switch under the name the merged library code uses; no behaviour.
package app.support;

public final class CrashShield {
    public static boolean enabled;

    private CrashShield() {
    }
}
