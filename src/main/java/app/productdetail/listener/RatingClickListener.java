/*
 * Opens the review list screen for the product shown by the detail activity when its rating row is
 * tapped.
 */
package app.productdetail.listener;

import android.content.Intent;
import android.view.View;

import com.belrito.base.util.AppUtils;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

/** The product's rating row: opens the product's reviews. */
public final class RatingClickListener implements View.OnClickListener {
    public final Theme1ProductDetailActivity activity;

    public RatingClickListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The target screen class comes from AppUtils under the key "reviewList".
        Intent intent = new Intent(activity, AppUtils.getActivityClass("reviewList", false));
        // Reads the activity's product at click time, so that product must be set before the row
        // can be tapped.
        intent.putExtra("productId", activity.product.getId());
        activity.startActivity(intent);
    }
}
