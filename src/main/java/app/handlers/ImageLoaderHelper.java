package app.handlers;

import android.widget.ImageView;

import imageloader.ImageRequestManager;

/** Loads the given id through the request builder into the image view. */
public final class ImageLoaderHelper {
    public static void loadImage(int placeholder, ImageRequestManager loader, ImageView target) {
        // Sets the placeholder id, then loads into the target view.
        loader.load(placeholder).into(target);
    }
}
