package app.callback;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.shopify.CompletionCallback;
import app.model.Product;
import app.model.CartProductItem;
import app.model.VariantInfoEditor;
import app.model.VariantType;
import app.translation.ParsedValue;

/**
 * Writes translated product fields onto the given Product object itself, and reports true even
 * when translation fails.
 */
public class ProductUpdateCallback implements CompletionCallback {
    public final ArrayList items;
    public final Product store;
    public final CompletionCallback callback;

    public ProductUpdateCallback(ArrayList items, Product store, CompletionCallback callback) {
        this.items = items;
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        if (success) {
            ArrayList<ParsedValue> trs = TranslationHelper.parseWordsResponse((JSONObject) args[0], items);
            Product r = store;
            for (ParsedValue tr : trs) {
                // Only entries of type product are applied. position and subPosition index the
                // variant lists, and an out-of-range index throws.
                if (tr.section.equals("product")) {
                    if (tr.keyType.equals("keyName")) {
                        r.setName(tr.translation);
                    }
                    else if (tr.keyType.equals("keyDesc")) {
                        r.setDescription(tr.translation);
                    }
                    else if (tr.keyType.equals("keyVariantType")) {
                        ((VariantType) r.getVariantTypes().get(tr.childIndex)).setName(tr.translation);
                    }
                    else if (tr.keyType.equals("keyVariantInfo")) {
                        ((VariantInfoEditor) ((CartProductItem) r.getVariants().get(tr.childIndex)).getOptions().get(tr.subIndex)).setName(tr.translation);
                    }
                }
            }
            callback.onResult(true, r);
        }
        else {
            // On failure the untranslated product is returned, still with success true.
            callback.onResult(true, store);
        }
    }
}
