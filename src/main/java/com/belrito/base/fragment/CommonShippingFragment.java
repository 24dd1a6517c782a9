package com.belrito.base.fragment;

import com.belrito.BelritoApplication;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.AppUtils;
import com.belrito.base.view.ShopneyCountryPicker;
import com.shopify.buy3.Storefront;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

import app.graphql.query.StringArgumentRequest;
import app.callback2.ShippingWebViewClient;
import app.callback2.ShippingPlaceCallback;
import app.callback2.ShippingWarningRunnable;
import app.callback2.ShippingRatesCallback;
import app.callback2.ShippingUiTask;
import app.callback2.PickUpLocationsCallback;
import app.dispatch2.CallbackResultTask;
import com.belrito.base.adapter.LocalPickUpAdapter;
import org.json.JSONArray;
import org.json.JSONObject;
import realmmodel.PickUpLocation;
import java.util.ArrayList;
import java.util.List;
import app.orders.AddressSearchAdapter;
import app.model.CountryRegionData;
import app.res.R;
import app.shopify.CompletionCallback;
import app.shopify.ShopRequests;

/**
 * The checkout's shipping step: the e-mail and the shipping address form, the country with its
 * regions, the pick-up locations and the chosen shipping rate. The checkout flow's callbacks fill
 * the fields and report into it.
 */
public class CommonShippingFragment extends BelritoBaseFragment {

    /** Request code of the screens the shipping step opens. */
    public static int screenCode = 300;

    /**
     * Set in onAttach. saveCustomerAddress posts its answer to this activity and finishes it, so
     * it must be the activity that opened the shipping step.
     */
    public FragmentActivity hostActivity;
    /** The customer's saved address that the form shows: the one being edited, or the default one. */
    public Storefront.MailingAddress customerAddress;
    /** The shipping rate the user picked. */
    public Storefront.ShippingRate selectedShippingRate;
    /**
     * setRegionData sets this, even to null. A null value or a country without states hides the
     * province field.
     */
    public CountryRegionData regionData;
    /**
     * This is the country that submitShipping sends with the checkout address. In this class only
     * setRegionData sets it, and only when the region's country differs from the picker's.
     */
    public String countryCode;
    public String countryName;
    /** True once the e-mail is stored on the checkout. */
    public boolean emailSaved;

    public EditText emailInput;
    public EditText nameInput;
    public EditText companyInput;
    public AutoCompleteTextView address1Input;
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
    /** The form (shown once the pick-up page has answered). */
    public View contentView;
    /** The pick-up page goes on by itself once it has loaded. */
    public boolean autoContinue;

    /** Receives the result of storing the e-mail on the checkout and hands it to the UI thread. */
    public static class EmailCallback implements CompletionCallback {
        public final CommonShippingFragment owner;

