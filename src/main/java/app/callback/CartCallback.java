package app.callback;

import androidx.annotation.Nullable;

import app.model.FastActionSet;
import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Translates the fast action section in place and always reports true, even when the request
 * fails.
 */
public class CartCallback implements CompletionCallback {
    public final ArrayList cartItems;
    public final FastActionSet cart;
    public final CompletionCallback callback;

    public CartCallback(ArrayList cartItems, FastActionSet cart, CompletionCallback callback) {
        this.cartItems = cartItems;
        this.cart = cart;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... response) {
        if (success) {
            ArrayList<ParsedValue> parsedWords = TranslationHelper.parseWordsResponse((JSONObject) response[0], cartItems);
            FastActionSet stringTemp = cart;
            TranslationHelper.applyFastActionTranslations(stringTemp, parsedWords);
            callback.onResult(true, stringTemp);
        } else {
            callback.onResult(true, cart);
        }
    }
}
