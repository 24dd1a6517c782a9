/*
 * Loads fonts from the assets/fonts folder by file name and keeps them in a map on a lazily
 * created singleton, so after a successful load each name is read from assets only once.
 */
package app.callback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public final class TypefaceCache {
    public static TypefaceCache instance = null;
    public HashMap<String, Typeface> typefaceMap = new HashMap<>();

    public static Typeface loadTypeface(Context context, String typeFaceName) {
        // A null or empty name returns null and never touches the cache.
        if (TextUtils.isEmpty(typeFaceName)) {
            return null;
        }
        if (instance == null) {
            instance = new TypefaceCache();
        }
        TypefaceCache inst = instance;

        Typeface tf = inst.typefaceMap.get(typeFaceName);

        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/" + typeFaceName);
                inst.typefaceMap.put(typeFaceName, tf);
            } catch (Exception e) {
                Log.e("TypefaceUtil", "Fonts must be stored under assets/fonts and full file name must be provided : " + typeFaceName);
            }
        }

        return tf;
    }
}
