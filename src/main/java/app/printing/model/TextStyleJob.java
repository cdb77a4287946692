/*
 * Decoded for code 65552, carrying text plus integer align, font size and style values; each
 * integer is 0 when its key is absent.
 */
package app.printing.model;

import com.google.gson.annotations.SerializedName;

public class TextStyleJob extends PrintJob {

    @SerializedName("a")
    public int align;
    @SerializedName("fs")
    public int fontSize;
    @SerializedName("td")
    public int style;
    @SerializedName("tx")
    public String text;

    protected TextStyleJob() {
        super(0);
    }

}
