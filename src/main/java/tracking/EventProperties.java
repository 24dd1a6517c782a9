package tracking;

import com.google.gson.annotations.SerializedName;

/** Properties of a plain app event: where it happened. */
public final class EventProperties {
    /**
     * A constant, so every plain event is tagged as sent from Android.
     */
    @SerializedName("Platform")
    public final String platform = "ANDROID";
}
