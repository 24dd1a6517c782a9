package app.handlers;

import com.belrito.base.activity.CommonBasketActivity;

import java.util.ArrayList;

/** The basket screen on the UI thread; mode 2: the basket is empty, so no checkout is made and the empty basket shows. */
public final class BasketUiRunnable implements Runnable {
    public final CommonBasketActivity activity;
    public final int mode;

    public BasketUiRunnable(CommonBasketActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // A new empty list is passed on every run, so the activity never receives a list held by
        // this task.
        activity.addLines(new ArrayList<>(), true);
    }
}
