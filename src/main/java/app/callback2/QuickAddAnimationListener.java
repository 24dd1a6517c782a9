/*
 * Locks the quick-add sheet's add-to-cart button while its animation runs. When the animation
 * ends, it unlocks the button, hides the progress view and dismisses the sheet.
 */
package app.callback2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;

public class QuickAddAnimationListener extends AnimatorListenerAdapter {
    public final QuickAddToCartBottomSheetFragment fragment;

    public QuickAddAnimationListener(QuickAddToCartBottomSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // An exception at any step skips the steps after it; for example, a failure at setEnabled
        // leaves the progress view shown and the sheet open.
        try {
            fragment.addToCartButton.setEnabled(true);
            fragment.progressView.setVisibility(View.GONE);

            fragment.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        fragment.addToCartButton.setEnabled(false);
    }
}
