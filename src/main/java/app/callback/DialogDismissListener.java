/*
 * Click listener that dismisses the dialog held by its AlertDialogHelper owner. With type 0 it
 * also schedules a ViewActionRunnable built from the owner to run 500 ms later; any other type
 * only dismisses.
 */
package app.callback;

import android.os.Handler;
import android.view.View;

import app.shopify.ViewActionRunnable;

public final class DialogDismissListener implements View.OnClickListener {

    public final int type;
    public final AlertDialogHelper owner;

    public DialogDismissListener(final AlertDialogHelper owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case 0:
                owner.dialogBuilder.dialog.dismiss();
                // Run the follow-up action shortly after the dialog is gone
                new Handler().postDelayed(new ViewActionRunnable(owner), 500L);
                return;
            default:
                owner.dialogBuilder.dialog.dismiss();
                return;
        }
    }
}
