package androidx.constraintlayout.helper.widget;

import app.handlers.DialogResultCallback2;

/** The OK button of the "review sent" dialog: closes the review screen. */
public final class a_2 implements Runnable {
    private final DialogResultCallback2 callback;

    public a_2(DialogResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.finish();
    }
}
