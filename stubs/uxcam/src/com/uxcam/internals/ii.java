// Stand-in declaration of UXCam's internal class ii (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

public class ii {
}
