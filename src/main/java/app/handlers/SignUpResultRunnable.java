/*
 * Runs on the sign-up screen after a sign-up attempt. Action 0 re-enables the sign-up button and
 * hides the progress overlay. Any other action hides progress and then branches on where the
 * screen came from. From serviceManager it opens the home screen with product and category extras;
 * otherwise it returns the entered credentials to the caller and finishes.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.util.AppUtils;

public final class SignUpResultRunnable implements Runnable {
    public final int action;
    public final CommonSignUpActivity activity;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.signUpButton.setEnabled(true);
                activity.progressLayout.setVisibility(View.GONE);
                return;
            default:
                activity.progressLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                String from = activity.from;
                // The from extra is copied into the result intent only when it is set. The
                // serviceManager branch ignores this intent and builds a new one.
                if (from != null) {
                    intent.putExtra("from", from);
                }
                if ("serviceManager".equals(activity.from)) {
                    // The four product and category extras are copied unchanged from the intent
                    // that opened sign-up, and each is null when absent.
                    Intent homeIntent = new Intent(activity, AppUtils.getActivityClass(AppUtils.getHomeScreenName(), true));
                    homeIntent.putExtra("productId", activity.getIntent().getStringExtra("productId"));
                    homeIntent.putExtra("categoryId", activity.getIntent().getStringExtra("categoryId"));
                    homeIntent.putExtra("shopifyProductId", activity.getIntent().getStringExtra("shopifyProductId"));
                    homeIntent.putExtra("shopifyVariantId", activity.getIntent().getStringExtra("shopifyVariantId"));
                    // This branch starts the home screen without finishing the sign-up screen or
                    // setting a result.
                    activity.startActivity(homeIntent);
                } else {
                    // Other callers get the entered email and password with RESULT_OK, for
                    // example to log in straight away.
                    intent.putExtra("email", String.valueOf(activity.emailEditText.getText()));
                    intent.putExtra("pass", String.valueOf(activity.passwordEditText.getText()));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                return;
        }
    }

    public SignUpResultRunnable(CommonSignUpActivity commonSignUpActivity, int action) {
        this.action = action;
        this.activity = commonSignUpActivity;
    }

}
