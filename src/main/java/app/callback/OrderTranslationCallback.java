/*
 * Writes translated titles into order line items once a translation request completes, then passes
 * the orders to the wrapped callback. Values parsed by TranslationHelper.parseWordsResponse in
 * section "order" are routed by key type. "keyName" replaces the title of the line item at
 * subIndex within the order at index, and "keyVariantType" replaces the title of the object that
 * item reaches through q(). A failed request forwards the orders unchanged, still flagged as
 * success.
 */
package app.callback;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.response.AbstractResponse;
import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

public class OrderTranslationCallback implements CompletionCallback {
    public final ArrayList items;
    public final List targets;
    public final CompletionCallback callback;

    public OrderTranslationCallback(ArrayList itemList, List targetList, CompletionCallback original) {
        this.items = itemList;
        this.targets = targetList;
        this.callback = original;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        if (success) {
            ArrayList<ParsedValue> parsed = TranslationHelper.parseWordsResponse((JSONObject) args[0], items);
            List orderTargets = targets;
            // Each parsed value needs index inside targets and subIndex inside that order's line
            // items; an out-of-range value throws.
            for (ParsedValue pv : parsed) {
                if (((String) pv.section).equals("order")) {
                    if (((String) pv.keyType).equals("keyName")) {
                        String translated = (String) pv.translation;
                        // The title is replaced by putting into the response's values map under
                        // the key that keyFor("title") returns.
                        AbstractResponse session =
                                ((com.shopify.buy3.Storefront.OrderLineItemEdge) ((com.shopify.buy3.Storefront.OrderEdge) orderTargets.get(pv.index))
                                        .n().p().n().get(pv.subIndex)).n();
                        session.values.put(session.keyFor("title"), translated);
                    } else if (((String) pv.keyType).equals("keyVariantType")) {
                        String translated = (String) pv.translation;
                        AbstractResponse session =
                                ((com.shopify.buy3.Storefront.OrderLineItemEdge) ((com.shopify.buy3.Storefront.OrderEdge) orderTargets.get(pv.index))
                                        .n().p().n().get(pv.subIndex)).n().q();
                        session.values.put(session.keyFor("title"), translated);
                    }
                }
            }
            callback.onResult(true, orderTargets);
        } else {
            callback.onResult(true, targets);
        }
    }
}