        public EmailCallback(CommonShippingFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(boolean success, Object... values) {
            // If the fragment is no longer attached, the result is dropped. Neither the result
            // task nor the next step runs.
            if (owner.getActivity() != null) {
                // Both tasks are posted to the UI thread in this order, so the result task always
                // runs before submitShipping or the failure task.
                owner.getActivity().runOnUiThread(new CallbackResultTask(this, success, values));
                // submitShipping passes the e-mail step only when emailSaved is true and the
                // "email" preference equals the field. Unless the result handling has set both by
                // now, the e-mail is sent again.
                if (success) {
                    // the e-mail is on the checkout: the address follows
                    owner.getActivity().runOnUiThread(owner::submitShipping);
                } else {
                    owner.getActivity().runOnUiThread(new ShippingUiTask(owner, 1));
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws.
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = column();
        emailInput = field(form, getString(R.string.shipping_hint_email));
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        nameInput = field(form, getString(R.string.shipping_hint_name));
        companyInput = field(form, getString(R.string.shipping_hint_company));
        address1Input = new AutoCompleteTextView(getSafeContext());
        address1Input.setHint(R.string.shipping_hint_address1);
        address1Input.setSingleLine(true);
        form.addView(address1Input);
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
        // Only "addressAdd" or "addressEdit" turns the screen into the address-book editor.
        // Missing arguments or any other value build the checkout form.
        String from = getArguments() == null ? null : getArguments().getString("from");
        if ("addressAdd".equals(from) || "addressEdit".equals(from)) {
            // With "addressAdd" and no "address", this stays null, and saving creates a new
            // address instead of updating one.
            customerAddress = (Storefront.MailingAddress) getArguments().getSerializable("address");
            if (customerAddress != null) {
                nameInput.setText((String) customerAddress.e("name"));
                address1Input.setText(customerAddress.n());
                address2Input.setText(customerAddress.o());
                cityInput.setText(customerAddress.p());
                zipInput.setText((String) customerAddress.e("zip"));
                provinceInput.setText((String) customerAddress.e("province"));
                countryInput.setText((String) customerAddress.e("country"));
                phoneInput.setText((String) customerAddress.e("phone"));
            }
            // In this mode Continue only saves the address. submitShipping never runs.
            continueButton.setOnClickListener(v -> saveCustomerAddress());
        } else {
            startCheckoutForm();
        }
        // This is the inner form, not the scrolling wrapper that is returned.
        contentView = form;
        return scrolling(form);
    }

    /** The form's address as the mutations' address input (first and last name, the given country). */
    private Storefront.MailingAddressInput addressInput(String[] name, String country) {
        Storefront.MailingAddressInput input = new Storefront.MailingAddressInput();
        // The name arrives already split in two: "Ann Lee Smith" gives first "Ann" and last "Lee
        // Smith". A single word gives an empty last name.
        input.m = q9.Input.c(name[0]);
        input.n = q9.Input.c(name.length > 1 ? name[1] : "");
        input.k = q9.Input.c(companyInput.getText().toString());
        input.a = q9.Input.c(address1Input.getText().toString());
        input.i = q9.Input.c(address2Input.getText().toString());
        input.j = q9.Input.c(cityInput.getText().toString());
        input.q = q9.Input.c(zipInput.getText().toString());
        input.p = q9.Input.c(provinceInput.getText().toString());
        // In address-book mode this is the country field's text. At checkout it is countryCode.
        input.l = q9.Input.c(country);
        input.o = q9.Input.c(phoneInput.getText().toString());
        return input;
    }

    /**
     * Opened from the account's addresses: the form's address joins the customer's
     * (customerAddressCreate), or replaces the one being edited (customerAddressUpdate).
     */
    public void saveCustomerAddress() {
        // Unlike submitShipping, this method does not require a last name.
        String[] name = nameInput.getText().toString().trim().split(" ", 2);
        Storefront.MailingAddressInput input = addressInput(name, countryInput.getText().toString());
        // Continue stays disabled until the answer arrives, so a second tap can't send a second
        // mutation. Either outcome enables it again.
        continueButton.setEnabled(false);
        // A shown address is updated. Without one, a new address is created.
        ShopRequests.sendMutation(Storefront.a(AppUtils.getMutationArguments(), customerAddress != null
                        ? new app.query.CheckoutQueryDefinition(AppUtils.getCustomerToken(), customerAddress, input)
                        : new app.callback2.CallbackDispatcher(AppUtils.getCustomerToken(), input)),
                (success, values) -> hostActivity.runOnUiThread(() -> {
                    continueButton.setEnabled(true);
                    if (success) {
                        // RESULT_OK tells the opening screen that the address list changed.
                        hostActivity.setResult(android.app.Activity.RESULT_OK);
                        hostActivity.finish();
                    } else {
                        // The server's message is shown when there is one, else a generic error.
                        AppUtils.showErrorMessage(hostActivity, values.length > 0 && values[0] != null
                                ? values[0].toString() : getString(R.string.ann_error_has_occured));
                    }
                }));
    }

    /**
     * The checkout's form: the e-mail kept from the last checkout, the country picker limited to
     * the countries the shop ships to (loaded first), the address field's autocomplete (Places).
     */
    private void startCheckoutForm() {
        // The field starts with the "email" preference, or is empty when it is unset.
        // submitShipping compares against the same preference.
        emailInput.setText(BelritoApplication.instance.preferences.getString("email", ""));
        app.model.Customer customer = app.callback.RealmQueries.getCustomer(io.realm.Realm.getDefaultInstance());
        // Guests and customers without a token start with an empty address.
        if (customer != null && !BelritoApplication.instance.guestMode && AppUtils.getCustomerToken() != null) {
            // a logged-in customer's saved address (the default one, else the first) fills the form
            ShopRequests.fetchCustomer(AppUtils.getCustomerToken(), new app.callback2.CustomerAddressCallback(this, customer, 0));
        }
        // At checkout the picker replaces the free-text country field.
        countryInput.setVisibility(View.GONE);
        countryPicker.setVisibility(View.VISIBLE);
        countryPicker.setOnCountryChangeListener(new ShippingPlaceCallback(this, 0));
        // A new Places session token is issued each time the form opens, so its autocomplete
        // requests count as one session.
        BelritoApplication.instance.autocompleteSessionToken = AutocompleteSessionToken.newInstance();
        // Suggestions start after 3 typed characters.
        address1Input.setThreshold(3);
        address1Input.setAdapter(new AddressSearchAdapter(this, Places.createClient(getSafeContext())));
        webView.setWebViewClient(new ShippingWebViewClient(this));
        continueButton.setOnClickListener(v -> submitShipping());
        // Both loads are asynchronous. Their answers may arrive in either order.
        refreshShipping();
        loadDeliveryOptions();
    }

    /** The checkout's delivery options (delivery_options.json): its pick-up locations, the kept one selected. */
    public void loadDeliveryOptions() {
        // The list is empty while the delivery options load.
        pickUpRecycler.setAdapter(new LocalPickUpAdapter(getSafeContext(), new ArrayList<>()));
        PickUpLocationsCallback callback = new PickUpLocationsCallback(this);
        ShopRequests.fetchDeliveryOptions(getSafeContext(), (success, values) -> {
            List<PickUpLocation> locations = new ArrayList<>();
            // On failure, or when "pick_up_locations" is missing, the list stays empty.
            JSONArray found = success ? ((JSONObject) values[0]).optJSONArray("pick_up_locations") : null;
            for (int i = 0; found != null && i < found.length(); i++) {
                PickUpLocation location = new PickUpLocation();
                location.setId(found.optJSONObject(i).optString("id"));
                location.setName(found.optJSONObject(i).optString("name"));
                location.setAddress(found.optJSONObject(i).optString("address"));
                locations.add(location);
            }
            // A successful answer with no locations is still reported as false.
            callback.onResult(!locations.isEmpty(), locations);
        });
    }

    /** Loads the countries the shop ships to (ShippingRatesCallback limits the picker to them). */
    public void refreshShipping() {
        ShopRequests.fetchShipsToCountries(new ShippingRatesCallback(this, 0));
    }

    /** Sends the step again after a lost connection. */
    public void retryRequest() {
        submitShipping();
    }

    /**
     * Continue: the e-mail goes onto the checkout (checkoutEmailUpdateV2; its answer continues
     * here), then the address, which needs a first and a last name (checkoutShippingAddressUpdateV2,
     * answered by ShippingRatesCallback).
     */
    public void submitShipping() {
        new ShippingUiTask(this, 0).run();
        String email = emailInput.getText().toString().trim();
        // The e-mail is sent again when it was never saved, or when the field differs from the
        // stored preference. If the preference is unset, it is always sent.
        if (!emailSaved || !email.equals(BelritoApplication.instance.preferences.getString("email", null))) {
            // Cleared so that an e-mail changed after saving must be saved again.
            emailSaved = false;
            ShopRequests.sendMutation(Storefront.a(AppUtils.getContextDirectives(), new StringArgumentRequest(email, 5)), new EmailCallback(this)::onResult);
            // The address step continues once EmailCallback calls submitShipping again.
            return;
        }
        String[] name = nameInput.getText().toString().trim().split(" ", 2);
        // "Ann" gives one part and shows the warning. "Ann Lee" passes.
        if (name.length < 2) {
            // the address needs a last name
            new ShippingWarningRunnable(this, 2).run();
            return;
        }
        Storefront.MailingAddressInput input = addressInput(name, countryCode);
        ShippingRatesCallback saved = new ShippingRatesCallback(this, 1);
        ShopRequests.sendMutation(ShopRequests.buildCheckoutRequest(input), (success, values) -> {
            if (success) {
                // the answer is the checkout; the callback takes its address
                BelritoApplication.instance.setCheckout((Storefront.Checkout) values[0]);
                saved.onResult(true, new Object[]{((Storefront.Checkout) values[0]).e("shippingAddress")});
            } else {
                saved.onResult(false, values);
            }
        });
    }

    /** The basket is checked out as a cart (no Storefront checkout object yet). */
    public boolean isCartCheckout() {
        return BelritoApplication.instance.checkout == null;
    }

    /** Takes the picked shipping rate; continuing is possible from then on. */
    public void handleShippingItem(Storefront.ShippingRate shippingRate) {
        selectedShippingRate = shippingRate;
        // A rate may be picked before the view exists.
        if (continueButton != null) {
            continueButton.setEnabled(true);
        }
    }

    /** The regions of the selected country: the state field shows only for countries that have states. */
    public void setRegionData(CountryRegionData regionData) {
        this.regionData = regionData;
        // The same country leaves the picker, countryCode and countryName as they were.
        if (regionData != null && countryPicker != null && !regionData.countryCode.equals(countryPicker.countryCode)) {
            countryPicker.setDefaultCountryUsingNameCode(regionData.countryCode);
            countryCode = regionData.countryCode;
            countryName = regionData.countryName;
        }
        if (provinceInput != null) {
            // A hidden province keeps its text, and addressInput still sends it.
            provinceInput.setVisibility(regionData != null && regionData.hasStates ? View.VISIBLE : View.GONE);
        }
    }
}
