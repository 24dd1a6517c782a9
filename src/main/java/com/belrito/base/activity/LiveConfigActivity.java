/*
 * Launcher screen that shows a progress view while `ProductHelper` loads the store, with this
 * activity as its `LoadListener`. An incoming VIEW link is first stored on the application, and a
 * messaging token is requested. `onSuccess` and `onFinish` both open the home screen class that
 * `AppUtils` resolves and then finish this screen. `onFailure` passes the retry count and next
 * retry callback to a `ChatTaskRunnable` on the UI thread.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belrito.base.service.FirebaseMessageService;
import com.belrito.base.util.AppUtils;

import app.callback.LoadListener;
import app.chat2.ChatTaskRunnable;
import app.res.R;
import app.shopify.CollectionRetryCallback;
import app.shopify.ProductHelper;

/** The launcher: shows a progress while the start loads, then opens the home screen or the error dialogs. */
public class LiveConfigActivity extends AppCompatActivity implements LoadListener {
    public View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_config);
        progressView = findViewById(R.id.progressView);
        // Only a VIEW intent that carries data counts as a link; a plain launcher start leaves the
        // stored value untouched.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            // A link opened from outside: the home screen opens it once the start has run.
            com.belrito.BelritoApplication.instance.deepLinkValue = getIntent().getData().toString();
        }
        new ProductHelper(this, this).start();
        FirebaseMessageService.requestToken(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // `onStart` also runs when the screen comes back into view, so the progress reappears each
        // time it does.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        startActivity(new Intent(this, AppUtils.getActivityClass(AppUtils.getHomeScreenName(), true)));
        // Finishing takes the launcher off the back stack, so back from the home screen does not
        // return to this progress view.
        finish();
    }

    @Override
    public void onFailure(ProductHelper owner, Exception e, int retryCount, CollectionRetryCallback nextCallback) {
        // The listener may be called off the main thread, so the failure handling is posted to the
        // UI thread.
        runOnUiThread(new ChatTaskRunnable(this, retryCount, nextCallback));
    }

    @Override
    public void onFinish() {
        onSuccess();
    }
}
