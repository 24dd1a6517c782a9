package app.callback;

import android.view.View;

/** A button of an AlertDialogHelper dialog: closes the dialog, then runs the caller's action, if any. */
public final class DialogClickListener implements View.OnClickListener {
    public final AlertDialogHelper helper;
    public final Runnable action;
    public final int kind;

    public DialogClickListener(AlertDialogHelper helper, Runnable action, int kind) {
        this.helper = helper;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the action runs. A null action only closes it.
        helper.dialogBuilder.dismiss();
        if (action != null) {
            action.run();
        }
    }
}
