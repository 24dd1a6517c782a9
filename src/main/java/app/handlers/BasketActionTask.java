package app.handlers;

import com.belrito.base.activity.CommonBasketActivity;

import app.callback.AlertDialogHelper;
import app.res.R;

/** The basket screen on the UI thread; mode 1: apply was tapped with no code entered, which the customer is told. */
public final class BasketActionTask implements Runnable {
    public final CommonBasketActivity activity;
    public final int mode;

    public BasketActionTask(CommonBasketActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only an OK label is passed, with no callback, so closing the dialog triggers nothing
        // further from here.
        new AlertDialogHelper(activity).showWarningDialog(activity.getString(R.string.basket_enter_discount),
                activity.getString(R.string.button_title_ok), null, false);
    }
}
