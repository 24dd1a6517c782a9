package app.callback;

import android.view.View;

/** A secondary button of an AlertDialogHelper dialog: closes the dialog. */
public final class ConfirmClickListener implements View.OnClickListener {
    public final AlertDialogHelper helper;
    public final int kind;

    public ConfirmClickListener(AlertDialogHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // This only closes the dialog. Unlike DialogClickListener, no action runs afterwards.
        helper.dialogBuilder.dismiss();
    }
}
