package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrito.base.util.AppUtils;

import app.res.R;

/** A screen that shows one page (fragment) in its container, with a progress view over it. */
public class PageHostActivity extends BelritoBaseActivity {

    public View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_host);
        progressView = findViewById(R.id.progressView);
        // Opened for a page by its key (e.g. "page", "blog"), with the intent's extras as arguments.
        String page = getIntent().getStringExtra("page");
        if (page != null) {
            // All of the intent's extras, "page" among them, are handed to the page as its
            // arguments, unthemed.
            showPage(page, false, getIntent().getExtras(), savedInstanceState);
        }
    }

    /** Shows the page for key (see AppUtils.createFragment) with the arguments, unless restored. */
    public void showPage(String key, boolean themed, Bundle arguments, Bundle savedInstanceState) {
        // After a restore, the fragment manager brings the page back itself, so it is not created
        // anew.
        if (savedInstanceState != null) {
            return;
        }
        Fragment page = AppUtils.createFragment(key, themed, this, arguments);
        // A null page leaves the container empty.
        if (page != null) {
            // Tagged with its key so the page can be found by it.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, page, key).commit();
        }
    }
}
