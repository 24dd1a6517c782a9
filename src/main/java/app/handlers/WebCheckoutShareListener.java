/*
 * Handles two buttons on the web checkout screen. Action 0 goes to the home screen and finishes
 * the checkout screen. Any other action shares the current page URL as plain text through a system
 * chooser.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonWebCheckoutActivity;
import com.belrito.base.util.AppUtils;

import app.callback.RealmQueries;

import io.realm.Realm;

import java.util.Objects;

public final class WebCheckoutShareListener implements View.OnClickListener {
    public final int action;
    public final CommonWebCheckoutActivity activity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, AppUtils.getActivityClass(AppUtils.getHomeScreenName(), true));
                // The home screen receives from=review when a pending review is found in the
                // default Realm, and from=order otherwise.
                intent.putExtra("from", RealmQueries.findPendingReview(Realm.getDefaultInstance()) != null ? "review" : "order");
                activity.startActivity(intent);
                activity.finish();
                return;
            default:
                Objects.requireNonNull(activity);
                Intent intent2 = new Intent("android.intent.action.SEND");
                intent2.setType("text/plain");
                // WebView.getUrl can return null before a page has loaded, in which case the
                // shared text is null.
                intent2.putExtra("android.intent.extra.TEXT", activity.webView.getUrl());
                activity.startActivity(Intent.createChooser(intent2, "Sharing Options"));
                return;
        }
    }

    public WebCheckoutShareListener(CommonWebCheckoutActivity commonWebCheckoutActivity, int action) {
        this.action = action;
        this.activity = commonWebCheckoutActivity;
    }

}
