/*
 * Applies translated text to a list of Blog objects once a translation request completes, then
 * forwards that list to the wrapped callback. The JSON response in args[0] is parsed against items
 * by TranslationHelper.parseWordsResponse, and each parsed value in section "blog" sets the name
 * ("keyName") or description ("keyDesc") of the Blog at its index. A failed request is still
 * reported as success, with the targets untranslated.
 */
package app.callback;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.model.Blog;
import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

public class BlogTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final List targets;
    public final CompletionCallback callback;

    public BlogTranslationCallback(ArrayList itemList, List targetList, CompletionCallback originalCallback) {
        this.items = itemList;
        this.targets = targetList;
        this.callback = originalCallback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        if (!success) {
            callback.onResult(true, targets);
            return;
        }

        ArrayList<ParsedValue> parsed = TranslationHelper.parseWordsResponse((JSONObject) args[0], items);
        List localTargets = targets;
        for (ParsedValue pv : parsed) {
            if (((String) pv.section).equals("blog")) {
                if (((String) pv.keyType).equals("keyName")) {
                    // pv.index must be a valid position in targets and name a Blog, or get or the
                    // cast throws.
                    Blog b = (Blog) localTargets.get(pv.index);
                    b.setName((String) pv.translation);
                } else if (((String) pv.keyType).equals("keyDesc")) {
                    Blog b = (Blog) localTargets.get(pv.index);
                    b.setDescription((String) pv.translation);
                }
            }
        }
        callback.onResult(true, localTargets);
    }
}
