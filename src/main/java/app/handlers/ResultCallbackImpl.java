package app.handlers;

import android.os.Handler;
import android.os.Looper;

import app.dispatch2.ActionTask;
import app.shopify.InitialDataCallback;
import app.shopify.CompletionCallback;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

/**
 * One callback type for three targets; the constructor used sets mode, and target is cast to match
 * it.
 */
public final class ResultCallbackImpl implements CompletionCallback, app.shopify.ResultCallback {
    public final Object target;

    public final int mode;

    public ResultCallbackImpl(CommonChooseAdressActivity activity) {
        mode = 0;

        this.target = activity;
    }

    public ResultCallbackImpl(InitialDataCallback callback) {
        mode = 1;

        this.target = callback;
    }

    public ResultCallbackImpl(Theme1ProductDetailActivity activity) {
        mode = 2;

        this.target = activity;
    }

    @Override
    public final void onResult(boolean success, Object... args) {
        switch (mode) {
            case 0: {
                CommonChooseAdressActivity activity = (CommonChooseAdressActivity) target;
                // Results may arrive on a worker thread, so the UI work is posted to the
                // activity's thread.
                activity.runOnUiThread(new ActionTask(activity, success, args));
                break;
            }
            case 1: {
                InitialDataCallback callback = (InitialDataCallback) target;

                Handler handler = new Handler(Looper.getMainLooper());
                // success and args are ignored here; the refresh always runs on the main looper.
                handler.post(new app.shopify.InitialDataRefreshRunnable(callback));
                break;
            }
            case 2: {
                Theme1ProductDetailActivity activity = (Theme1ProductDetailActivity) target;
                activity.runOnUiThread(new ActionTask(activity, success, args));
                break;
            }
        }
    }
}
