// Stand-in declaration of UXCam's internal class hr (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

import android.app.Activity;

public class hr {
    public static void a(Activity activity, boolean enabled) {
    }
}
