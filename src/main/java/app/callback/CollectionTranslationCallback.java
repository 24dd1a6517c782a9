/*
 * Completion callback that applies a translation response to a collection list before handing the
 * list on. On success, the JSON in args[0] is parsed against the requested items and the matches
 * are written into resultList. On failure, resultList is passed on untranslated, and the wrapped
 * callback is told true either way.
 */
package app.callback;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

public class CollectionTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final List resultList;
    public final CompletionCallback callback;

    public CollectionTranslationCallback(ArrayList items, List resultList, CompletionCallback callback) {
        this.items = items;
        this.resultList = resultList;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        if (success) {
            ArrayList<ParsedValue> translations = TranslationHelper.parseWordsResponse((JSONObject) args[0], items);
            TranslationHelper.applyCollectionTranslations(resultList, translations);
            callback.onResult(true, resultList);
        } else {
            callback.onResult(true, resultList);
        }
    }
}
