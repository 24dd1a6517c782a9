/*
 * Reads the stored customer from the default Realm once, in the constructor, and copies five of
 * its fields into public strings that Gson writes under the "$"-prefixed keys of their
 * annotations.
 */
package tracking;

import com.google.gson.annotations.SerializedName;

import app.callback.RealmQueries;
import app.model.Customer;
import io.realm.Realm;

/** The signed-in customer as Klaviyo customer properties (empty for a guest). */
public final class CustomerProps {
    @SerializedName("$id")
    public String id;
    @SerializedName("$email")
    public String email;
    @SerializedName("$first_name")
    public String firstName;
    @SerializedName("$last_name")
    public String lastName;
    @SerializedName("$phone_number")
    public String phone;

    public CustomerProps() {
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        // With no stored customer, every field stays null and Gson's default output omits them
        // all, giving {}.
        if (customer != null) {
            id = customer.getCustomerId();
            email = customer.getEmail();
            firstName = customer.getFirstName();
            lastName = customer.getLastName();
            phone = customer.getPhone();
        }
    }
}
