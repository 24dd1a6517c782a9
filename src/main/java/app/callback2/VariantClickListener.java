/*
 * Opens the product detail screen for the quick-add sheet's product with the chosen variant
 * preselected, passing the product id and the variant id as the extras productId and
 * chooseVariant.
 */
package app.callback2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import q9.ID;

import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;
import com.belrito.base.util.AppUtils;

public class VariantClickListener implements View.OnClickListener {

    public final String productId;
    public final QuickAddToCartBottomSheetFragment fragment;

    public VariantClickListener(QuickAddToCartBottomSheetFragment fragment, String productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        // Without a product id or a selected variant, nothing opens; instead a
        // ScreenFollowUpRunnable is posted on the content view to run after 200 ms.
        if (!TextUtils.isEmpty(productId) && fragment.variantSelector.selectedVariant != null) {
            Intent detailsIntent =
                    new Intent(fragment.getContext(), CustomizeProductDetailActivity.class);
            detailsIntent.putExtra("productId", productId);
            // The variant's id is wrapped in ID, reduced by AppUtils.getVariantId and sent as a
            // string extra.
            String id = String.valueOf(AppUtils.getVariantId(new ID(fragment.variantSelector.selectedVariant.getId())));
            detailsIntent.putExtra("chooseVariant", id);
            fragment.startActivity(detailsIntent);
        } else {
            fragment.contentView.postDelayed(new app.handlers.ScreenFollowUpRunnable(this),200);
        }
    }
}
