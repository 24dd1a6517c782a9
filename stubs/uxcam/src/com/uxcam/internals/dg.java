// Stand-in declaration of UXCam's internal class dg (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

public class dg {
    public static void b(fl target) {
    }
}
