package com.belrito.base.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.belrito.base.util.AppUtils;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import app.res.R;

/**
 * Asks for a rating of the app once it has been opened options.launchesUntilPrompt times, and
 * never again once answered. After a rating of options.stars or more the button
 * (positiveButtonCloseText) opens the store page; after a lower one the button
 * (feedbackButtonText) only closes. The listener hears every rating. "Later" starts the count again.
 */
public class RatingDialog {

    public static class RatingDialogOptions {

        public interface RatingListener {
            default void onRatingSelected(float rating, boolean thresholdCleared) {
            }
        }

        public final Context context;
        public int stars = 4;
        public int launchesUntilPrompt = 5;
        /** Label of the button after a good rating (it opens the store page). */
        public String positiveButtonCloseText;
        /** Label of the button after a low rating. */
        public String feedbackButtonText;
        public RatingListener ratingListener;

        public RatingDialogOptions(Context context) {
            this.context = context;
        }
    }

    private static final String LAUNCHES = "launches";
    private static final String ANSWERED = "answered";

    public final Context context;
    public final RatingDialogOptions options;
    public BelritoAlertDialogBuilder builder;

    public RatingDialog(Context context, RatingDialogOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Counts this launch and shows the dialog when it is due; true when shown. */
    public boolean show() {
        // The app's private preferences file holds the launch count and the answered flag across
        // runs.
        SharedPreferences prefs = context.getSharedPreferences("rating_dialog", Context.MODE_PRIVATE);
        if (prefs.getBoolean(ANSWERED, false)) {
            return false;
        }
        // The launch is counted before the check. With launchesUntilPrompt 5 the fifth call shows
        // the dialog, and every later call shows it again until it is answered or "Later" is
        // pressed.
        int launches = prefs.getInt(LAUNCHES, 0) + 1;
        prefs.edit().putInt(LAUNCHES, launches).apply();
        if (launches < options.launchesUntilPrompt) {
            return false;
        }
        // The positive text is null, so that button stays hidden until a rating is chosen. Icon 0
        // hides the icon.
        builder = new BelritoAlertDialogBuilder(context, context.getString(R.string.rating_dialog_title),
                context.getString(R.string.rating_dialog_message), null,
                context.getString(R.string.rating_dialog_later), 0, -1);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole stars only, 1 to 5.
        ratingBar.setStepSize(1);
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        builder.contentLayout.addView(ratingBar);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // Changes made in code are ignored (fromUser is false), and so is dragging back to 0.
            if (!fromUser || rating < 1) {
                return;
            }
            // Saved before anything else. Closing the dialog after rating, without a button, still
            // stops future prompts.
            prefs.edit().putBoolean(ANSWERED, true).apply();
            // With stars 4, a rating of 4 or 5 clears the threshold and 1 to 3 do not.
            boolean cleared = rating >= options.stars;
            if (options.ratingListener != null) {
                options.ratingListener.onRatingSelected(rating, cleared);
            }
            // The bar becomes display-only, so no second rating can be chosen.
            bar.setIsIndicator(true);
            builder.getNegativeButton().setVisibility(View.GONE);
            builder.messageTextView.setText(cleared ? R.string.rating_dialog_store : R.string.rating_dialog_feedback);
            builder.getPositiveButton().setText(cleared ? options.positiveButtonCloseText : options.feedbackButtonText);
            builder.getPositiveButton().setVisibility(View.VISIBLE);
            // Replaces the builder's plain dismiss. The dialog closes first, then the store page
            // opens, but only after a rating that cleared the threshold.
            builder.getPositiveButton().setOnClickListener(v -> {
                builder.dismiss();
                if (cleared) {
                    openStorePage();
                }
            });
        });
        // "Later" sets the count back to 0 and does not mark the dialog answered. It asks again
        // after launchesUntilPrompt more launches.
        builder.getNegativeButton().setOnClickListener(v -> {
            prefs.edit().putInt(LAUNCHES, 0).apply();
            builder.dismiss();
        });
        builder.show();
        return true;
    }

    private void openStorePage() {
        String id = context.getPackageName();
        try {
            // A market: link opens the store app. On ActivityNotFoundException the store's web
            // page opens instead.
            AppUtils.openUrl(context, "market://details?id=" + id);
        } catch (ActivityNotFoundException e) {
            AppUtils.openUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + id), context, false);
        }
    }
}
