package app.callback;

import android.view.View;

import com.belrito.base.activity.chat.MessageScreenActivity;

/**
 * A dialog button: closes an AlertDialogHelper dialog and runs its confirm action, or, as the
 * "try again" of the chat screen's error dialog, sends the message again.
 */
public final class DialogActionListener implements View.OnClickListener, Runnable {
    public final AlertDialogHelper helper;
    public final Runnable onConfirm;
    public final MessageScreenActivity activity;
    public final int kind;

    /**
     * Confirm mode: activity stays null, which is how run chooses the dismiss path. kind is fixed
     * at 0.
     */
    public DialogActionListener(AlertDialogHelper helper, Runnable onConfirm) {
        this.helper = helper;
        this.onConfirm = onConfirm;
        this.activity = null;
        this.kind = 0;
    }

    public DialogActionListener(MessageScreenActivity activity, int kind) {
        this.helper = null;
        this.onConfirm = null;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        run();
    }

    @Override
    public void run() {
        if (activity != null) {
            // Chat mode reuses the send button's own click handler, so resending goes through the
            // same steps as a normal send.
            activity.sendButton.performClick();
            return;
        }
        // The dialog closes before onConfirm runs. A null onConfirm only closes it.
        helper.dialogBuilder.dismiss();
        if (onConfirm != null) {
            onConfirm.run();
        }
    }
}
