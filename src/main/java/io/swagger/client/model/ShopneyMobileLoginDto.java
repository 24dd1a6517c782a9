package io.swagger.client.model;

/** The store owner's log-in for preview mode. */
public class ShopneyMobileLoginDto {

    /**
     * Write-only body: the password is only set here, never read back.
     */
    private String email;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
