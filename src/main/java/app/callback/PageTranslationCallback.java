/*
 * Applies a translated name and description to a single VariantModel once a translation request
 * completes, then forwards it to the wrapped callback. Parsed values in section "page" set the
 * name for "keyName" and the description for "keyDesc". Their index is not used, since only one
 * page is targeted. On failure the page is forwarded unchanged, still flagged as success.
 */
package app.callback;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model.VariantModel;
import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

public class PageTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final VariantModel page;
    public final CompletionCallback callback;

    public PageTranslationCallback(ArrayList itemList, VariantModel targetPage, CompletionCallback original) {
        this.items = itemList;
        this.page = targetPage;
        this.callback = original;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        if (success) {
            ArrayList<ParsedValue> parsed = TranslationHelper.parseWordsResponse((JSONObject) args[0], items);
            VariantModel targetPage = page;
            // If several values share a key type, the last one in parsed order wins.
            for (ParsedValue pv : parsed) {
                if (((String) pv.section).equals("page")) {
                    if (((String) pv.keyType).equals("keyName")) {
                        targetPage.setName((String) pv.translation);
                    } else if (((String) pv.keyType).equals("keyDesc")) {
                        targetPage.setDescription((String) pv.translation);
                    }
                }
            }
            callback.onResult(true, targetPage);
        } else {
            callback.onResult(true, page);
        }
    }
}
