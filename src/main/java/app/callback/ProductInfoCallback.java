/*
 * Serves two callbacks, chosen by constructor, that share four untyped slots. Kind 0 translates
 * the enabled categories, copies each translated value onto every category in the full list with
 * the same handle, and returns the full list. Kind 1 stores a review summary on the product detail
 * activity and updates its tag layout, variant title and rating bar on the UI thread.
 */
package app.callback;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Category;
import app.model.ReviewSummary;
import app.runner.MultiTaskRunnable;
import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;

public final class ProductInfoCallback implements CompletionCallback {
    /**
     * Set only by the constructors: 0 for the category translation, 1 for the product detail
     * update.
     */
    public final int kind;

    /**
     * The slots hold different types per kind, and onResult casts them back in constructor order.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ProductInfoCallback(Theme1ProductDetailActivity context, LinearLayout tagLayout,
                        TextView variantTitle, MaterialRatingBar productRatingBar) {
        this.kind = 1;
        this.first = context;
        this.second = tagLayout;
        this.third = variantTitle;
        this.fourth = productRatingBar;
    }

    public ProductInfoCallback(ArrayList translationKeys, ArrayList enabledCategories,
                        List allCategories, CompletionCallback callback) {
        this.kind = 0;
        this.first = translationKeys;
        this.second = enabledCategories;
        this.third = allCategories;
        this.fourth = callback;
    }

    @Override
    public void onResult(boolean success, Object... response) {
        switch (this.kind) {
            case 0: {
                ArrayList translationKeys = (ArrayList) this.first;
                List<Category> enabledCategories = (ArrayList<Category>) this.second;
                List<Category> allCategories = (List<Category>) this.third;
                CompletionCallback callback = (CompletionCallback) this.fourth;

                if (success) {
                    System.currentTimeMillis();

                    ArrayList<ParsedValue> parsedWords = TranslationHelper.parseTranslations((JSONObject) response[0], translationKeys);
                    TranslationHelper.applyCollectionTranslations(enabledCategories, parsedWords);

                    // Copy the translated values onto the matching categories of the full list
                    for (Category c : enabledCategories) {
                        for (Category t : allCategories) {
                            if (c.getHandle().equals(t.getHandle())) {
                                t.setValue(c.getValue());
                            }
                        }
                    }

                    System.currentTimeMillis();

                    // The full list goes back, not just the enabled subset.
                    callback.onResult(true, allCategories);
                } else {
                    // Unlike the other translation callbacks, a failure reports false with no
                    // payload.
                    callback.onResult(false);
                }

            }
            break;
            case 1: {
                Theme1ProductDetailActivity activity = (Theme1ProductDetailActivity) this.first;
                LinearLayout tagLayout = (LinearLayout) this.second;
                TextView variantTitle = (TextView) this.third;
                MaterialRatingBar productRatingBar = (MaterialRatingBar) this.fourth;


                if (success) {
                    // On success response[0] must be a ReviewSummary; a failure leaves the
                    // activity and its views unchanged.
                    activity.reviewSummary = (ReviewSummary) response[0];
                    activity.runOnUiThread(new MultiTaskRunnable(activity, tagLayout, variantTitle, productRatingBar));
                }
            }
            break;
        }
    }
}
