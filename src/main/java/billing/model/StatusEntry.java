/*
 * One status with its time-span value and count, listed by SubtotalSummary under csts.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class StatusEntry {

    @SerializedName("st")
    public String status;

    @SerializedName("tsc")
    public double timeSpanCount;

    @SerializedName("ts")
    public double timeSpan;
}
