/*
 * Collects the customer id, email and first and last name for an account-deletion request; each
 * field has a setter and none has a getter, and any field left unset stays null.
 */
package io.swagger.client.model;

/** The customer an account-deletion request is about. */
public class CustomerInfoRequestDto {

    private String customerId;
    private String email;
    private String firstName;
    private String lastName;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
