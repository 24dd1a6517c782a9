package app.tasks;

import android.view.View;

import com.belrito.base.activity.CommonForgotPasswordActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.adapter.ReviewListAdapter;
import com.belrito.base.util.AppUtils;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import app.callback.CheckoutWebViewClient;
import app.callback.NavigableCheckoutWebViewClient;
import app.dispatch.KindAdapter;
import app.shopify.CheckoutResultAction;
import com.belrito.BelritoApplication;
import app.shopify.CollectionRetryCallback;
import app.shopify.CompletionCallback;

/**
 * Deferred follow-ups, one per constructor: after the web checkout's thank-you page the checkout's
 * order is read and the cart refreshed (which ends in the order-success dialog), "try again" restarts the startup loads,
 * the password-reset confirmation closes its screen, a failed e-mail save returns to the e-mail
 * field, a failed search reports no result, and the product screen shows its image pager once
 * the shared image has animated in; the OK of the chat's account-deletion request closes the chat.
 */
public final class DeferredFollowUpRunnable implements Runnable {
    /**
     * Chosen by the constructor: 0 and 1 checkout thank-you, 2 retry, 3 password reset, 4 email, 5
     * search, 6 product images (the default branch), 7 review vote, 8 chat.
     */
    private final int kind;
    private final Object target;

    public DeferredFollowUpRunnable(CheckoutWebViewClient client) {
        this(0, client);
    }

    public DeferredFollowUpRunnable(NavigableCheckoutWebViewClient client) {
        this(1, client);
    }

    public DeferredFollowUpRunnable(CollectionRetryCallback retry) {
        this(2, retry);
    }

    public DeferredFollowUpRunnable(CommonForgotPasswordActivity activity) {
        this(3, activity);
    }

    public DeferredFollowUpRunnable(CommonShippingFragment.EmailCallback callback) {
        this(4, callback);
    }

    public DeferredFollowUpRunnable(CompletionCallback callback) {
        this(5, callback);
    }

    public DeferredFollowUpRunnable(Theme1ProductDetailActivity activity) {
        this(6, activity);
    }

    /** A review vote failed. */
    public DeferredFollowUpRunnable(ReviewListAdapter adapter) {
        this(7, adapter);
    }

    public DeferredFollowUpRunnable(MessageScreenActivity activity) {
        this(8, activity);
    }

    private DeferredFollowUpRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            // Kinds 0 and 1 differ only in the client type handed to CheckoutResultAction.
            case 1:
                // The checkout's order (its totals) is read; its answer keeps the order and goes on
                // to the order-success dialog (CheckoutResultAction 1, 2).
                if (BelritoApplication.instance.checkout == null) {
                    return;
                }
                // The id is read when this runs, so it belongs to the checkout current at that
                // moment.
                q9.ID checkoutId = BelritoApplication.instance.checkout.getId();
                com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(),
                        q -> q.e(checkoutId, node -> node.d(KindAdapter.KIND_0)));
                ((o9.QueryGraphCall) BelritoApplication.instance.graphClient.c(query)).e(kind == 0
                        ? new CheckoutResultAction((CheckoutWebViewClient) target) : new CheckoutResultAction((NavigableCheckoutWebViewClient) target));
                return;
            // The retry is confirmed as if the user had answered yes.
            case 2:
                ((CollectionRetryCallback) target).onConfirm("YES");
                return;
            case 3:
                ((CommonForgotPasswordActivity) target).finish();
                return;
            case 4:
                ((CommonShippingFragment.EmailCallback) target).owner.emailInput.requestFocus();
                return;
            case 5:
                ((CompletionCallback) target).onResult(false);
                return;
            case 8:
                ((MessageScreenActivity) target).finish();
                return;
            case 7:
                ReviewListAdapter adapter = (ReviewListAdapter) target;
                AppUtils.showErrorMessage(adapter.activity, adapter.activity.getString(app.res.R.string.ann_error_has_occured));
                return;
            // Kind 6. Either view may be absent, and each is touched only if present. The pager
            // turns fully opaque and the animation image is removed from layout.
            default:
                Theme1ProductDetailActivity activity = (Theme1ProductDetailActivity) target;
                if (activity.imagePager != null) {
                    activity.imagePager.setAlpha(1f);
                }
                if (activity.animationImage != null) {
                    activity.animationImage.setVisibility(View.GONE);
                }
        }
    }
}
