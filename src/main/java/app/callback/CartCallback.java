package app.callback;

import androidx.annotation.Nullable;

import app.model.FastActionSection;
import app.shopify.ResultCallback2;
import app.translation.ParsedValue;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Translates the fast action section in place and always reports true, even when the request
 * fails.
 */
public class CartCallback implements ResultCallback2 {
    public final ArrayList cartItems;
    public final FastActionSection cart;
    public final ResultCallback2 callback;

    public CartCallback(ArrayList cartItems, FastActionSection cart, ResultCallback2 callback) {
        this.cartItems = cartItems;
        this.cart = cart;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... response) {
        if (success) {
            ArrayList<ParsedValue> parsedWords = TranslationHelper.parseWordsResponse((JSONObject) response[0], cartItems);
            FastActionSection stringTemp = cart;
            TranslationHelper.applyFastActionTranslations(stringTemp, parsedWords);
            callback.onResult(true, stringTemp);
        } else {
            callback.onResult(true, cart);
        }
    }
}
