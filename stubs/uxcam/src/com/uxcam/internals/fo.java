// Stand-in declaration of UXCam's internal class fo (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

import android.graphics.Bitmap;

public class fo {
    public static void a(int value, Bitmap image) {
    }
}
