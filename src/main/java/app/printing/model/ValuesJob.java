package app.printing.model;

import com.google.gson.annotations.SerializedName;

public class ValuesJob extends PrintJob {

    /**
     * Gson reads this from a one-character JSON string; longer strings fail parsing.
     */
    @SerializedName("vs")
    public char mode;
    @SerializedName("cc")
    public String[] names;
    @SerializedName("ca")
    public int[] counts;
    @SerializedName("cr")
    public double[] ratios;

    protected ValuesJob() {
        super(0);
    }

}
