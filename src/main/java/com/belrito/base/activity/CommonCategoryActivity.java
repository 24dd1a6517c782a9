/*
 * Hosts the "category" page with the intent's extras plus a "from" marker, and passes the filter
 * screen's result back to that page.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;

/** A collection's products on their own screen (extra "categoryId"; "all" for all products). */
public class CommonCategoryActivity extends PageHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String categoryId = getIntent().getStringExtra("categoryId");
        // All incoming extras are copied; "from" is ALL_PRODUCT only for categoryId "all", and
        // CATEGORY otherwise, even when categoryId is missing.
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        arguments.putString("from", "all".equals(categoryId) ? "ALL_PRODUCT" : "CATEGORY");
        arguments.putString("categoryId", categoryId);
        showPage("category", true, arguments, savedInstanceState);
    }

    /** The filter screen's result (request 100) goes to the list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        androidx.fragment.app.Fragment list = getSupportFragmentManager().findFragmentByTag("category");
        // Only request 100 is passed on, and only while the page tagged "category" exists.
        if (requestCode == 100 && list != null) {
            list.onActivityResult(requestCode, resultCode, data);
        }
    }
}
