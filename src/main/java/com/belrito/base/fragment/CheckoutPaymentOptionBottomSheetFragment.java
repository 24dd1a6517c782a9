package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.base.activity.CommonBasketActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.callback.RealmQueries;
import io.realm.Realm;

/**
 * The store's payment options before checkout (StoreSettings.getPaymentOptions): a tap goes on
 * with the checkout, in the web checkout for an option named "web", else in the app's steps.
 */
public class CheckoutPaymentOptionBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout options = new LinearLayout(inflater.getContext());
        options.setOrientation(LinearLayout.VERTICAL);
        // No options gives an empty sheet.
        for (String option : RealmQueries.getStoreSettings(Realm.getDefaultInstance()).getPaymentOptions()) {
            // Each row's listener captures its own option.
            TextView row = new TextView(inflater.getContext());
            row.setText(option);
            // Padding is in pixels, not dp.
            row.setPadding(48, 36, 48, 36);
            row.setOnClickListener(v -> {
                // The host must be a CommonBasketActivity. Lowercasing with Locale.ROOT makes
                // "Web" or "WEB CHECKOUT" match under any device language.
                dismiss();
                ((CommonBasketActivity) requireActivity()).startCheckout(option.toLowerCase(java.util.Locale.ROOT).contains("web"));
            });
            options.addView(row);
        }
        return options;
    }
}
