package io.swagger.client.model;

/**
 * A log-in to the backend: by customer (access token or e-mail), by device with its push token,
 * or with a preview code.
 */
public class AuthenticateDto {

    /**
     * Write-only: there are no getters, and a field left unset stays null in the request.
     */
    private String customerAccessToken;
    private String email;
    private String deviceId;
    private String pushToken;
    private String previewCode;

    public void setCustomerAccessToken(String customerAccessToken) {
        this.customerAccessToken = customerAccessToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The push token travels with deviceId so that the device log-in can register it.
     */
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setPreviewCode(String previewCode) {
        this.previewCode = previewCode;
    }
}
