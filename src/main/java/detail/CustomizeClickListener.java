/*
 * Starts CustomizeProductDetailActivity from the product detail screen and passes the id given at
 * construction as the "productId" extra. Each click starts a new activity.
 */
package detail;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

/** Opens the product customizer for the shown product (its numeric id as "productId"). */
public final class CustomizeClickListener implements View.OnClickListener {
    private final Theme1ProductDetailActivity activity;
    private final String productId;

    public CustomizeClickListener(Theme1ProductDetailActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CustomizeProductDetailActivity.class);
        // The id is passed on as it was given, so a null id gives a null extra.
        intent.putExtra("productId", productId);
        activity.startActivity(intent);
    }
}
