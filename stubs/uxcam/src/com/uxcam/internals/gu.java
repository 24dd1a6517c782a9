// Stand-in declaration of UXCam's internal class gu (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

public class gu {
    public interface ab_2 {
        void a(String value);
    }

    public static void a(String message) {
    }

    public static void a(gu target, String first, String second) {
    }
}
