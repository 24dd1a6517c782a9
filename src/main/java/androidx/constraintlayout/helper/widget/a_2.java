package androidx.constraintlayout.helper.widget;

import app.callback2.VariantClickListener;
import app.handlers.DialogResultCallback2;

/**
 * Runnables posted by the app: the OK button of the "review sent" dialog (closes the review
 * screen), and the quick-add sheet's customize button tried again (VariantClickListener).
 */
public final class a_2 implements Runnable {
    private final Object target;

    public a_2(DialogResultCallback2 callback) {
        this.target = callback;
    }

    public a_2(VariantClickListener listener) {
        this.target = listener;
    }

    @Override
    public void run() {
        if (target instanceof VariantClickListener) {
            ((VariantClickListener) target).onClick(null);
        } else {
            ((DialogResultCallback2) target).activity.finish();
        }
    }
}
