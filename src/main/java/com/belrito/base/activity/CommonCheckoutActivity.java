package com.belrito.base.activity;

import android.os.Bundle;

/** The checkout: the shipping page (address, rates, pick-up) with the screen's progress view. */
public class CommonCheckoutActivity extends PageHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("shipping", false, getIntent().getExtras(), savedInstanceState);
    }
}
