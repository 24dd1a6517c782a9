/*
 * Carries out one of fifteen unrelated tasks, chosen by the caseId its constructor fixes. The
 * tasks include filling the shipping form from a saved address or an address input, and saving a
 * product, variant or list to Realm before reporting back. Others map a collection's products,
 * apply showcase or initial-config data, start a chat session, show an info dialog or reload a
 * filtered category list. Callers build it with the pair of objects one task needs and hand it to
 * a thread to run. Each run() performs exactly one branch and returns.
 */
package app.callback2;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import app.callback.AlertDialogHelper;
import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.category.CategoryFilterHandler;
import q9.Input;
import app.loader.LoadCallback;
import app.model.AppNotice;
import app.model.AppSession;
import app.model.CountryRegionData;
import app.model.Customer;
import app.model.Product;
import app.model.SearchParams;
import app.model.SelectedCountry;
import app.model.VariantModel;
import app.res.R;
import app.shopify.InitialConfigCallback;
import app.shopify.ProductsLoadedCallback;
import app.shopify.CompletionCallback;
import app.shopify.ResponseCallback;
import app.shopify.ProductHelper;
import app.ui.listeners.FilterActionClickListener;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.uxcam.internals.fn;
import com.uxcam.internals.fs;
import com.uxcam.internals.ft;

import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.ApiException;
import io.swagger.client.api.ChatEndpointsApi;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.PdpRichTextResponseDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Multi-purpose Runnable; each constructor fixes caseId and stores its two arguments in first
 * and second, and run() casts them back by case. Those casts only hold when the matching
 * constructor was used.
 */
public final class ShippingUiRunnable implements Runnable {

    /**
     * Set only by the constructors, each to a different value from 0 to 14, so every value has
     * exactly one constructor and one branch in run().
     */
    public final int caseId;

    public ShippingUiRunnable(Context context, AppNotice notice) {
        this.caseId = 8;
        this.first = context;
        this.second = notice;
    }

    public ShippingUiRunnable(InitialConfigCallback configCallback, InitialDataConfigDto config) {
        this.caseId = 5;
        this.first = configCallback;
        this.second = config;
    }

    public ShippingUiRunnable(CompletionCallback resultCallback, PdpRichTextResponseDto response) {
        this.caseId = 2;
        this.first = resultCallback;
        this.second = response;
    }

    public ShippingUiRunnable(ProductHelper.ShowcaseApiCallback showcaseCallback, List items) {
        this.caseId = 4;
        this.first = showcaseCallback;
        this.second = items;
    }

    public ShippingUiRunnable(AlertDialogHelper dialogHelper, String text) {
        this.caseId = 6;
        this.first = dialogHelper;
        this.second = text;
    }

    public ShippingUiRunnable(CommonShippingFragment commonShippingFragment, com.shopify.buy3.Storefront.MailingAddress address) {
        this.caseId = 0;
        this.first = commonShippingFragment;
        this.second = address;
    }

    public ShippingUiRunnable(CommonShippingFragment commonShippingFragment, com.shopify.buy3.Storefront.MailingAddressInput addressInput) {
        this.caseId = 1;
        this.first = commonShippingFragment;
        this.second = addressInput;
    }

    public ShippingUiRunnable(com.shopify.buy3.Storefront.Collection result, LoadCallback loadCallback) {
        this.caseId = 3;
        this.first = result;
        this.second = loadCallback;
    }

    public ShippingUiRunnable(fn session, String value) {
        this.caseId = 13;
        this.first = session;
        this.second = value;
    }

    public ShippingUiRunnable(fs session, ft details) {
        this.caseId = 14;
        this.first = session;
        this.second = details;
    }

    public ShippingUiRunnable(CategoryFilterHandler filterHandler, SearchParams searchParams) {
        this.caseId = 12;
        this.first = filterHandler;
        this.second = searchParams;
    }

    public ShippingUiRunnable(String cartToken, ResponseCallback resultCallback) {
        this.caseId = 7;
        this.first = cartToken;
        this.second = resultCallback;
    }

    public ShippingUiRunnable(ArrayList list, CompletionCallback resultCallback) {
        this.caseId = 11;
        this.first = list;
        this.second = resultCallback;
    }

