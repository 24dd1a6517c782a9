package tracking;

import com.google.gson.annotations.SerializedName;

/** Properties of the "Log Into Account" event. */
public final class LoginProperties {
    @SerializedName("Platform")
    public final String platform = "ANDROID";
    /**
     * A constant: this log-in event always reports email as the method.
     */
    @SerializedName("Method")
    public final String method = "email";
}
