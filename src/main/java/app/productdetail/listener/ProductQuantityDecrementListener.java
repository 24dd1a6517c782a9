/*
 * Click handler that lowers the quantity shown in the activity's amount text by one, never below
 * 1.
 */
package app.productdetail.listener;

import android.view.View;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

public class ProductQuantityDecrementListener implements View.OnClickListener {

    public final Theme1ProductDetailActivity activity;

    public ProductQuantityDecrementListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text must parse as an integer or this throws NumberFormatException. For example, "3"
        // becomes "2", while "1" stays unchanged.
        int quantity = Integer.parseInt(activity.amountTv.getText().toString());
        if (quantity > 1) {
            activity.amountTv.setText(String.valueOf(quantity - 1));
        }
    }
}
