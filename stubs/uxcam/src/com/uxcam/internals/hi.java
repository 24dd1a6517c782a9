// Stand-in declaration of UXCam's internal class hi (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

public class hi {
    public static void a(hi target, ii other, Context context, CountDownLatch latch) {
    }
}
