/*
 * Holds the old and new language of a change; Gson writes each field under the key named in its
 * SerializedName annotation.
 */
package app.tracking;

import com.google.gson.annotations.SerializedName;

/** Properties of the "Language Changed" event. */
public final class LanguageChangeProperties {
    @SerializedName("PreviousLanguage")
    public final String previousLanguage;
    @SerializedName("Language")
    public final String language;

    public LanguageChangeProperties(String previousLanguage, String language) {
        this.previousLanguage = previousLanguage;
        this.language = language;
    }
}
