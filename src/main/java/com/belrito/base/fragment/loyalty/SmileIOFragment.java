package com.belrito.base.fragment.loyalty;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;

import app.callback.BooleanCallback;
import app.loyalty.SmileCallback;
import app.loyalty.SmileWebViewClient;
import app.tasks.ActionTask;

/** The Smile.io loyalty page; it loads again once the customer has logged in. */
public class SmileIOFragment extends LoyaltyPageFragment {

    /** Request code of the login and sign-up screens the page opens. */
    public static final int REQUEST_CODE = 610;

    /**
     * The page's web view uses SmileWebViewClient, which is given this fragment.
     */
    @Override
    protected WebViewClient createWebViewClient() {
        return new SmileWebViewClient(this);
    }

    /** Back from the login (600) or sign-up (500: its account logs in) screen: the page reloads once logged in. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class gets every result first; the branches below only add the reload.
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen's result code is not checked: the reload depends only on whether the
        // application now counts the customer as logged in.
        if (requestCode == CommonLoginActivity.loginRequestCode) {
            new LoginCallback(this).onResult(BelritoApplication.instance.isLoggedIn);
        } else if (requestCode == 500 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            // The new account's e-mail and password (the sign-up screen's answer) log in; the page reloads once logged in.
            CommonLoginActivity.logIn(data.getStringExtra("email"), data.getStringExtra("pass"),
                    new SmileCallback(this)::onResult);
        }
    }

    /** Receives the login result and reloads the page on the UI thread when the customer logged in. */
    public static class LoginCallback implements BooleanCallback {
        public final SmileIOFragment fragment;

        public LoginCallback(SmileIOFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean success) {
            // A result that arrives after the fragment has left its activity is dropped, because
            // there is no UI thread to post to.
            if (fragment.getActivity() != null) {
                // ActionTask is run on the UI thread with this callback and the login result.
                fragment.getActivity().runOnUiThread(new ActionTask(this, success));
            }
        }
    }
}
