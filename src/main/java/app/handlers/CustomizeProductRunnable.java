/*
 * Handles the results of adding customized product options to the basket, reusing the generic
 * target and payload fields; their types depend on which constructor was used. The first
 * constructor (action 0) serves the detail screen and always dismisses its progress dialog first.
 * On success it adds each option's variant to the basket, posts a BasketUpdatedEvent, opens the
 * basket screen and finishes; on failure it hands the options back to the activity. The second
 * constructor (action 1) counts finished per-option requests in a shared AtomicInteger and calls
 * the listener once the count reaches the expected total.
 */
package app.handlers;

import android.content.Intent;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.util.AppUtils;

import app.callback.BooleanListener;
import app.events.BasketUpdatedEvent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CustomizeProductRunnable implements Runnable {
    public final int action;
    /**
     * Holds the activity for action 0 and the shared counter for action 1. Likewise, payload holds
     * the option list or the completion listener.
     */
    public final Object target;
    public final boolean success;
    public final Object payload;
    /**
     * For action 0, the option number passed back on failure; for action 1, the number of
     * completions that must arrive before the listener fires.
     */
    public final int count;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                CustomizeProductDetailActivity activity = (CustomizeProductDetailActivity) target;
                ArrayList<CustomizeProductDetailActivity.CustomizeOption> customizeOptions = (ArrayList<CustomizeProductDetailActivity.CustomizeOption>) payload;
                int optionNumber = this.count;
                activity.progressDialog.dismiss();
                if (success) {
                    for (CustomizeProductDetailActivity.CustomizeOption option : customizeOptions) {
                        // Each option's variant id is converted to a string and encoded before it
                        // is added to the basket with the option's quantity.
                        BelritoApplication.instance.addBasketItem(AppUtils.encodeVariantId(String.valueOf(AppUtils.getVariantId(CustomizeProductDetailActivity.CustomizeOption.getVariant(option)))), option.getQuantity());
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BasketUpdatedEvent());
                    Class<?> cls = AppUtils.getActivityClass("basket", false);
                    activity.startActivity(new Intent(activity, cls));
                    activity.finish();
                } else {
                    activity.onAddToBasketFailed(customizeOptions, optionNumber);
                }
                return;
            default:
                AtomicInteger atomicInteger = (AtomicInteger) target;
                int optionCount = this.count;
                BooleanListener onCompleteListener = (BooleanListener) payload;
                // Every completion increments the counter, whether it succeeded or not. For
                // example, with a total of 3, only the third call can reach the listener.
                atomicInteger.getAndIncrement();
                if (success) {
                    // Uses equality, not >=, so only the call that lands exactly on the total
                    // fires. A success at that point refreshes the basket before notifying.
                    if (atomicInteger.get() == optionCount) {
                        BelritoApplication.instance.refreshBasket();
                        onCompleteListener.onDone(true);
                    }
                } else {
                    // When the last completion is a failure, the listener still receives true, but
                    // the basket is not refreshed.
                    if (atomicInteger.get() == optionCount) {
                        onCompleteListener.onDone(true);
                    }
                }
                return;
        }
    }

    public CustomizeProductRunnable(CustomizeProductDetailActivity activity, boolean success, ArrayList<CustomizeProductDetailActivity.CustomizeOption> customizeOptions, int optionNumber) {
        this.action = 0;
        this.target = activity;
        this.success = success;
        this.payload = customizeOptions;
        this.count = optionNumber;
    }

    public CustomizeProductRunnable(AtomicInteger atomicInteger, boolean success, int optionNumber, BooleanListener onCompleteListener) {
        this.action = 1;
        this.target = atomicInteger;
        this.success = success;
        this.count = optionNumber;
        this.payload = onCompleteListener;
    }

}
