package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/** The favourite (heart) button: an animation shown at its end while the product is a favourite, at its start otherwise. */
public class ShopneyFavoriteView extends LottieAnimationView {

    public boolean favorite;

    public ShopneyFavoriteView(Context context) {
        super(context);
    }

    public ShopneyFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        // A running toggle animation is stopped first; otherwise it would keep moving the progress
        // away from the state just set.
        cancelAnimation();
        setProgress(favorite ? 1f : 0f);
        setSelected(favorite);
    }
}
