package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.model.Customer;
import io.realm.Realm;

/** The account screen: the logged-in customer's name and e-mail. */
public class CommonProfileFragment extends BelritoBaseFragment {

    /** Request code of the screens the account screen opens. */
    public static final int REQUEST_CODE = 700;

    public TextView nameView;
    public TextView emailView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = column();
        nameView = new TextView(getSafeContext());
        emailView = new TextView(getSafeContext());
        column.addView(nameView);
        column.addView(emailView);
        return column;
    }

    @Override
    public void onResume() {
        super.onResume();
        Customer customer = Realm.getDefaultInstance().where(Customer.class).findFirst();
        nameView.setText(customer == null ? "" : (nullToEmpty(customer.getFirstName()) + " " + nullToEmpty(customer.getLastName())).trim());
        emailView.setText(customer == null ? "" : nullToEmpty(customer.getEmail()));
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
