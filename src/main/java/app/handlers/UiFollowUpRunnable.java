package app.handlers;

import android.text.TextUtils;

import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.util.AppUtils;

import app.callback.AlertDialogHelper;
import app.callback.ProductListCallback;
import app.callback.RealmQueries;
import store.StoreSettings;
import app.shopify.DefaultCallRunnable;
import io.realm.Realm;

/**
 * Small UI follow-ups, one per constructor: an empty product list result, closing a dialog after
 * its action ran, and opening the shop's website from the loader when the backend is down.
 */
public final class UiFollowUpRunnable implements Runnable {
    /**
     * Set only by the constructors: 0 product list, 1 dialog helper, 2 live config, 3 review list,
     * 4 pick-up script.
     */
    private final int kind;
    private final Object target;

    public UiFollowUpRunnable(ProductListCallback callback) {
        this.kind = 0;
        this.target = callback;
    }

    public UiFollowUpRunnable(AlertDialogHelper dialogHelper) {
        this.kind = 1;
        this.target = dialogHelper;
    }

    public UiFollowUpRunnable(LiveConfigActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    /** A review page answered (or failed): the list may load again. */
    public UiFollowUpRunnable(CommonReviewListActivity activity) {
        this.kind = 3;
        this.target = activity;
    }

    /** The pick-up option of the checkout page was clicked: the page's HTML goes to WebViewValueCallback. */
    public UiFollowUpRunnable(app.callback2.ShippingWebViewClient.PickupScriptCallback owner) {
        this.kind = 4;
        this.target = owner;
    }

    @Override
    public void run() {
        // Kind 2 has no case of its own and takes the default branch.
        switch (kind) {
            case 4: {
                app.callback2.ShippingWebViewClient.PickupScriptCallback owner = (app.callback2.ShippingWebViewClient.PickupScriptCallback) target;
                // evaluateJavascript runs asynchronously; the page's HTML arrives later in the
                // callback as a JSON-encoded string.
                owner.outer.fragment.webView.evaluateJavascript("document.documentElement.outerHTML",
                        new app.callback2.WebViewValueCallback(owner));
                return;
            }
            case 3:
                ((CommonReviewListActivity) target).loading = false;
                return;
            case 0:
                // Runs the default call with code 0 at once on this thread instead of posting it.
                new DefaultCallRunnable((ProductListCallback) target, 0).run();
                return;
            case 1:
                AlertDialogHelper helper = (AlertDialogHelper) target;
                // The dialog may not have been shown yet; nothing is dismissed then.
                if (helper.dialogBuilder != null) {
                    helper.dialogBuilder.dismiss();
                }
                return;
            default:
                LiveConfigActivity activity = (LiveConfigActivity) target;
                StoreSettings shop = RealmQueries.getShop(Realm.getDefaultInstance());
                // With no shop stored or an empty web URL, nothing is opened.
                if (shop != null && !TextUtils.isEmpty(shop.getWebUrl())) {
                    AppUtils.openUrl(activity, shop.getWebUrl());
                }
                // Reached in every case, so the loader closes whether or not the website opened.
                activity.finish();
        }
    }
}
