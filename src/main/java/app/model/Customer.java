/*
 * Stores the signed-in customer as a Realm record keyed by customerId, with contact fields and the
 * access token plus its expiry date; all members are plain accessors.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The logged-in Shopify customer and its access token, stored in Realm.
 */
public class Customer extends RealmObject {
    /**
     * Primary key, so there is one record per customer id.
     */
    @PrimaryKey
    private String customerId;
    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    /**
     * The token and its expiry are stored side by side, but nothing here compares the date with
     * the current time, so callers decide whether the token is still usable.
     */
    private String accessToken;
    /**
     * A plain Date with no null check; a missing expiry is kept as null.
     */
    private Date accessTokenExpiresAt;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Date getAccessTokenExpiresAt() {
        return accessTokenExpiresAt;
    }

    public void setAccessTokenExpiresAt(Date accessTokenExpiresAt) {
        this.accessTokenExpiresAt = accessTokenExpiresAt;
    }
}
