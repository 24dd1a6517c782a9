// Stand-in declaration of UXCam's internal class fz (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

public class fz {
}
