/*
 * Decoded for code 65664, holding a separator plus arrays of cell texts, alignments and width
 * ratios; each array stays null when its key is missing.
 */
package app.printing.model;

import com.google.gson.annotations.SerializedName;

public class ValuesJob extends PrintJob {

    @SerializedName("vs")
    public char separator;
    @SerializedName("cc")
    public String[] cellTexts;
    @SerializedName("ca")
    public int[] alignments;
    @SerializedName("cr")
    public double[] widthRatios;

    protected ValuesJob() {
        super(0);
    }

}
