package com.belrito.base.activity;

import android.os.Bundle;

/**
 * A page of the account opened on its own screen: extra "page" names it ("category" pages, such
 * as favourites, are the theme's), the other extras are its arguments.
 */
public class CommonProfileDetailActivity extends PageHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getIntent().getStringExtra("page");
        // Without the extra, the profile page opens.
        if (page == null) {
            page = "profile";
        }
        // The saved state is passed through to the page host.
        showPage(page, page.equals("category"), getIntent().getExtras(), savedInstanceState);
    }
}
