package app.productdetail.listener;

import android.app.Dialog;

import org.greenrobot.eventbus.EventBus;

import com.belrito.theme1.activity.Theme1MainActivity;
import events.RefreshCurrencyEvent;

/** After the collections were fetched again for a new currency: closes the progress and refreshes the screens. */
public final class ShowDialogRunnable implements Runnable {
    public final Theme1MainActivity activity;
    public final Dialog dialog;
    public final int kind;

    public ShowDialogRunnable(Theme1MainActivity activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Dismissed before posting, so the progress is gone when subscribers redraw for the new
        // currency.
        dialog.dismiss();
        // Subscribers in the default posting mode run before post returns.
        EventBus.getDefault().post(new RefreshCurrencyEvent());
    }
}
