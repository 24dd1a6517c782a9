/*
 * Applies a translation reply to showcases: it parses the JSON against the requested items,
 * applies the translations and passes the list on. A failed request still reports true with the
 * unchanged showcases, so the caller goes on with the original text.
 */
package app.callback;

import androidx.annotation.Nullable;

import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowcaseTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final List showcases;
    public final CompletionCallback callback;

    public ShowcaseTranslationCallback(ArrayList items, List showcases, CompletionCallback callback) {
        this.items = items;
        this.showcases = showcases;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... response) {
        if (success) {
            ArrayList<ParsedValue> parsedWords = TranslationHelper.parseWordsResponse((JSONObject) response[0], items);
            TranslationHelper.applyShowcaseTranslations(showcases, parsedWords);
            callback.onResult(true, showcases);
        } else {
            callback.onResult(true, showcases);
        }
    }
}
