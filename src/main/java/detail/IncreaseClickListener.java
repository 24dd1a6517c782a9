package detail;

import android.view.View;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

/** Raises the quantity shown in the product screen's amount field by one per click. */
public final class IncreaseClickListener implements View.OnClickListener {
    private final Theme1ProductDetailActivity activity;

    public IncreaseClickListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int quantity;
        try {
            quantity = Integer.parseInt(activity.amountTv.getText().toString().trim());
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        activity.amountTv.setText(String.valueOf(quantity + 1));
    }
}
