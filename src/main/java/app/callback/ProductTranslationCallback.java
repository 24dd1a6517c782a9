/*
 * Applies a translation response to one product, then passes the product to the wrapped callback.
 * The callback gets true whether or not translation succeeded. Parsed values are matched against
 * the requested items, and only those in the product section are used.
 */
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

public class ProductTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final Product product;
    public final CompletionCallback callback;

    public ProductTranslationCallback(ArrayList items, Product product, CompletionCallback callback) {
        this.items = items;
        this.product = product;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        if (success) {
            ArrayList<ParsedValue> trs = TranslationHelper.parseWordsResponse((JSONObject) args[0], items);
            for (ParsedValue tr : trs) {
                if (tr.section.equals("product")) {
                    // keyName and keyDesc set the product's own name and description.
                    // keyVariantType renames the variant type at childIndex, and keyVariantInfo
                    // renames option subIndex of the variant at childIndex. Other key types are
                    // ignored, and an index past the end of either list throws from get.
                    if (tr.keyType.equals("keyName")) {
                        product.setName(tr.translation);
                    }
                    else if (tr.keyType.equals("keyDesc")) {
                        product.setDescription(tr.translation);
                    }
                    else if (tr.keyType.equals("keyVariantType")) {
                        ((VariantType) product.getVariantTypes().get(tr.childIndex)).setName(tr.translation);
                    }
                    else if (tr.keyType.equals("keyVariantInfo")) {
                        ((VariantInfoEditor) ((CartProductItem) product.getVariants().get(tr.childIndex)).getOptions().get(tr.subIndex)).setName(tr.translation);
                    }
                }
            }
            callback.onResult(true, product);
        }
        else {
            // On failure the product is returned unchanged.
            callback.onResult(true, product);
        }
    }
}
