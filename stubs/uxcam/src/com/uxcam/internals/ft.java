// Stand-in declaration of UXCam's internal class ft (obfuscated), referenced by merged library code; no behaviour.
package com.uxcam.internals;

public class ft {
}
