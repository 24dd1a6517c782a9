// Stand-in declaration of UXCam's internal class ht (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

import android.app.Activity;

public class ht {
    public static void a(Activity activity) {
    }
}
