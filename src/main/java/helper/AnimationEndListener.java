package helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides an animation's view once the animation has played. */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    private final View view;

    public AnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE also frees the view's layout space. Animator ends a cancelled animation too, so
        // this also runs after a cancel.
        view.setVisibility(View.GONE);
    }
}
