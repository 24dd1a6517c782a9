package com.belrito.base.fragment;

import com.belrito.BelritoApplication;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.AppUtils;
import com.belrito.base.view.ShopneyCountryPicker;
import com.shopify.buy3.b_2;

import app.dispatch2.ActionTask;
import app.model.CountryRegionData;
import app.res.R;
import app.shopify.ResultCallback2;
import app.shopify.ShopRequests;

/**
 * The checkout's shipping step: the e-mail and the shipping address form, the country with its
 * regions, the pick-up locations and the chosen shipping rate. The checkout flow's callbacks fill
 * the fields and report into it.
 */
public class CommonShippingFragment extends BelritoBaseFragment {

    /** Request code of the screens the shipping step opens. */
    public static int screenCode = 300;

    public FragmentActivity hostActivity;
    /** The shipping address being edited. */
    public b_2.g6_2 checkout;
    /** The shipping rate the user picked. */
    public b_2.kb_2 selectedShippingRate;
    public CountryRegionData regionData;
    public String countryCode;
    public String countryName;
    /** True once the e-mail is stored on the checkout. */
    public boolean emailSaved;

    public EditText emailInput;
    public EditText nameInput;
    public EditText companyInput;
    public EditText address1Input;
    public EditText address2Input;
    public EditText cityInput;
    public EditText zipInput;
    public EditText provinceInput;
    public EditText countryInput;
    public EditText phoneInput;
    public ShopneyCountryPicker countryPicker;
    public RecyclerView pickUpRecycler;
    public WebView webView;
    public Button continueButton;

    /** Receives the result of storing the e-mail on the checkout and hands it to the UI thread. */
    public static class EmailCallback implements ResultCallback2 {
        public final CommonShippingFragment owner;

        public EmailCallback(CommonShippingFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(boolean success, Object... values) {
            if (owner.getActivity() != null) {
                owner.getActivity().runOnUiThread(new ActionTask(this, success, values));
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = column();
        emailInput = field(form, getString(R.string.shipping_hint_email));
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        nameInput = field(form, getString(R.string.shipping_hint_name));
        companyInput = field(form, getString(R.string.shipping_hint_company));
        address1Input = field(form, getString(R.string.shipping_hint_address1));
        address2Input = field(form, getString(R.string.shipping_hint_address2));
        cityInput = field(form, getString(R.string.shipping_hint_city));
        zipInput = field(form, getString(R.string.shipping_hint_zip));
        provinceInput = field(form, getString(R.string.shipping_hint_province));
        countryInput = field(form, getString(R.string.shipping_hint_country));
        countryPicker = new ShopneyCountryPicker(getSafeContext());
        countryPicker.setVisibility(View.GONE);
        form.addView(countryPicker);
        phoneInput = field(form, getString(R.string.shipping_hint_phone));
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        pickUpRecycler = new RecyclerView(getSafeContext());
        pickUpRecycler.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        form.addView(pickUpRecycler);
        webView = new WebView(getSafeContext());
        webView.setVisibility(View.GONE);
        form.addView(webView);
        continueButton = new Button(getSafeContext());
        continueButton.setText(R.string.shipping_button_continue);
        form.addView(continueButton);
        String from = getArguments() == null ? null : getArguments().getString("from");
        if ("addressAdd".equals(from) || "addressEdit".equals(from)) {
            checkout = (b_2.g6_2) getArguments().getSerializable("address");
            if (checkout != null) {
                nameInput.setText((String) checkout.e("name"));
                address1Input.setText(checkout.n());
                address2Input.setText(checkout.o());
                cityInput.setText(checkout.p());
                zipInput.setText((String) checkout.e("zip"));
                provinceInput.setText((String) checkout.e("province"));
                countryInput.setText((String) checkout.e("country"));
                phoneInput.setText((String) checkout.e("phone"));
            }
            continueButton.setOnClickListener(v -> saveCustomerAddress());
        }
        return scrolling(form);
    }

    /**
     * Opened from the account's addresses: the form's address joins the customer's
     * (customerAddressCreate), or replaces the one being edited (customerAddressUpdate).
     */
    public void saveCustomerAddress() {
        b_2.j6_2 input = new b_2.j6_2();
        String[] name = nameInput.getText().toString().trim().split(" ", 2);
        input.m = q9.f_2.c(name[0]);
        input.n = q9.f_2.c(name.length > 1 ? name[1] : "");
        input.k = q9.f_2.c(companyInput.getText().toString());
        input.a = q9.f_2.c(address1Input.getText().toString());
        input.i = q9.f_2.c(address2Input.getText().toString());
        input.j = q9.f_2.c(cityInput.getText().toString());
        input.q = q9.f_2.c(zipInput.getText().toString());
        input.p = q9.f_2.c(provinceInput.getText().toString());
        input.l = q9.f_2.c(countryInput.getText().toString());
        input.o = q9.f_2.c(phoneInput.getText().toString());
        continueButton.setEnabled(false);
        ShopRequests.sendMutation(b_2.a(AppUtils.getMutationArguments(), checkout != null
                        ? new app.query.CheckoutQueryDefinition(AppUtils.getCustomerToken(), checkout, input)
                        : new app.callback2.CallbackDispatcher(AppUtils.getCustomerToken(), input)),
                (success, values) -> hostActivity.runOnUiThread(() -> {
                    continueButton.setEnabled(true);
                    if (success) {
                        hostActivity.setResult(android.app.Activity.RESULT_OK);
                        hostActivity.finish();
                    } else {
                        AppUtils.showErrorMessage(hostActivity, values.length > 0 && values[0] != null
                                ? values[0].toString() : getString(R.string.ann_error_has_occured));
                    }
                }));
    }

    /** Takes the picked shipping rate; continuing is possible from then on. */
    /** The basket is checked out as a cart (no Storefront checkout object yet). */
    public boolean isCartCheckout() {
        return BelritoApplication.instance.checkout == null;
    }

    public void handleShippingItem(b_2.kb_2 shippingRate) {
        selectedShippingRate = shippingRate;
        if (continueButton != null) {
            continueButton.setEnabled(true);
        }
    }

    /** The regions of the selected country: the state field shows only for countries that have states. */
    public void setRegionData(CountryRegionData regionData) {
        this.regionData = regionData;
        if (provinceInput != null) {
            provinceInput.setVisibility(regionData != null && regionData.hasStates ? View.VISIBLE : View.GONE);
        }
    }
}
