/*
 * Lists the logged-in customer's saved Storefront addresses so one can be picked, added, made
 * default, edited or deleted; with from "pickUp" it also shows the pick-up list. The access token
 * read in onCreate is the shared state: loadAddresses needs it and does nothing without it.
 * loadAddresses runs on start, after a successful add (request 200) and after a default change,
 * and each run rebuilds the adapter's list from scratch.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.LocalPickUpAdapter;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.handlers.AddressClickHandler;
import app.handlers.ResultCallbackImpl;
import app.model.Customer;
import app.res.R;
import app.response.AbstractResponse;
import app.shopify.ShopRequests;
import io.realm.Realm;

/**
 * The customer's saved addresses (pick one, add one) and, when opened with
 * from = "pickUp", the store's pick-up locations. Extra "from": who opened it.
 */
public class CommonChooseAdressActivity extends BelritoBaseActivity {

    public String from;
    /** The logged-in customer's Storefront access token. */
    public String accessToken;
    /** The add button (disabled while a change is saved). */
    public View addButton;
    public View progressLayout;
    public RecyclerView addressRecycler;
    public RecyclerView pickUpRecycler;
    public AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_address);
        from = getIntent().getStringExtra("from");
        // Takes the first stored Customer in the default Realm; with no customer the token is null
        // and no addresses are ever loaded.
        Customer customer = Realm.getDefaultInstance().where(Customer.class).findFirst();
        accessToken = customer == null ? null : customer.getAccessToken();
        addButton = findViewById(R.id.addButton);
        progressLayout = findViewById(R.id.progressLayout);
        addressRecycler = findViewById(R.id.addressRecycler);
        pickUpRecycler = findViewById(R.id.pickUpRecycler);
        adapter = new AddressAdapter(this);
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));
        addressRecycler.setAdapter(adapter);
        // The add screen comes from AppUtils.getActivityClass("checkout", false); when that gives
        // null the button does nothing. It opens with from "addressAdd" under request 200.
        addButton.setOnClickListener(v -> {
            Class<?> checkout = AppUtils.getActivityClass("checkout", false);
            if (checkout != null) {
                startActivityForResult(new Intent(this, checkout).putExtra("from", "addressAdd"), 200);
            }
        });
        // The pick-up list starts with an empty LocalPickUpAdapter, and the delivery options
        // answer goes to ResultCallbackImpl.
        if ("pickUp".equals(from)) {
            pickUpRecycler.setVisibility(View.VISIBLE);
            pickUpRecycler.setLayoutManager(new LinearLayoutManager(this));
            pickUpRecycler.setAdapter(new LocalPickUpAdapter(this, new ArrayList<>()));
            ShopRequests.fetchDeliveryOptions(this, new ResultCallbackImpl(this));
        }
        loadAddresses();
    }

    /** Loads the customer's addresses from the Storefront into the list. */
    public void loadAddresses() {
        // With no token, or an empty one, the list keeps what it had and the progress cover is not
        // shown.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        // Asks for at most the first 50 addresses; the callback moves to the UI thread before any
        // view or the adapter is touched.
        StorefrontRequests.query("customer", "(customerAccessToken:" + StorefrontRequests.quote(accessToken) + ")",
                "addresses(first:50){edges{node{id,name,address1,address2,city,province,zip,country,phone}}}",
                (customer, error) -> runOnUiThread(() -> {
                    progressLayout.setVisibility(View.GONE);
                    // Cleared before the answer is read, so a failed or empty answer leaves the
                    // list empty rather than stale.
                    adapter.addresses.clear();
                    // Follows the query's addresses, edges, node nesting: a missing addresses or
                    // edges level yields no rows, and nodes that are not MailingAddress are
                    // skipped.
                    Object connection = customer == null ? null : customer.e("addresses");
                    Object edges = connection instanceof AbstractResponse ? ((AbstractResponse) connection).e("edges") : null;
                    if (edges instanceof List) {
                        for (Object edge : (List<?>) edges) {
                            Object node = ((AbstractResponse) edge).e("node");
                            if (node instanceof Storefront.MailingAddress) {
                                adapter.addresses.add((Storefront.MailingAddress) node);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The error is shown after the list is redrawn, so an error answer still
                    // leaves an empty list on screen.
                    if (error != null) {
                        AppUtils.showErrorMessage(this, error);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add leaves the list as it was.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            loadAddresses();
        }
    }

    /** The saved addresses: a tap picks one (result extra "address"); each can be made the default, edited or deleted. */
    public static class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

        public final CommonChooseAdressActivity activity;
        public final ArrayList<Storefront.MailingAddress> addresses = new ArrayList<>();

        public AddressAdapter(CommonChooseAdressActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public AddressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AddressHolder holder, int position) {
            Storefront.MailingAddress address = addresses.get(position);
            StringBuilder text = new StringBuilder();
            // Up to five parts of the address, one per line; null or empty parts are skipped
            // without blank lines, so two empty parts give three lines.
            for (String line : new String[]{address.v(), address.n(), address.o(), address.p(), address.r()}) {
                if (!TextUtils.isEmpty(line)) {
                    text.append(text.length() == 0 ? "" : "\n").append(line);
                }
            }
            holder.addressText.setText(text);
            // Whatever the answer, the cover is hidden and the whole list is fetched again, which
            // shows the cover once more while it loads.
            holder.itemView.findViewById(R.id.defaultButton).setOnClickListener(v -> {
                activity.progressLayout.setVisibility(View.VISIBLE);
                ShopRequests.sendCheckoutUpdate(address, (success, values) -> activity.runOnUiThread(() -> {
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.loadAddresses();
                }));
            });
            // Edit and delete share one handler class, told apart by the code: 0 for edit, 1 for
            // delete.
            holder.itemView.findViewById(R.id.editButton).setOnClickListener(new AddressClickHandler(this, address, 0));
            holder.itemView.findViewById(R.id.deleteButton).setOnClickListener(new AddressClickHandler(this, address, 1));
            // A tap on the row itself returns this address as extra "address" with RESULT_OK and
            // closes the screen.
            holder.itemView.setOnClickListener(v -> {
                activity.setResult(RESULT_OK, new Intent().putExtra("address", address));
                activity.finish();
            });
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }

        static class AddressHolder extends RecyclerView.ViewHolder {
            final TextView addressText;

            AddressHolder(View view) {
                super(view);
                addressText = view.findViewById(R.id.addressText);
            }
        }
    }
}
