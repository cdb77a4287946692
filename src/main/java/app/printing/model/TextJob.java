/*
 * Decoded for code 65648, carrying plain text read from "bc".
 */
package app.printing.model;

import com.google.gson.annotations.SerializedName;

public class TextJob extends PrintJob {

    @SerializedName("bc")
    public String text;

    protected TextJob() {
        super(0);
    }

}
