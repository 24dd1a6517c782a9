package com.belrito.base.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/** The code scanner: the served scanner's capture screen (zxing-android-embedded), held in portrait by its manifest entry. */
public class CaptureActivityPortrait extends CaptureActivity {
}
