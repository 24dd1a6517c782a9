// Stand-in declaration of UXCam's internal class fs (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

public class fs {
    public static void a(fs target, ft details) {
    }
}
