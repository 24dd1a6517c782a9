/*
 * Applies a translation reply to menu items: it parses the JSON against the requested items,
 * writes the translations into the menu list and passes that list on. A failed request also
 * reports true with the untouched list, so menus show their original text.
 */
package app.callback;

import androidx.annotation.Nullable;

import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MenuTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final List menuItems;
    public final CompletionCallback callback;

    public MenuTranslationCallback(ArrayList items, List menuItems, CompletionCallback callback) {
        this.items = items;
        this.menuItems = menuItems;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... response) {
        if (success) {
            // response[0] must be a JSONObject on success, or the cast throws.
            ArrayList<ParsedValue> parsedWords = TranslationHelper.parseWordsResponse((JSONObject) response[0],
                                                                                      items);
            TranslationHelper.applyMenuTranslations(menuItems, parsedWords);
            callback.onResult(true, menuItems);
        } else {
            callback.onResult(true, menuItems);
        }
    }
}
