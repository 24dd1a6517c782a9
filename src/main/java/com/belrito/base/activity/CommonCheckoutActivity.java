package com.belrito.base.activity;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.events.CheckoutStepEvent;
import app.res.R;

/**
 * The checkout: the shipping page (e-mail, address, pick-up) with the screen's progress view;
 * once the address is on the checkout ("shipping" step) the review page (rate, note, totals,
 * payment) follows it.
 */
public class CommonCheckoutActivity extends PageHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("shipping", false, getIntent().getExtras(), savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a step posted while this screen is stopped is not
        // delivered here. It is paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckoutStep(CheckoutStepEvent event) {
        // The tag check keeps a repeated "shipping" step from stacking a second review page. The
        // back stack entry lets Back return to the shipping page.
        if ("shipping".equals(event.step) && getSupportFragmentManager().findFragmentByTag("review") == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new com.belrito.base.fragment.CommonReviewFragment(), "review")
                    .addToBackStack("review").commit();
        }
    }
}
