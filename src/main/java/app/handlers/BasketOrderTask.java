/*
 * Holds the order outcome from BasketOrderCallback and shows it when run on the basket's UI
 * thread. When showDialog is false, running it does nothing.
 */
package app.handlers;

import app.callback.AlertDialogHelper;
import app.res.R;
import com.belrito.base.activity.CommonBasketActivity;

/** BasketOrderCallback's result on the basket's UI thread: with showDialog set, its title and message in a dialog. */
public final class BasketOrderTask implements Runnable {
    private final CommonBasketActivity activity;
    /**
     * Only picks the dialog's icon: the success icon when true, the warning icon otherwise.
     */
    private final boolean success;
    private final String title;
    private final boolean showDialog;
    private final String message;

    public BasketOrderTask(CommonBasketActivity activity, boolean success, String title, boolean showDialog,
                           String message, Object[] args) {
        this.activity = activity;
        this.success = success;
        this.title = title;
        this.showDialog = showDialog;
        this.message = message;
    }

    @Override
    public void run() {
        if (showDialog) {
            // The OK label is read from resources when the task runs and is shown upper-cased.
            new AlertDialogHelper(activity).showMessageDialog(success ? R.drawable.order_success_icon : R.drawable.warning_icon,
                    title, message, activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
        }
    }
}
