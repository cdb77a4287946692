/*
 * Decoded for code 65568; the constructor stores that code and a feedLineCount of 1, which is kept
 * when "r" is absent.
 */
package app.printing.model;

import com.google.gson.annotations.SerializedName;

public class FlagJob extends PrintJob {

    @SerializedName("r")
    public final int feedLineCount;

    public FlagJob() {
        super(65568);
        this.feedLineCount = 1;
    }

}
