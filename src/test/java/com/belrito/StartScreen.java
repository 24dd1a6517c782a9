/*
 * Drives one launch through StartRun: open follows the loader to the home screen, waitFor polls
 * until the grid has its item adapter, then the decor view is drawn into a bitmap, saved as a PNG,
 * and its visible texts are printed in view order.
 */
package com.belrito;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * The README's start command (not part of the test run): opens the app from its launcher against
 * the stand-in servers, writes the screen it reaches to target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartScreen extends WithStubServers {
    @Test
    public void start() throws Exception {
        {
            Activity home = StartRun.open(servers);
            // The grid may not exist yet, so it is checked for null before its adapter; waitFor
            // throws "timed out" after 30 s.
            StartRun.waitFor(() -> StartRun.grid(home) != null
                    && StartRun.grid(home).getAdapter() instanceof com.belrito.theme1.adapter.Theme1ItemListAdapter);
            View screen = home.getWindow().getDecorView();
            // The size is the decor view's laid-out size, which the @Config qualifiers set: at
            // xxhdpi (3 px per dp), 411 x 891 dp gives 1233 x 2673 px.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and target must already exist, or the
            // stream throws FileNotFoundException.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + home.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
            for (String text : StartRun.texts(screen)) {
                System.out.println("  " + text);
            }
        }
    }
}