    public ShippingUiRunnable(VariantModel variantModel, CompletionCallback resultCallback) {
        this.caseId = 10;
        this.first = variantModel;
        this.second = resultCallback;
    }

    public ShippingUiRunnable(Product product, CompletionCallback resultCallback) {
        this.caseId = 9;
        this.first = product;
        this.second = resultCallback;
    }

    /**
     * Hold the constructor's two arguments in the order given; their real types are known only
     * through caseId.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        // Starts empty so that case 1 writes an empty email when neither source has one.
        String str = "";
        switch (this.caseId) {
            case 0:
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.first;
                com.shopify.buy3.Storefront.MailingAddress address = (com.shopify.buy3.Storefront.MailingAddress) this.second;
                Objects.requireNonNull(commonShippingFragment);
                // Each field is written only when the address has a value for it, so form fields
                // without a counterpart keep whatever text they already had.
                if (address.q() != null) {
                    commonShippingFragment.companyInput.setText(address.q());
                }
                if (address.n() != null) {
                    commonShippingFragment.address1Input.setText(address.n());
                }
                if (address.o() != null) {
                    commonShippingFragment.address2Input.setText(address.o());
                }
                if (address.p() != null) {
                    commonShippingFragment.cityInput.setText(address.p());
                }
                // The country code is written to the fragment and to the static
                // SelectedCountry.code, and then the picker is set from it. countryName is read
                // back from the picker only after that step, so the shown name matches the chosen
                // code.
                if (address.r() != null) {
                    CommonShippingFragment commonShippingFragment2 = (CommonShippingFragment) this.first;
                    String code = address.s().toString();
                    commonShippingFragment2.countryCode = code;
                    SelectedCountry.code = code;
                    commonShippingFragment2.countryPicker.setDefaultCountryUsingNameCode(commonShippingFragment2.countryCode);
                    commonShippingFragment2.countryName = commonShippingFragment2.countryPicker.getDefaultCountryName();
                    commonShippingFragment2.setRegionData(new CountryRegionData(commonShippingFragment2.getContext(), commonShippingFragment2.countryCode.replace("İ", "I")));
                    commonShippingFragment2.countryInput.setText(commonShippingFragment2.countryName);
                }
                if (address.y() != null) {
                    commonShippingFragment.zipInput.setText(address.y());
                }
                if (address.v() != null) {
                    // The cap-words input type is set before the name text is written.
                    commonShippingFragment.nameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    commonShippingFragment.nameInput.setText(address.v());
                }
                if (address.x() != null) {
                    commonShippingFragment.provinceInput.setText(address.x());
                }
                if (address.w() != null) {
                    commonShippingFragment.phoneInput.setText(address.w());
                    return;
                }
                return;
            case 1:
                CommonShippingFragment commonShippingFragment3 = (CommonShippingFragment) this.first;
                com.shopify.buy3.Storefront.MailingAddressInput addressInput = (com.shopify.buy3.Storefront.MailingAddressInput) this.second;
                Objects.requireNonNull(commonShippingFragment3);
                // Email order of precedence: a signed-in (non-guest) customer's own email, then
                // the stored email preference, then the empty string. For example, in guest mode
                // the preference is used even when a customer record exists.
                Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
                if (!BelritoApplication.instance.guestMode && customer != null && !TextUtils.isEmpty(customer.getEmail())) {
                    str = customer.getEmail();
                } else if (!BelritoApplication.instance.preferences.getString("email", "").equals("")) {
                    str = BelritoApplication.instance.preferences.getString("email", "");
                }
                commonShippingFragment3.emailInput.setText(str);
                // With a null input only the email is filled. Each address part is wrapped in an
                // Input whose value is cast to CharSequence, and a null wrapper leaves that field
                // unchanged.
                if (addressInput != null) {
                    Input input = addressInput.a;
                    if (input != null) {
                        commonShippingFragment3.address1Input.setText((CharSequence) input.value);
                    }
                    Input input2 = addressInput.i;
                    if (input2 != null) {
                        commonShippingFragment3.address2Input.setText((CharSequence) input2.value);
                    }
                    Input input3 = addressInput.j;
                    if (input3 != null) {
                        commonShippingFragment3.cityInput.setText((CharSequence) input3.value);
                    }
                    Input input4 = addressInput.l;
                    if (input4 != null) {
                        Object rawCode = input4.value;
                        if (rawCode != null) {
                            // Unlike case 0, the region data is set here before the picker is
                            // updated. The raw value must be a String for this cast to hold.
                            String selectedCode = (String) rawCode;
                            SelectedCountry.code = selectedCode;
                            commonShippingFragment3.countryCode = selectedCode;
                            commonShippingFragment3.setRegionData(new CountryRegionData(commonShippingFragment3.getContext(), commonShippingFragment3.countryCode.replace("İ", "I")));
                            commonShippingFragment3.countryPicker.setDefaultCountryUsingNameCode(commonShippingFragment3.countryCode);
                            commonShippingFragment3.countryName = commonShippingFragment3.countryPicker.getDefaultCountryName();
                            commonShippingFragment3.countryInput.setText(commonShippingFragment3.countryName);
                        }
                    }
                    Input input5 = addressInput.q;
                    if (input5 != null) {
                        commonShippingFragment3.zipInput.setText((CharSequence) input5.value);
                    }
                    // The name is written only when both wrappers exist, joined with one space;
                    // for example, values first and last give "first last". A null value inside
                    // either wrapper is formatted as the text null.
                    if (!(addressInput.m == null || addressInput.n == null)) {
                        commonShippingFragment3.nameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                        commonShippingFragment3.nameInput.setText(String.format("%s %s", addressInput.m.value, addressInput.n.value));
                    }
                    Input input6 = addressInput.p;
                    if (input6 != null) {
                        commonShippingFragment3.provinceInput.setText((CharSequence) input6.value);
                    }
                    Input input7 = addressInput.o;
                    if (input7 != null) {
                        commonShippingFragment3.phoneInput.setText((CharSequence) input7.value);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ((CompletionCallback) this.first).onResult(true, ((PdpRichTextResponseDto) this.second).a());
                return;
            case 3:
                com.shopify.buy3.Storefront.Collection result = (com.shopify.buy3.Storefront.Collection) this.first;
                LoadCallback loadCallback = (LoadCallback) this.second;
                RealmList realmResults = new RealmList<>();
                // An empty product list completes the load at once with two nulls. Otherwise the
                // mapped products are merged into Realm, and loadCallback is not called here but
                // passed to ProductsLoadedCallback together with the still-empty realmResults.
                if (result.n().n().size() > 0) {
                    RealmList<Product> products = ProductMapper.mapProducts(result.n().n());
                    Realm.getDefaultInstance();
                    RealmQueries.mergeProducts(products, new ProductsLoadedCallback(result, realmResults, loadCallback));
                } else {
                    loadCallback.complete(null, null);
                }
                return;
            case 4:
                ProductHelper.ShowcaseApiCallback showcaseCallback = (ProductHelper.ShowcaseApiCallback) this.first;
                List items = (List) this.second;
                // The showcase entry is removed from pendingTasks before the items are applied.
                showcaseCallback.repository.pendingTasks.remove("showcase");
                showcaseCallback.repository.applyShowcase(items, true);
                return;
            case 5:
                InitialConfigCallback configCallback = (InitialConfigCallback) this.first;
                InitialDataConfigDto config = (InitialDataConfigDto) this.second;
                configCallback.owner.applyInitialData(config);
                return;
            case 6:
                AlertDialogHelper dialogHelper = (AlertDialogHelper) this.first;
                String text = (String) this.second;
                // The helper's context must be an Activity for this cast to hold.
                AppUtils.handleAction((Activity) dialogHelper.context, new app.handlers.UiFollowUpRunnable(dialogHelper), text);
                return;
            case 7:
                String cartToken = (String) this.first;
                ResponseCallback resultCallback3 = (ResponseCallback) this.second;
                try {
                    // An empty token ends the branch without calling the callback.
                    if (!TextUtils.isEmpty(cartToken)) {
                        Customer customer2 = RealmQueries.getCustomer(Realm.getDefaultInstance());
                        ChatEndpointsApi chatEndpointsApi = new ChatEndpointsApi(BelritoApplication.instance.apiClient);
                        // A new UUID goes out as the request-id header, and the same value is
                        // passed to ChatSessionCallback.
                        String uuid = UUID.randomUUID().toString();
                        chatEndpointsApi.apiClient.defaultHeaderMap.put("x-shopney-request-id", uuid);
                        chatEndpointsApi.apiClient.setAccessToken(cartToken);
                        // Guest mode sends no customer token. The email comes from the stored
                        // customer when one exists and from the preference otherwise, so a guest
                        // with a saved customer record still uses that record's email.
                        String customerToken = BelritoApplication.instance.guestMode ? null : AppUtils.getCustomerToken();
                        String email = customer2 == null ? BelritoApplication.instance.preferences.getString("email", "") : customer2.getEmail();
                        // Without an email no chat session can start: the callback reports the
                        // failure.
                        if (TextUtils.isEmpty(email)) {
                            resultCallback3.onResult(false);
                            return;
                        }
                        chatEndpointsApi.startChatSession(customerToken, null, null, null, null, email, new AppUtils.ChatSessionCallback(customerToken, uuid, resultCallback3));
                        return;
                    }
                    return;
                } catch (ApiException e) {
                    e.printStackTrace();
                    resultCallback3.onResult(false, e.getMessage());
                    return;
                }
            case 8:
                Context context = (Context) this.first;
                AppNotice notice = (AppNotice) this.second;
                // The builder gets the upper-cased info title and the notice's message.
                BelritoAlertDialogBuilder belritoAlertDialogBuilder = new BelritoAlertDialogBuilder(context, context.getString(R.string.alert_title_info).toUpperCase(), notice.getMessage(), null, null, R.drawable.alert_info, -1);
                // The dialog is shown before its button is styled, so getActionButton() is read
                // after show().
                belritoAlertDialogBuilder.show();
                belritoAlertDialogBuilder.getActionButton().setText(context.getString(R.string.button_title_ok).toUpperCase());
                belritoAlertDialogBuilder.getActionButton().setBackgroundColor(context.getResources().getColor(R.color.alert_info));
                // The button closes through FilterActionClickListener, which is given the builder,
                // and is made visible last.
                belritoAlertDialogBuilder.getActionButton().setOnClickListener(new FilterActionClickListener(belritoAlertDialogBuilder));
                belritoAlertDialogBuilder.getActionButton().setVisibility(View.VISIBLE);
                return;
            case 9:
                Product product = (Product) this.first;
                CompletionCallback resultCallback2 = (CompletionCallback) this.second;
                // Cases 9, 10 and 11 share one shape: save to Realm, then report success with the
                // same object that was saved.
                RealmQueries.saveProduct(product);
                resultCallback2.onResult(true, product);
                return;
            case 10:
                VariantModel variantModel = (VariantModel) this.first;
                CompletionCallback resultCallback22 = (CompletionCallback) this.second;
                RealmQueries.saveVariant(variantModel);
                resultCallback22.onResult(true, variantModel);
                return;
            case 11:
                ArrayList list = (ArrayList) this.first;
                CompletionCallback resultCallback23 = (CompletionCallback) this.second;
                RealmQueries.saveList(list);
                resultCallback23.onResult(true, list);
                return;
            case 12:
                CategoryFilterHandler filterHandler = (CategoryFilterHandler) this.first;
                SearchParams searchParams = (SearchParams) this.second;
                BaseListFragment baseListFragment = filterHandler.fragment;
                // searchParams is stored on the fragment first, and loadProducts below reads it
                // back from there.
                baseListFragment.searchParams = searchParams;
                if (baseListFragment.needsReload()) {
                    // viewMode is set to 0 for grid and 1 for list, from AppSession.useGridView(),
                    // before the reload starts.
                    if (AppSession.useGridView()) {
                        filterHandler.fragment.viewMode = 0;
                    } else {
                        filterHandler.fragment.viewMode = 1;
                    }
                    Theme1CategoryFragment theme1CategoryFragment = filterHandler.fragment;
                    theme1CategoryFragment.loadProducts(theme1CategoryFragment.progressBar, true, theme1CategoryFragment.searchParams, theme1CategoryFragment.quickSortListener);
                } else {
                    // Without a reload the list is only reset; the sort views are hidden on both
                    // paths.
                    filterHandler.fragment.resetList();
                }
                filterHandler.fragment.hideSortViews();
                return;
            case 13:
                fn.d((fn) this.first, (String) this.second);
                return;
            // Only the (fs, ft) constructor reaches this branch, since every other constructor
            // sets a caseId that has its own case.
            default:
                fs.a((fs) this.first, (ft) this.second);
                return;
        }
    }
}
