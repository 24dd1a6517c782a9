/*
 * Receives the answer to a translation request for fast actions, writes the translated words into
 * the action set and hands the set on to the waiting callback. The words are parsed against items,
 * so items must be the list the request was built from.
 */
package app.callback;

import androidx.annotation.Nullable;

import app.model.FastActionSet;
import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

import java.util.ArrayList;

import org.json.JSONObject;

public class FastActionTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final FastActionSet fastActions;
    public final CompletionCallback callback;

    public FastActionTranslationCallback(ArrayList items, FastActionSet fastActions, CompletionCallback callback) {
        this.items = items;
        this.fastActions = fastActions;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... response) {
        // Both branches report true with the same set; after a failed request the set goes on with
        // its texts unchanged.
        if (success) {
            ArrayList<ParsedValue> parsedWords = TranslationHelper.parseWordsResponse((JSONObject) response[0], items);
            TranslationHelper.applyFastActionTranslations(fastActions, parsedWords);
            callback.onResult(true, fastActions);
        } else {
            callback.onResult(true, fastActions);
        }
    }
}
