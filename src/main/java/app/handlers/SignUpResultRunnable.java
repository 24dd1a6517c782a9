package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.util.AppUtils;

/**
 * Runnable for sign-up results: action 0 restores the form after a failure, any other value
 * finishes a successful sign-up.
 */
public final class SignUpResultRunnable implements Runnable {
    public final int action;
    public final CommonSignUpActivity activity;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                CommonSignUpActivity activity = this.activity;
                activity.signUpButton.setEnabled(true);
                activity.progressLayout.setVisibility(View.GONE);
                return;
            default:
                CommonSignUpActivity activity1 = this.activity;
                activity1.progressLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                // The origin is passed back so the caller can tell which flow started sign-up.
                String str = activity1.from;
                if (str != null) {
                    intent.putExtra("from", str);
                }
                // A sign-up started from "serviceManager" opens the home screen and forwards the
                // product and variant ids it was given, rather than returning a result.
                if ("serviceManager".equals(activity1.from)) {
                    Intent intent2 = new Intent(activity1, AppUtils.getActivityClass(AppUtils.getHomeScreenName(), true));
                    intent2.putExtra("productId", activity1.getIntent().getStringExtra("productId"));
                    intent2.putExtra("categoryId", activity1.getIntent().getStringExtra("categoryId"));
                    intent2.putExtra("shopifyProductId", activity1.getIntent().getStringExtra("shopifyProductId"));
                    intent2.putExtra("shopifyVariantId", activity1.getIntent().getStringExtra("shopifyVariantId"));
                    activity1.startActivity(intent2);
                } else {
                    // Other callers get the entered email and password with RESULT_OK (-1), for
                    // example to log in straight away.
                    intent.putExtra("email", String.valueOf(activity1.emailEditText.getText()));
                    intent.putExtra("pass", String.valueOf(activity1.passwordEditText.getText()));
                    activity1.setResult(-1, intent);
                    activity1.finish();
                }
                return;
        }
    }

    public SignUpResultRunnable(CommonSignUpActivity commonSignUpActivity, int action) {
        this.action = action;
        this.activity = commonSignUpActivity;
    }

}
