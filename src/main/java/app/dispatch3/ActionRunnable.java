/*
 * Runs one of four unrelated actions chosen by kind, and each constructor fixes kind from the type
 * of its target. The actions are an audio focus change, an error response on a chat screen, a
 * ProductHelper page load, and a jump in an image pager. The int argument means something
 * different for each kind: a focus change code, a status code, a page index or a pager position.
 */
package app.dispatch3;

import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import app.callback.AlertDialogHelper;
import app.callback.DialogActionListener;
import app.res.R;
import app.shopify.ProductHelper;

import com.google.android.exoplayer2.AudioFocusManager;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.util.CommonUtils;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AudioFocusManager.a_2 listener = (AudioFocusManager.a_2) target;
                int focusChange = argument;
                AudioFocusManager manager = listener.this$0;
                // Transient loss and ducking are handled together in the else branch; permanent
                // loss, gain and unknown codes are handled inside this branch.
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                            // An unrecognised code is only logged, and the manager is left
                            // untouched.
                            Log.w("AudioFocusManager",
                                    new StringBuilder(38).append("Unknown focus change type: ").append(focusChange).toString());
                        } else {
                            manager.d(1);
                            manager.b(1);
                        }
                    } else {
                        manager.b(-1);
                        manager.a();
                    }
                } else {
                    // Only the duck case enters this check; a plain transient loss goes straight
                    // to b(0) and then d(2).
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        m3.c_2 attributes = manager.d;
                        // Only content type 1 pauses instead of ducking.
                        if (attributes == null || attributes.a != 1) {
                            // For ducking with no attributes, or with a content type other than 1,
                            // this returns after d(3) and never reaches b(0).
                            manager.d(3);
                            return;
                        }
                    }
                    manager.b(0);
                    manager.d(2);
                }
                return;
            }

            case 1: {
                MessageScreenActivity activity = (MessageScreenActivity) target;
                int statusCode = argument;
                // The loading view is hidden for every status before the code is checked.
                activity.loadingView.setVisibility(View.GONE);
                // A 404 goes to the shared not-found handler and leaves the send button as it was;
                // any other code re-enables sending and shows a dialog.
                if (statusCode == 404) {
                    CommonUtils.handleNotFound(activity);
                } else {
                    activity.sendButton.setEnabled(true);
                    // The title and button labels are upper-cased, and a DialogActionListener
                    // built with 1 is passed as the button's listener.
                    new AlertDialogHelper(activity)
                            .showErrorDialog(activity.getString(R.string.alert_title_warning).toUpperCase(),
                            activity.getString(R.string.ann_error_has_occured),
                            activity.getString(R.string.application_alert_button_title_try_again).toUpperCase(),
                            new DialogActionListener(activity, 1), true);
                }
                return;
            }

            case 2: {
                ((ProductHelper) target).loadPage(argument);
                return;
            }

            default: {
                Theme1ProductDetailActivity activity = (Theme1ProductDetailActivity) target;
                // The argument is used directly as the pager's item index.
                activity.imagePager.setCurrentItem(argument);
                return;
            }
        }
    }

    /**
     * Each constructor sets kind to match its target's type, which keeps the casts in run
     * consistent with the stored target.
     */
    public ActionRunnable(ProductHelper target, int argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(AudioFocusManager.a_2 target, int argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(MessageScreenActivity target, int argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(Theme1ProductDetailActivity target, int argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }
}
