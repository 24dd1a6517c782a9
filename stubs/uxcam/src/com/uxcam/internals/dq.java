// Stand-in declaration of UXCam's internal class dq (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

import android.graphics.Bitmap;

public class dq {
    public interface aa_2 {
        void a(Bitmap bitmap);
    }
}
