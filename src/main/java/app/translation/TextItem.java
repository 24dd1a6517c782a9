package app.translation;

import com.google.gson.annotations.SerializedName;

/**
 * One word entry of a Weglot translate request: {"w": text, "t": type} (type 1 = plain text).
 */
public class TextItem {
    /**
     * Gson writes these fields under the keys "t" and "w".
     */
    @SerializedName("t")
    public int type;
    @SerializedName("w")
    public String text;
}
