/*
 * Adapter on a translation request that parses the JSON reply against the requested items, applies
 * it and passes the targets to the next callback. The kind field chooses the apply step: 0 applies
 * showcase translations and any other value applies menu translations. On failure the next
 * callback still receives true with the unchanged targets, so the chain carries on untranslated.
 */
package app.callback;

import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ItemsTranslationCallback implements CompletionCallback {
    /**
     * 0 means showcase targets; any other value means menu targets.
     */
    public final int kind;

    public final ArrayList items;
    public final List targets;
    public final CompletionCallback next;

    public ItemsTranslationCallback(ArrayList items, List targets,
                                CompletionCallback next, int kind) {
        this.kind = kind;
        this.items = items;
        this.targets = targets;
        this.next = next;
    }

    @Override
    public void onResult(boolean success, Object... response) {
        switch (this.kind) {
            case 0: {
                ArrayList items = this.items;
                List targets = this.targets;
                CompletionCallback next = this.next;

                if (success) {
                    // On success, response[0] must be a JSONObject, or the cast throws.
                    ArrayList<ParsedValue> parsedWords = TranslationHelper.parseTranslations((JSONObject) response[0], items);
                    TranslationHelper.applyShowcaseTranslations(targets, parsedWords);
                    next.onResult(true, targets);
                } else {
                    next.onResult(true, targets);
                }
            }
            break;
            default: {
                List menuItemList = this.targets;
                CompletionCallback next = this.next;

                if (success) {
                    ArrayList<ParsedValue> parsedWords = TranslationHelper.parseTranslations((JSONObject) response[0], this.items);
                    TranslationHelper.applyMenuTranslations(menuItemList, parsedWords);
                    next.onResult(true, menuItemList);
                } else {
                    next.onResult(true, menuItemList);
                }
            }
            break;
        }
    }
}
