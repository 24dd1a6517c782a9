/*
 * Builds the account screen in code: an e-mail label, first and last name fields, and buttons to
 * save, to open the address chooser for MY_ACCOUNT, and to delete the account after a question
 * dialog. On each resume, it shows the customer stored in Realm. For a stored customer, it also
 * re-reads the customer from the Storefront and passes the answer to saved, which writes it back
 * to Realm and shows it again. Saving sends a customerUpdate mutation with the trimmed names and
 * reuses the same saved path. Deleting sends the stored customer's details to the backend's
 * deleteAccount.
 */
package com.belrito.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import app.callback.AlertDialogHelper;
import app.callback.RealmQueries;
import app.model.Customer;
import app.res.R;
import app.shopify.CustomerInfoCallback;
import app.shopify.ShopRequests;
import app.shopify.StorefrontAnswerCallback;
import app.support.SdkCallbacks;
import io.realm.Realm;
import io.swagger.client.api.ConfigEndpointsApi;
import io.swagger.client.model.CustomerInfoRequestDto;

/**
 * The account screen: the logged-in customer's name (editable, customerUpdate) and e-mail, read
 * again from the Storefront; its addresses; deleting the account (the backend's deleteAccount,
 * then logged out: app.tasks.ActionTask).
 */
public class CommonProfileFragment extends BelritoBaseFragment {

    /** Request code of the screens the account screen opens. */
    public static final int REQUEST_CODE = 700;

    public TextView emailView;
    public EditText firstNameInput;
    public EditText lastNameInput;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = column();
        emailView = new TextView(getSafeContext());
        column.addView(emailView);
        firstNameInput = field(column, getString(R.string.profile_hint_first_name));
        lastNameInput = field(column, getString(R.string.profile_hint_last_name));
        button(column, R.string.profile_button_save).setOnClickListener(v -> updateProfile());
        button(column, R.string.profile_button_addresses).setOnClickListener(v -> startActivityForResult(
                new Intent(getSafeContext(), CommonChooseAdressActivity.class).putExtra("from", "MY_ACCOUNT"), REQUEST_CODE));
        // The click only opens the question dialog, with OK and Cancel labels. deleteAccount is
        // handed to that dialog rather than called here.
        button(column, R.string.profile_button_delete_account).setOnClickListener(v -> new AlertDialogHelper(getSafeContext())
                .showQuestionDialog(getString(R.string.profile_button_delete_account), getString(R.string.profile_alert_message_delete_account),
                        this::deleteAccount, getString(R.string.button_title_ok), getString(R.string.button_title_cancel)));
        return scrolling(column);
    }

    private Button button(LinearLayout column, int text) {
        Button button = new Button(getSafeContext());
        button.setText(text);
        column.addView(button);
        return button;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored customer is shown first so the fields fill at once. With no stored customer,
        // the fields are cleared and nothing is fetched.
        show(RealmQueries.getCustomer(Realm.getDefaultInstance()));
        if (RealmQueries.getCustomer(Realm.getDefaultInstance()) == null) {
            return;
        }
        // The stored customer's own fields again (SdkCallbacks.CUSTOMER: customer(customerAccessToken)).
        Storefront.QueryRootQuery query = Storefront.c(AppUtils.getContextDirectives(), SdkCallbacks.CUSTOMER);
        BelritoApplication.instance.getGraphClient().c(query).e(new StorefrontAnswerCallback(query, (success, values) -> {
            // The answer is used only when its first value is a Storefront customer and the
            // fragment still has an activity, because saved posts to that activity.
            if (success && values[0] instanceof Storefront.Customer && getActivity() != null) {
                saved((Storefront.Customer) values[0]);
            }
        }));
    }

    /**
     * A missing customer, or a missing field, shows as empty text.
     */
    private void show(Customer customer) {
        emailView.setText(customer == null ? "" : nullToEmpty(customer.getEmail()));
        firstNameInput.setText(customer == null ? "" : nullToEmpty(customer.getFirstName()));
        lastNameInput.setText(customer == null ? "" : nullToEmpty(customer.getLastName()));
    }

    private void saved(Storefront.Customer customer) {
        getActivity().runOnUiThread(() -> {
            // The id and the other customer fields are stored first. The screen is then redrawn
            // from Realm, not from the answer, so it shows what was stored.
            AppUtils.saveCustomerInfo(customer.getId().a, customer.o(), customer.p(), customer.n(), customer.q());
            show(RealmQueries.getCustomer(Realm.getDefaultInstance()));
        });
    }

    /** customerUpdate with the edited name (app.callback2.CallbackDispatcher). */
    public void updateProfile() {
        Storefront.CustomerUpdateInput input = new Storefront.CustomerUpdateInput();
        // Both names are trimmed before they are put on the update input.
        input.a = q9.Input.c(firstNameInput.getText().toString().trim());
        input.i = q9.Input.c(lastNameInput.getText().toString().trim());
        ShopRequests.sendMutation(Storefront.a(AppUtils.getMutationArguments(),
                new app.callback2.CallbackDispatcher(AppUtils.getCustomerToken(), input)), (success, values) -> {
            // Nothing happens once the fragment has left its activity. On success, the answer goes
            // through saved, which runs on the UI thread itself.
            if (getActivity() == null) {
                return;
            }
            if (success && values[0] instanceof Storefront.Customer) {
                saved((Storefront.Customer) values[0]);
            } else {
                // The error shown is the first value's text when there is one, otherwise the
                // generic string. A failure with no values shows ann_error_has_occured.
                getActivity().runOnUiThread(() -> AppUtils.showErrorMessage(getSafeContext(),
                        values.length > 0 && values[0] != null ? values[0].toString() : getString(R.string.ann_error_has_occured)));
            }
        });
    }

    /** Asks the backend to delete the customer's account; its answer logs out (app.tasks.ActionTask). */
    public void deleteAccount() {
        // With no stored customer, every request field is null and the request is still sent.
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        CustomerInfoRequestDto request = new CustomerInfoRequestDto();
        request.setCustomerId(customer == null ? null : customer.getCustomerId());
        request.setEmail(customer == null ? null : customer.getEmail());
        request.setFirstName(customer == null ? null : customer.getFirstName());
        request.setLastName(customer == null ? null : customer.getLastName());
        new ConfigEndpointsApi(BelritoApplication.instance.apiClient).deleteAccount(request,
                new CustomerInfoCallback(request, "deleteAccount", new app.handlers.FragmentResultCallback(this)));
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
