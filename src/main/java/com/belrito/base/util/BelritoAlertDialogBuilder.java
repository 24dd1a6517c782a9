/*
 * Builds the app's custom alert dialog from an inflated layout and shows it in a platform
 * AlertDialog. The constructor finds every child view, fills the title, message and positive and
 * negative button texts, hides each of those whose text is empty, and hides or tints the icon. All
 * three buttons start with one shared listener that closes the dialog. The AlertDialog itself is
 * created only on the first show() and then reused.
 */
package com.belrito.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrito.base.view.BelritoTextView;

import app.res.R;

/**
 * The app's dialog: icon, title, message, room for extra views and up to three buttons. The views
 * exist from construction; show() opens the dialog. A button given a text is shown and closes the
 * dialog until the caller sets its own listener.
 */
public class BelritoAlertDialogBuilder {

    public final Context context;
    public final View view;
    public final ImageView iconView;
    public final BelritoTextView titleTextView;
    public final BelritoTextView messageTextView;
    public final LinearLayout contentLayout;
    public final LinearLayout buttonLayout;
    private final BelritoTextView positiveButton;
    private final BelritoTextView negativeButton;
    private final BelritoTextView neutralButton;
    /**
     * Stays null until the first show(), so dismiss() before then does nothing.
     */
    public AlertDialog dialog;

    /** iconTint -1 keeps the icon's own colours; an iconId of 0 or less hides the icon. */
    public BelritoAlertDialogBuilder(Context context, String title, String message, String positiveText,
                                     String negativeText, int iconId, int iconTint) {
        this.context = context;
        // The view is inflated without a parent because it is handed to the dialog later through
        // setView.
        view = LayoutInflater.from(context).inflate(R.layout.base_alert_dialog, null);
        iconView = view.findViewById(R.id.alertIconIv);
        titleTextView = view.findViewById(R.id.alertTitleTv);
        messageTextView = view.findViewById(R.id.alertMessageTv);
        contentLayout = view.findViewById(R.id.alertContentLy);
        buttonLayout = view.findViewById(R.id.alertButtonLy);
        positiveButton = view.findViewById(R.id.alertPositiveBtn);
        negativeButton = view.findViewById(R.id.alertNegativeBtn);
        neutralButton = view.findViewById(R.id.alertNeutralBtn);

        if (iconId > 0) {
            iconView.setImageResource(iconId);
            if (iconTint != -1) {
                // SRC_IN paints every visible pixel in the tint colour and keeps the icon's
                // transparency.
                iconView.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
        setText(titleTextView, title);
        setText(messageTextView, message);
        setText(positiveButton, positiveText);
        setText(negativeButton, negativeText);
        // A single listener serves all buttons; a caller replaces it per button through the
        // getters.
        View.OnClickListener dismiss = v -> dismiss();
        positiveButton.setOnClickListener(dismiss);
        negativeButton.setOnClickListener(dismiss);
        neutralButton.setOnClickListener(dismiss);
    }

    private static void setText(BelritoTextView textView, String text) {
        textView.setText(text);
        // A null or empty text hides the view; for example, a null negativeText leaves only the
        // positive button.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public BelritoTextView getPositiveButton() {
        return positiveButton;
    }

    public BelritoTextView getNegativeButton() {
        return negativeButton;
    }

    public BelritoTextView getNeutralButton() {
        return neutralButton;
    }

    /**
     * Returns the same positive button as getPositiveButton, so a listener set through either
     * getter replaces the other's.
     */
    public BelritoTextView getActionButton() {
        return positiveButton;
    }

    public BelritoTextView getConfirmButton() {
        return positiveButton;
    }

    public void show() {
        if (dialog == null) {
            // Created once and reused, so later calls reopen the same dialog with the same view.
            dialog = new AlertDialog.Builder(context).setView(view).create();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
