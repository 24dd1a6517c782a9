package app.callback;

import androidx.annotation.Nullable;

import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Applies showcase translations to the list in place, and a failed request still reports true with
 * the list unchanged.
 */
public class ListCallback implements CompletionCallback {
    public final ArrayList cartItems;
    public final List items;
    public final CompletionCallback callback;

    public ListCallback(ArrayList cartItems, List items, CompletionCallback callback) {
        this.cartItems = cartItems;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... response) {
        if (success) {
            ArrayList<ParsedValue> parsedWords = TranslationHelper.parseWordsResponse((JSONObject) response[0], cartItems);
            List tempItems = items;
            TranslationHelper.applyShowcaseTranslations(tempItems, parsedWords);
            callback.onResult(true, tempItems);
        } else {
            callback.onResult(true, items);
        }
    }
}
