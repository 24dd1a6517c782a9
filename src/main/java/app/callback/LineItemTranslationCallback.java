/*
 * Applies a translation reply to checkout line items, then hands the list on. It parses the JSON
 * reply against the requested items and writes each translated value into the title property of
 * the line item or of its variant. Entries of other groups or key types are ignored. Whether the
 * request succeeds or fails, the callback receives true with the same list, so a failure only
 * leaves titles untranslated.
 */
package app.callback;

import androidx.annotation.Nullable;

import app.response.AbstractResponse;
import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LineItemTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final List lineItems;
    public final CompletionCallback callback;

    public LineItemTranslationCallback(ArrayList items, List lineItems, CompletionCallback callback) {
        this.items = items;
        this.lineItems = lineItems;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... response) {
        if (success) {
            ArrayList<ParsedValue> parsedWords = TranslationHelper.parseWordsResponse((JSONObject) response[0],
                                                                                      items);
            // Writes the translated title onto the line item itself or onto its variant
            for (ParsedValue v : parsedWords) {
                // Only entries of the checkoutLineItem group are used, and each index must be a
                // valid position in lineItems, or get throws.
                if (v.section.equals("checkoutLineItem")) {
                    if (v.keyType.equals("keyName")) {
                        String value = v.translation;
                        AbstractResponse session = (com.shopify.buy3.Storefront.CheckoutLineItem) lineItems.get(v.index);
                        // Replaces the stored title in the line item's properties map with the
                        // translation.
                        session.properties.put(session.getProperty("title"), value);

                    } else if (v.keyType.equals("keyVariantType")) {
                        String value = v.translation;
                        AbstractResponse session = ((com.shopify.buy3.Storefront.CheckoutLineItem) lineItems.get(v.index)).p();
                        session.properties.put(session.getProperty("title"), value);
                    }
                }
            }
            callback.onResult(true, lineItems);
        } else {
            // A failed request still reports success so the caller shows the untranslated items.
            callback.onResult(true, lineItems);
        }
    }
}
