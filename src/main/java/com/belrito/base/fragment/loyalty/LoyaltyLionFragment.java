package com.belrito.base.fragment.loyalty;

import app.callback.BooleanCallback;
import app.tasks.ActionTask;

/** The LoyaltyLion loyalty page; it loads again once the customer has logged in. */
public class LoyaltyLionFragment extends LoyaltyPageFragment {

    /** Request code of the login and sign-up screens the page opens. */
    public static final int REQUEST_CODE = 600;

    /** Receives the login result and reloads the page on the UI thread when the customer logged in. */
    public static class LoginCallback implements BooleanCallback {
        public final LoyaltyLionFragment outer;

        public LoginCallback(LoyaltyLionFragment outer) {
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
