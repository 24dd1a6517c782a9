/*
 * Builds and shows the app's modal dialogs on the held context. These cover informational, error,
 * warning, confirmation, question, success and connectivity prompts, plus a few special layouts.
 * Most methods create the custom alert dialog builder, store it in dialogBuilder and call show()
 * first. Only after that do they apply store fonts, set button labels, color the buttons through
 * styleButton and styleSecondaryButton, and attach listener objects that receive this helper and
 * an integer code. The quantity and instant-cart prompts instead inflate a layout into an
 * AppCompat AlertDialog and wire its views by id. Store and general settings are read from the
 * default Realm instance each time they are needed.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.model.FontType;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.base.view.BelritoEditText;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.RatingDialog;

import imageloader.ImageRequestManager;
import imageloader.ImageRequestFactory;

import app.res.R;

import store.QuantityClickListener;
import store.StoreSettings;

import app.handlers.ButtonLabelHelper;
import app.model.BasketItem;

import app.handlers.ImageLoaderHelper;

public class AlertDialogHelper {

    /**
     * Used to build every dialog, resolve resources and start activities. showQuantityDialog casts
     * it to Activity to raise the keyboard, so that path needs an Activity context.
     */
    public Context context;
    /**
     * Each builder-based show method overwrites this, so it only ever refers to the latest such
     * dialog. It stays null until one of those methods runs.
     */
    public BelritoAlertDialogBuilder dialogBuilder;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    // Applies the store fonts only when font settings are available
    public static void applyBuilderFonts(BelritoAlertDialogBuilder builder, Context context) {
        // Each guard queries the default Realm again. Returning early leaves the builder's default
        // typefaces in place when the general settings, the store settings or the store's font
        // config is missing.
        if (RealmQueries.getGeneralSettings(io.realm.Realm.getDefaultInstance()) == null) {
            return;
        }
        if (RealmQueries.getStoreSettings(io.realm.Realm.getDefaultInstance()) == null) {
            return;
        }
        if (RealmQueries.getStoreSettings(io.realm.Realm.getDefaultInstance()).getFontConfig() == null) {
            return;
        }
        // The title and all three buttons get the MEDIUM font and the message gets the DEFAULT
        // font. Any exception thrown partway is swallowed, so the views after the failing one keep
        // their default typeface and the dialog still shows.
        try {
            builder.titleTextView.applyFont(context, AppUtils.getFont(context, FontType.MEDIUM.toString()));
            builder.messageTextView.applyFont(context, AppUtils.getFont(context, FontType.DEFAULT.toString()));
            builder.getPositiveButton().applyFont(context, AppUtils.getFont(context, FontType.MEDIUM.toString()));
            builder.getNegativeButton().applyFont(context, AppUtils.getFont(context, FontType.MEDIUM.toString()));
            builder.getNeutralButton().applyFont(context, AppUtils.getFont(context, FontType.MEDIUM.toString()));
        } catch (Exception e) {

        }

    }

    /**
     * Styles a button as the secondary action, using the store's secondary button and text colors.
     * Without store settings it falls back to a #F74962 background with #FFFFFF text. Both strings
     * go through Color.parseColor, so stored colors must be in a form it accepts, such as #RRGGBB.
     */
    public static void styleSecondaryButton(Context context, TextView button) {
        StoreSettings settings = RealmQueries.getStoreSettings(io.realm.Realm.getDefaultInstance());
        String bgColor = settings != null ? settings.getSecondaryButtonColor() : "#F74962";
        String textColor = settings != null ? settings.getSecondaryButtonTextColor() : "#FFFFFF";
        button.setTextColor(Color.parseColor(textColor));
        // The rounded shape drawable is tinted rather than replaced by a plain color, so the
        // button keeps its rounded outline.
        Drawable d = context.getResources().getDrawable(R.drawable.rounded_bg);
        AppUtils.setDrawableColor(d, Color.parseColor(bgColor));
        button.setBackgroundDrawable(d);
    }

    /**
     * Primary-action counterpart of styleSecondaryButton, using the store's primary colors.
     * Without store settings it falls back to a #29D093 background with #FFFFFF text.
     */
    public static void styleButton(Context context, TextView button) {
        StoreSettings settings = RealmQueries.getStoreSettings(io.realm.Realm.getDefaultInstance());
        String bgColor = settings != null ? settings.getPrimaryButtonColor() : "#29D093";
        String textColor = settings != null ? settings.getPrimaryButtonTextColor() : "#FFFFFF";
        button.setTextColor(Color.parseColor(textColor));
        Drawable d = context.getResources().getDrawable(R.drawable.rounded_bg);
        AppUtils.setDrawableColor(d, Color.parseColor(bgColor));
        button.setBackgroundDrawable(d);
    }

    /**
     * Shows the rating dialog with three stars and the same AppUtils button text on both its close
     * and feedback buttons. The rating listener is an anonymous instance with no overrides.
     */
    public void showRatingDialog() {
        RatingDialog.RatingDialogOptions opts = new RatingDialog.RatingDialogOptions(context);
        opts.stars = 3;
        opts.positiveButtonCloseText = AppUtils.getButtonText();
        opts.feedbackButtonText = AppUtils.getButtonText();
        opts.ratingListener = new RatingDialog.RatingDialogOptions.RatingListener() {

        };

        new RatingDialog(context,opts).show();
    }

    /**
     * Shows a numeric quantity prompt for one basket item, built from the basket amount layout
     * rather than the custom builder.
     */
    public void showQuantityDialog(BasketItem basketItem) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme)).setView(R.layout.layout_basket_amount_dialog).create();
        // The window and its attributes are checked for null before the animation style is set on
        // them.
        if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        }
        // Not cancelable, so back presses and touches outside do not close it.
        dialog.setCancelable(false);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // show() comes before the view lookups because an AlertDialog inflates a layout set
        // through setView only when it is first shown. Any findViewById call before this returns
        // null.
        dialog.show();
        View alpha = dialog.findViewById(R.id.alpha);
        ImageView diaIv = (ImageView) dialog.findViewById(R.id.dialogIv);
        BelritoEditText editText = (BelritoEditText) dialog.findViewById(R.id.dialogEt);
        BelritoTextView cnclBtn = (BelritoTextView) dialog.findViewById(R.id.dialogCancelBtn);
        BelritoTextView okBtn = (BelritoTextView) dialog.findViewById(R.id.dialogApplyBtn);
        // The image and the view with id alpha are hidden, leaving the input field and the two
        // buttons.
        diaIv.setVisibility(View.GONE);
        alpha.setVisibility(View.GONE);
        editText.applyFont(context, AppUtils.getFont(context, FontType.DEFAULT.toString()));
        TextBinder.bindText(FontType.MEDIUM, context, okBtn, context);
        cnclBtn.applyFont(context, AppUtils.getFont(context, FontType.MEDIUM.toString()));
        // Input is limited to numbers on one line. The field takes focus before the keyboard is
        // raised, and that call casts context to Activity.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setSingleLine(true);
        editText.setTextColor(context.getResources().getColor(R.color.text_gray));
        editText.setHintTextColor(context.getResources().getColor(R.color.text_lgray));
        editText.requestFocus();
        AppUtils.showKeyboard((Activity) context);
        editText.setHint(BelritoApplication.instance.getResources().getString(R.string.basket_enter_quantity));
        ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.button_title_apply, okBtn);
        ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.button_title_cancel, cnclBtn);
        // Apply gets the primary colors and cancel the secondary ones, matching the builder-based
        // dialogs.
        AlertDialogHelper.styleButton(context, okBtn);
        AlertDialogHelper.styleSecondaryButton(context, cnclBtn);
        // All handling of a press is delegated. The apply listener receives this helper, the input
        // field, the dialog and the basket item.
        okBtn.setOnClickListener(new QuantityClickListener(this, editText, dialog, basketItem));

        // The cancel listener gets the same field and dialog, plus the code 1 in place of the
        // basket item.
        cnclBtn.setOnClickListener(new CancelClickListener(this, editText, dialog, 1));
    }

    /**
     * Shows the discount notice with its fixed title, message and icon, and one primary
     * go-shopping button.
     */
    public void showDiscountDialog() {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                BelritoApplication.instance.getResources().getString(R.string.chat_application_alert_title_discount),
                BelritoApplication.instance.getResources()
                        .getString(R.string.chat_application_alert_message_discount), null,
                null, R.drawable.discount_icon, -1);
        // As in every builder-based method here, the builder is shown first and its title, message
        // and button views are configured afterwards.
        dialogBuilder.show();
        applyBuilderFonts(dialogBuilder,context);
        dialogBuilder.getPositiveButton().setText(BelritoApplication.instance.getResources().getString(R.string.cart_button_title_go_shopping));
        styleButton(context,dialogBuilder.getPositiveButton());
        // The press is handled by ActionClickListener with code 1. The negative button is left as
        // the builder created it.
        dialogBuilder.getPositiveButton().setOnClickListener(new ActionClickListener(this, 1));
        dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
    }

    /**
     * Shows a titled message with a caller-chosen icon. title is upper-cased and so must not be
     * null, and a null b2Text falls back to the localized OK label. The positive listener carries
     * dialogAction with code 12.
     */
    public void showMessageDialog(int iconID, String title, String message, String b2Text, @Nullable final Runnable dialogAction, final boolean bothButtons) {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                title.toUpperCase(),
                message, null,
                null, iconID, -1);
        dialogBuilder.show();
        applyBuilderFonts(dialogBuilder,context);
        if (b2Text == null) {
            b2Text = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        }
        dialogBuilder.getPositiveButton().setText(b2Text.toUpperCase());
        // A lone button is styled secondary. When a cancel button is added it turns primary so it
        // contrasts with the secondary cancel.
        if (bothButtons) {
            styleButton(context, dialogBuilder.getPositiveButton());
        }
        else {
            styleSecondaryButton(context, dialogBuilder.getPositiveButton());
        }
        dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(this, dialogAction, 12));
        dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
        // In the two-button layout, the button row spans the full width with 8 dp side margins,
        // converted to pixels by AppUtils.dpToPx. Cancel is labelled, styled secondary and handled
        // by ActionClickListener with code 2.
        if (bothButtons) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(AppUtils.dpToPx(context, 8), 0, AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(lp);
            dialogBuilder.getNegativeButton().setVisibility(View.VISIBLE);
            ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getNegativeButton());
            styleSecondaryButton(context, dialogBuilder.getNegativeButton());
            dialogBuilder.getNegativeButton().setOnClickListener(new ActionClickListener(this, 2));
        }

    }

    /**
     * Follows the same steps as showMessageDialog but with the fixed error icon. title must not be
     * null, and the positive listener gets dialogAction with code 11.
     */
    public void showErrorDialog(String title, String message, String b2Text, final @Nullable Runnable dialogAction, final boolean bothButtons) {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                title.toUpperCase(),
                message, null,
                null, R.drawable.dialog_error_icon, -1);
        dialogBuilder.show();
        applyBuilderFonts(dialogBuilder,context);
        if (b2Text == null) {
            b2Text = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        }
        dialogBuilder.getPositiveButton().setText(b2Text.toUpperCase());
        if (bothButtons) {
            styleButton(context, dialogBuilder.getPositiveButton());
        }
        else {
            styleSecondaryButton(context, dialogBuilder.getPositiveButton());
        }
        dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(this, dialogAction, 11));
        dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
        // Here the cancel press goes to CancelButtonListener with code 1 instead of
        // ActionClickListener.
        if (bothButtons) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(AppUtils.dpToPx(context, 8), 0, AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(lp);
            dialogBuilder.getNegativeButton().setVisibility(View.VISIBLE);
            ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getNegativeButton());
            styleSecondaryButton(context, dialogBuilder.getNegativeButton());
            dialogBuilder.getNegativeButton().setOnClickListener(new CancelButtonListener(this, 1));
        }

    }

    /**
     * Shows the given icon, or the info icon when iconId is null. Unlike the message and error
     * variants, the title is passed unchanged rather than upper-cased.
     */
    public void showIconDialog(@Nullable Integer iconId, String title, String message, String b2Text, final @Nullable Runnable dialogAction, final boolean bothButtons) {
        iconId = iconId != null ? iconId : R.drawable.info_icon;
        dialogBuilder = new BelritoAlertDialogBuilder(context, title, message, null,
                null, iconId, -1);
        dialogBuilder.show();
        // If the shown builder exposes no positive button, the dialog is dismissed and no further
        // setup happens, so a dialog without that button does not stay on screen.
        if (dialogBuilder == null || dialogBuilder.getPositiveButton() == null) {
            if (dialogBuilder != null) {
                dialogBuilder.dialog.dismiss();
            }
            return;
        }
        applyBuilderFonts(dialogBuilder,context);
        if (b2Text == null) {
            b2Text = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        }
        dialogBuilder.getPositiveButton().setText(b2Text.toUpperCase());
        // The positive button is always primary here, whether or not a cancel button follows. Its
        // listener gets dialogAction with code 0.
        styleButton(context, dialogBuilder.getPositiveButton());
        dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(this, dialogAction, 0));
        dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
        // With two buttons, the cancel press goes to DialogDismissListener with code 0.
        if (bothButtons) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(AppUtils.dpToPx(context, 8), 0, AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(lp);
            dialogBuilder.getNegativeButton().setVisibility(View.VISIBLE);
            ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getNegativeButton());
            styleSecondaryButton(context, dialogBuilder.getNegativeButton());
            dialogBuilder.getNegativeButton().setOnClickListener(new DialogDismissListener(this, 0));
        }

    }

    /**
     * Shows the instant-cart prompt only when the store has it enabled. It is skipped when context
     * is null or is a CommonBasketActivity.
     */
    public void showInstantCartDialog() {
        // storeSettings is used without a null check, so store settings must already exist in
        // Realm when this runs.
        StoreSettings storeSettings = RealmQueries.getStoreSettings(io.realm.Realm.getDefaultInstance());
        if (storeSettings.isInstantCartEnabled()) {
            if (context == null || context instanceof CommonBasketActivity) {
                return;
            }

            // Built like the quantity dialog: themed, not cancelable, with a transparent window
            // background, and shown before its views are looked up by id.
            final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme)).setView(R.layout.layout_instant_cart).create();
            if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            }
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            ImageView giftImage = (ImageView) dialog.findViewById(R.id.giftDialogIv);
            BelritoTextView cartButton = (BelritoTextView) dialog.findViewById(R.id.goToCartBtn);
            BelritoTextView bodyTextView = (BelritoTextView) dialog.findViewById(R.id.contentTv);
            BelritoTextView titleTextView = (BelritoTextView) dialog.findViewById(R.id.titleTv);
            BelritoTextView continueTextView = (BelritoTextView) dialog.findViewById(R.id.continueBtn);

            // Both buttons and the body text get the DEFAULT font. The title gets MEDIUM.
            TextBinder.bindText(FontType.DEFAULT, context, cartButton, context);
            TextBinder.bindText(FontType.DEFAULT, context, continueTextView, context);
            TextBinder.bindText(FontType.DEFAULT, context, bodyTextView, context);
            TextBinder.bindText(FontType.MEDIUM, context, titleTextView, context);

            dialog.findViewById(R.id.alpha).setVisibility(View.GONE);

            // The gift image comes from a bundled drawable, loaded through an image request
            // manager bound to this context.
            ImageRequestManager r = ImageRequestFactory.from(context);
            ImageLoaderHelper.loadImage(R.drawable.instant_cart_icon, r, giftImage);

            // Go to cart is primary and continue is secondary.
            styleButton(context, cartButton);
            styleSecondaryButton(context, continueTextView);

            // The dialog is dismissed first. The handler then resolves the activity class
            // registered under the key basket through AppUtils.getActivityClass and starts it from
            // the held context.
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    String key = "basket";
                    Class targetClass = AppUtils.getActivityClass(key, false);
                    Intent intent = new Intent(context, targetClass);
                    context.startActivity(intent);
                }
            });

            // Continue only dismisses, leaving the user on the current screen.
            continueTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /** The basket is empty (after a chat product could not be added). */
    public void showEmptyBasketDialog() {
        // Delegates to showWarningDialog with the default OK label, no action and a single button.
        showWarningDialog(context.getString(R.string.basket_message_empty), null, null, false);
    }

    /**
     * Shows the fixed no-internet dialog with a try-again primary button, whose listener gets
     * dialogAction and code 5. It returns at once when context is null.
     */
    public void showNoInternetDialog(final @Nullable Runnable dialogAction, final boolean bothButtons, final @Nullable Runnable altAction) {
        if (context == null) {
            return;
        }
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                BelritoApplication.instance.getResources().getString(R.string.connection_error).toUpperCase(),
                BelritoApplication.instance.getResources().getString(R.string.application_alert_message_no_internet_content),
                null,
                null, R.drawable.no_internet_icon, -1);
        dialogBuilder.show();
        applyBuilderFonts(dialogBuilder,context);
        // If the builder has no positive button, setup stops here and the dialog stays up with
        // only its title, message and icon.
        if (dialogBuilder.getPositiveButton() == null) {
            return;
        }
        ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.application_alert_button_title_try_again, dialogBuilder.getPositiveButton());
        styleButton(context, dialogBuilder.getPositiveButton());
        dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(this, dialogAction, 5));
        dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
        // The row gets full width and 8 dp margins even when only one button will be visible.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(AppUtils.dpToPx(context, 8), 0, AppUtils.dpToPx(context, 8), 0);
        dialogBuilder.buttonLayout.setLayoutParams(lp);
        // The cancel button is styled and labelled in every case. It is then hidden when
        // bothButtons is false, or given a listener with no action and code 6 when it is true.
        styleSecondaryButton(context, dialogBuilder.getNegativeButton());
        ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getNegativeButton());
        if (!bothButtons) {
            dialogBuilder.getNegativeButton().setVisibility(View.GONE);
        }
        else {
            dialogBuilder.getNegativeButton().setOnClickListener(new DialogClickListener(this, null, 6));
            dialogBuilder.getNegativeButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the order-confirmation dialog with one primary OK button, whose listener gets runnable
     * and code 17.
     */
    public void showOrderSuccessDialog(final Runnable runnable) {

        dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources().getString(R.string.application_alert_message_thank_you).toUpperCase(),
                BelritoApplication.instance.getResources().getString(R.string.checkout_alert_message_order_succes), null,
                null, R.drawable.order_success_icon, -1);
        dialogBuilder.show();
        applyBuilderFonts(dialogBuilder,context);

        ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.button_title_ok, dialogBuilder.getPositiveButton());
        styleButton(context, dialogBuilder.getPositiveButton());
        dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(this, runnable, 17));
        dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
        // Checkout data is cleared as soon as the dialog appears, not when the button is pressed.
        AppUtils.setCheckoutData(null);

    }

    /**
     * Asks a question with two buttons. b1Text labels the primary button, which is tied to
     * dialogAction with code 4. b2Text labels the secondary one, handled by DialogDismissListener
     * with code 1. title, b1Text and b2Text are upper-cased, so none may be null.
     */
    public void showQuestionDialog(final String title, String message, final @Nullable Runnable dialogAction, final String b1Text,final String b2Text) {

        dialogBuilder = new BelritoAlertDialogBuilder(context,
                title.toUpperCase(),
                message, null,
                null, R.drawable.question_icon, -1);
        dialogBuilder.show();
        applyBuilderFonts(dialogBuilder,context);

        dialogBuilder.getPositiveButton().setText(b1Text.toUpperCase());
        styleButton(context, dialogBuilder.getPositiveButton());
        dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(this, dialogAction, 4));
        dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(AppUtils.dpToPx(context, 8), 0, AppUtils.dpToPx(context, 8), 0);
        dialogBuilder.buttonLayout.setLayoutParams(lp);
        dialogBuilder.getNegativeButton().setVisibility(View.VISIBLE);
        dialogBuilder.getNegativeButton().setText(b2Text.toUpperCase());
        styleSecondaryButton(context, dialogBuilder.getNegativeButton());
        dialogBuilder.getNegativeButton().setOnClickListener(new DialogDismissListener(this, 1));

    }

    /**
     * Success notice with a fixed title and icon. The single primary button is always labelled
     * with the localized OK text, and its listener gets runnable with code 13.
     */
    public void showSuccessDialog(@NonNull String message, final String b1Text, final Runnable runnable) {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                BelritoApplication.instance
                .getResources()
                .getString(R.string.alert_title_success), message, null,
                null, R.drawable.ic_success, -1);
        dialogBuilder.show();
        applyBuilderFonts(dialogBuilder,context);
        String b2Text = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();

        dialogBuilder.getPositiveButton().setText(b2Text.toUpperCase());
        styleButton(context, dialogBuilder.getPositiveButton());
        dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(this, runnable, 13));
        dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);

    }

    /**
     * Warning dialog that returns at once when context is null. It configures each button only if
     * the builder returns it, so a missing button is skipped rather than dereferenced.
     */
    public void showWarningDialog(String message, String b2Text, final @Nullable Runnable dialogAction, boolean bothButtons) {
        if (context == null) {
            return;
        }
        dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources().getString(R.string.alert_title_warning).toUpperCase(), message, null,
                null, R.drawable.warning_icon, -1);
        dialogBuilder.show();
        applyBuilderFonts(dialogBuilder,context);

        if (b2Text == null) {
            b2Text = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        }
        if (dialogBuilder.getPositiveButton() != null) {
            dialogBuilder.getPositiveButton().setText(b2Text.toUpperCase());
            styleButton(context, dialogBuilder.getPositiveButton());
            // Positive presses go to DialogClickListener with code 1. When bothButtons is true,
            // cancel uses ConfirmClickListener with code 0.
            dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(this, dialogAction, 1));
            dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
        }
        if (bothButtons && dialogBuilder.getNegativeButton() != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(AppUtils.dpToPx(context, 8), 0, AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(lp);
            dialogBuilder.getNegativeButton().setVisibility(View.VISIBLE);
            ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getNegativeButton());
            styleSecondaryButton(context, dialogBuilder.getNegativeButton());
            dialogBuilder.getNegativeButton().setOnClickListener(new ConfirmClickListener(this, 0));
        }

    }

    /**
     * Warning-styled confirmation in which both buttons can carry an action. b2Text, defaulting to
     * OK, labels the primary button, tied to runnable with code 9.
     */
    public void showConfirmDialog(String message, String b2Text, final @Nullable Runnable runnable, boolean bothButtons, final String b1Text, final @Nullable Runnable altRunnable) {
        if (context == null) {
            return;
        }
        dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources().getString(R.string.alert_title_warning).toUpperCase(), message, null,
                null, R.drawable.warning_icon, -1);
        dialogBuilder.show();
        applyBuilderFonts(dialogBuilder,context);

        if (b2Text == null) {
            b2Text = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        }
        dialogBuilder.getPositiveButton().setText(b2Text.toUpperCase());
        styleButton(context, dialogBuilder.getPositiveButton());
        dialogBuilder.getPositiveButton().setOnClickListener(new DialogClickListener(this, runnable, 9));
        dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
        // Only in the two-button case is b1Text read and upper-cased, so it may be null when
        // bothButtons is false. Its button is tied to altRunnable with code 10.
        if (bothButtons) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(AppUtils.dpToPx(context, 8), 0, AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(lp);
            dialogBuilder.getNegativeButton().setVisibility(View.VISIBLE);
            dialogBuilder.getNegativeButton().setText(b1Text.toUpperCase());
            styleSecondaryButton(context, dialogBuilder.getNegativeButton());
            dialogBuilder.getNegativeButton().setOnClickListener(new DialogClickListener(this, altRunnable, 10));
        }

    }
}
