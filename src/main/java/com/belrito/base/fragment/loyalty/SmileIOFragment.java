package com.belrito.base.fragment.loyalty;

import app.callback.BooleanCallback;
import app.tasks.ActionTask;

/** The Smile.io loyalty page; it loads again once the customer has logged in. */
public class SmileIOFragment extends LoyaltyPageFragment {

    /** Request code of the login and sign-up screens the page opens. */
    public static final int REQUEST_CODE = 610;

    /** Receives the login result and reloads the page on the UI thread when the customer logged in. */
    public static class LoginCallback implements BooleanCallback {
        public final SmileIOFragment outer;

        public LoginCallback(SmileIOFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onResult(boolean success) {
            if (outer.getActivity() != null) {
                outer.getActivity().runOnUiThread(new ActionTask(this, success));
            }
        }
    }
}
