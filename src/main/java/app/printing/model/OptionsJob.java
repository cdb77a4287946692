/*
 * Decoded for code 65584, carrying a flag and a separator character.
 */
package app.printing.model;

import com.google.gson.annotations.SerializedName;

public class OptionsJob extends PrintJob {

    @SerializedName("c")
    public final boolean enabled;
    @SerializedName("d")
    public char separator;

    /**
     * Sets the matching type code, plus the defaults that are kept when "c" or "d" is absent from
     * the JSON.
     */
    public OptionsJob() {
        super(65584);
        this.enabled = false;
        this.separator = '\0';
    }
}
