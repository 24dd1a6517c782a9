/*
 * Posts a PostRunnable to the main thread carrying the dialog, success flag, response args,
 * context and optional flag given at construction. The mode chooses the constructor overload. Mode
 * 0 falls through the switch to the overload taking context before args. Every other mode takes
 * the default branch and returns after using the args-first overload.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.shopify.ResponseCallback;

public final class PostingCallback implements ResponseCallback {
    public final int mode;

    public final AlertDialog dialog;
    public final Context context;
    @Nullable
    public final Boolean flag;

    public PostingCallback(AlertDialog dialog, Context context, @Nullable Boolean flag, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        switch (this.mode) {
            default: {
                new Handler(Looper.getMainLooper()).post(new PostRunnable(this.dialog, success, args, this.context, this.flag));
                return;
            }
            case 0: 
        }
        new Handler(Looper.getMainLooper()).post(new PostRunnable(this.dialog, success, this.context, args, this.flag));
    }
}
