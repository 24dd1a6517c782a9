package com.belrito.base.fragment.loyalty;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.belrito.BelritoApplication;

import java.util.List;
import java.util.Map;

import app.callback.BooleanCallback;
import app.callback2.UiResultDispatcher;
import app.handlers.FragmentResultCallback;
import app.loyalty.LoyaltyWebViewClient;
import app.tasks.ActionTask;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.IntegrationEndpointsApi;

/** The LoyaltyLion loyalty page; it loads again once the customer has logged in. */
public class LoyaltyLionFragment extends LoyaltyPageFragment {

    /** Request code of the login and sign-up screens the page opens. */
    public static final int REQUEST_CODE = 600;

    @Override
    protected WebViewClient createWebViewClient() {
        return new LoyaltyWebViewClient(this);
    }

    /** Fetches the page's HTML from the backend; FragmentResultCallback shows it on the shop's domain. */
    @Override
    public void loadPage() {
        // The guard covers calls made before onCreateView has created the progress view.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        FragmentResultCallback callback = new FragmentResultCallback(this);
        new IntegrationEndpointsApi(BelritoApplication.instance.apiClient).getLoyaltyLionPage(new ApiCallback<String>() {
            @Override
            public void onSuccess(String html, int statusCode, Map<String, List<String>> responseHeaders) {
                // A success with no HTML counts as a failure.
                callback.onResult(html != null, html);
            }

            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                // A failure passes no HTML on.
                callback.onResult(false);
            }
        });
    }

    /** Back from the login (600) or sign-up (500: its account logs in) screen: the page reloads once logged in. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen's result code is not checked. Only the login state decides whether the
        // page reloads.
        if (requestCode == REQUEST_CODE) {
            // The sign-up screen needs RESULT_OK and data. Any other result is ignored.
            new LoginCallback(this).onResult(BelritoApplication.instance.isLoggedIn);
        } else if (requestCode == 500 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            // The new account's e-mail and password (the sign-up screen's answer) log in; the page reloads once logged in.
            com.belrito.base.activity.CommonLoginActivity.logIn(data.getStringExtra("email"), data.getStringExtra("pass"),
                    new UiResultDispatcher(this)::onResult);
        }
    }

    /** Receives the login result and reloads the page on the UI thread when the customer logged in. */
    public static class LoginCallback implements BooleanCallback {
        public final LoyaltyLionFragment fragment;

        public LoginCallback(LoyaltyLionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean success) {
            // When the fragment has no activity, the result is dropped. Otherwise ActionTask
            // carries it to the UI thread.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ActionTask(this, success));
            }
        }
    }
}
