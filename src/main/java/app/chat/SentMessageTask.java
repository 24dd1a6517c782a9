/*
 * Runs on the message screen after a message is sent, and the type given at construction picks the
 * work. Type 0 hides the progress layout, logs an analytics event for the message and product, and
 * sends a tracking event when that feature is enabled. It then shows one of two dialogs, chosen by
 * the activity's message type. For account deletion, the OK button hands off to a
 * DeferredFollowUpRunnable. For any other type, the OK button runs another SentMessageTask of type
 * 1. Any type other than 0 sets RESULT_OK with an empty intent and finishes the activity, which is
 * how the sent-message dialog closes the screen.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.callback.AlertDialogHelper;
import app.callback.DialogClickListener;
import app.callback.RealmQueries;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.ConfigManager;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import io.realm.Realm;

import app.model.AppSession;
import app.model.Product;

import org.json.JSONObject;

import app.res.R;

import tracking.CustomerProps;
import tracking.EventProperties;
import tracking.Tracker;

public final class SentMessageTask implements Runnable {
    public final MessageScreenActivity activity;
    public final int type;

    public SentMessageTask(MessageScreenActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The same value is passed as the colour argument to both dialog builders below.
        Integer dialogColor = -1;
        switch (type) {
            case 0: {
                MessageScreenActivity messageScreenActivity = activity;
                // The progress layout is hidden first, so it is gone before either dialog appears.
                messageScreenActivity.progressLayout.setVisibility(View.GONE);
                ConfigManager configManager = ConfigManager.getInstance();
                String messageType = messageScreenActivity.messageType;
                // The lookup can return null for an unknown product id, and that null product is
                // still passed to the analytics call.
                Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), messageScreenActivity.productId);
                AnalyticsManager.getInstance().logMessage(messageType, product);
                if (messageType != null) {
                    messageType.equals("productDetail");
                }
                if (product != null && product.getName() != null) {
                    product.getName();
                }
                // Tracking runs only when the session flag is enabled. Otherwise no event is built
                // or sent.
                if (AppSession.isKlaviyoEnabled()) {
                    JSONObject jsonObject;
                    try {
                        // The event is named "In-App New Message Sent" and carries empty property
                        // and customer-property objects.
                        jsonObject = Tracker.createEvent("In-App New Message Sent");
                        EventProperties newMessageSent = new EventProperties();
                        jsonObject.put("properties", Tracker.toJson(newMessageSent));

                        CustomerProps customerProps = new CustomerProps();
                        jsonObject.put("customer_properties", Tracker.toJson(customerProps));
                    } catch (Exception ignored) {
                        // If any step of building the event throws, jsonObject becomes null and
                        // that null is still passed to encode and send.
                        jsonObject = null;
                    }
                    Tracker.send(Tracker.encode(jsonObject));

                }
                // The constant comes first in the comparison, so a null messageType selects the
                // general sent-message dialog instead of throwing.
                if ("account_delation".equals(messageScreenActivity.messageType)) {
                    Context context = messageScreenActivity.getActivityContext();
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);
                    app.tasks.DeferredFollowUpRunnable listener = new app.tasks.DeferredFollowUpRunnable(messageScreenActivity);
                    // Without a context no dialog is built, so the account-deletion path then does
                    // nothing more.
                    if (context != null) {
                        // The title string is upper-cased, and both buttons start with null labels
                        // so they can be set up afterwards.
                        alertDialogHelper.dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources()
                                .getString(R.string.chat_alert_title_account_deletion).toUpperCase(),
                                BelritoApplication.instance.getResources()
                                        .getString(R.string.chat_alert_message_account_deletion),
                                null, null, R.drawable.sent_message_icon, dialogColor);
                        alertDialogHelper.dialogBuilder.show();
                        // Fonts and button styling are applied after show(), and the same order is
                        // used in the other branch.
                        AlertDialogHelper.applyBuilderFonts(alertDialogHelper.dialogBuilder, alertDialogHelper.context);
                        // When the builder exposes no positive button, no OK action is set up at
                        // all.
                        if (alertDialogHelper.dialogBuilder.getPositiveButton() != null) {
                            alertDialogHelper.dialogBuilder.getPositiveButton()
                                    .setText(BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase());
                            AlertDialogHelper.styleButton(alertDialogHelper.context, alertDialogHelper.dialogBuilder.getPositiveButton());
                            // The DeferredFollowUpRunnable for this activity is passed with code
                            // 15 to the click listener.
                            alertDialogHelper.dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(alertDialogHelper,
                                    listener, 15));
                            alertDialogHelper.dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
                            if (alertDialogHelper.dialogBuilder.getNegativeButton() != null) {
                                // The negative button is hidden, so OK is the only visible choice.
                                alertDialogHelper.dialogBuilder.getNegativeButton().setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(messageScreenActivity);
                    // A type 1 task goes to the default branch of run(), so pressing OK sets
                    // RESULT_OK and finishes the screen.
                    SentMessageTask task = new SentMessageTask(messageScreenActivity,
                            1);
                    alertDialogHelper.dialogBuilder = new BelritoAlertDialogBuilder(messageScreenActivity, BelritoApplication.instance
                            .getResources().getString(R.string.chat_alert_title_sent_message).toUpperCase(),
                            BelritoApplication.instance.getResources().getString(R.string.chat_alert_message_sended), null, null,
                            R.drawable.sent_message_icon, dialogColor);
                    alertDialogHelper.dialogBuilder.show();
                    AlertDialogHelper.applyBuilderFonts(alertDialogHelper.dialogBuilder, alertDialogHelper.context);
                    // Unlike the account-deletion branch, this branch uses the positive button
                    // without checking it for null.
                    alertDialogHelper.dialogBuilder.getPositiveButton()
                            .setText(BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase());
                    AlertDialogHelper.styleButton(alertDialogHelper.context, alertDialogHelper.dialogBuilder.getPositiveButton());
                    // The type 1 task is passed with code 14 to the click listener.
                    alertDialogHelper.dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(alertDialogHelper,
                            task, 14));
                    alertDialogHelper.dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                final Activity messageScreenActivity = this.activity;
                // An empty intent is passed as result data, so the caller gets RESULT_OK with no
                // extras.
                Intent replyMessageIntent = new Intent();
                messageScreenActivity.setResult(Activity.RESULT_OK, replyMessageIntent);
                // finish() runs after setResult, so the result reaches the caller.
                messageScreenActivity.finish();
            }
        }
    }
}
