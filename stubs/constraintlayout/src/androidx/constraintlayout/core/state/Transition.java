// Stand-in for constraintlayout-core's Transition holding only the obfuscated easing statics (a, d, f, h) that merged library code calls; it replaces the served class; no behaviour.
package androidx.constraintlayout.core.state;

public class Transition {
    public static float a(float fraction) {
        return fraction;
    }

    public static float d(float fraction) {
        return fraction;
    }

    public static float f(String easing, float fraction) {
        return fraction;
    }

    public static float h(float fraction) {
        return fraction;
    }
}
