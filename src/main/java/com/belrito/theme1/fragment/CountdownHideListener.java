package com.belrito.theme1.fragment;

import android.view.View;

import com.belrito.base.view.ShopneyCountdownTimer;

/** Hides a category's countdown block when its countdown ends (countdowns set to hide when finished). */
public class CountdownHideListener implements ShopneyCountdownTimer.CountdownTimerListener {

    public final View countdownView;

    public CountdownHideListener(View countdownView) {
        this.countdownView = countdownView;
    }

    @Override
    public void onCountdownFinished() {
        // GONE rather than INVISIBLE, so the finished block no longer takes up space in the
        // layout.
        countdownView.setVisibility(View.GONE);
    }
}
