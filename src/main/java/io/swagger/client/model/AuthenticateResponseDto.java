package io.swagger.client.model;

/** The token a log-in answers with. */
public class AuthenticateResponseDto {

    /**
     * Only deserialization fills this field; there is no setter.
     */
    private String token;

    public String getToken() {
        return token;
    }

    /** Same as {@link #getToken()}. */
    public String b() {
        return token;
    }
}
