// Stand-in declaration of UXCam's internal class ga (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

import android.graphics.Bitmap;

import java.util.List;

public class ga_2 {
    public static void a(Bitmap bitmap) {
    }

    public static void b(Bitmap bitmap) {
    }

    public static void a(ga_2 target, List<?> items, fz client, ej callback) {
    }

    public static void b(ga_2 target, ej callback, Bitmap bitmap) {
    }
}
