package app.handlers;

import app.callback2.VariantClickListener;
import app.chat.AuthenticateCallback;
import com.belrito.base.activity.CustomizeProductDetailActivity;

/**
 * Runnables posted by the app: the OK button of the "review sent" dialog (closes the review
 * screen), the quick-add sheet's customize button tried again (VariantClickListener), the
 * chat going on after its log-in (AuthenticateCallback: the support chat starts), and the OK of
 * the customizer's error dialog (CustomizeProductDetailActivity: its progress goes away).
 */
public final class ScreenFollowUpRunnable implements Runnable {
    /**
     * Typed as Object: the constructor used fixes the real type, and run() picks its action by
     * instanceof.
     */
    private final Object target;

    public ScreenFollowUpRunnable(ReviewSentCallback callback) {
        this.target = callback;
    }

    public ScreenFollowUpRunnable(VariantClickListener listener) {
        this.target = listener;
    }

    public ScreenFollowUpRunnable(AuthenticateCallback callback) {
        this.target = callback;
    }

    public ScreenFollowUpRunnable(CustomizeProductDetailActivity activity) {
        this.target = activity;
    }

    @Override
    public void run() {
        // Anything that is not one of the first three types is cast to ReviewSentCallback, so a
        // null target reaches the last branch and fails there.
        if (target instanceof AuthenticateCallback) {
            ((AuthenticateCallback) target).activity.startChat();
        } else if (target instanceof CustomizeProductDetailActivity) {
            ((CustomizeProductDetailActivity) target).progressDialog.dismiss();
        } else if (target instanceof VariantClickListener) {
            ((VariantClickListener) target).onClick(null);
        } else {
            ((ReviewSentCallback) target).activity.finish();
        }
    }
}
