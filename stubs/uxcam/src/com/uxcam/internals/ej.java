// Stand-in declaration of UXCam's internal class ej (obfuscated), a bitmap callback the merged library code implements; no behaviour.
package com.uxcam.internals;

import android.graphics.Bitmap;

public interface ej {
    void a(Bitmap bitmap);
}
