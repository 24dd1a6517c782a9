// Stand-in declaration of UXCam's internal class fn (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

import android.app.Activity;
import android.graphics.Bitmap;

public class fn {
    public static void c(fn target, Activity activity, ej callback, boolean flag, Bitmap bitmap) {
    }

    public static void d(fn target, String value) {
    }
}
