package app.callback;

import androidx.annotation.Nullable;

import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Applies menu-style translations to the list in place and always reports true.
 */
public class VariantCallback implements CompletionCallback {
    public final ArrayList cartItems;
    public final List variants;
    public final CompletionCallback callback;

    public VariantCallback(ArrayList cartItems, List variants, CompletionCallback callback) {
        this.cartItems = cartItems;
        this.variants = variants;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... response) {
        if (success) {
            ArrayList<ParsedValue> parsedWords = TranslationHelper.parseWordsResponse((JSONObject) response[0],
                                                                                      cartItems);
            List tempVariants = variants;
            TranslationHelper.applyMenuTranslations(tempVariants, parsedWords);
            callback.onResult(true, tempVariants);
        } else {
            callback.onResult(true, variants);
        }
    }
}
