// Stand-in declaration of UXCam's internal class hp (obfuscated), whose listener the merged library code implements; no behaviour.
package com.uxcam.internals;

import android.app.Activity;

public class hp {
    public interface aa_2 {
        void a(Activity activity);
    }
}
