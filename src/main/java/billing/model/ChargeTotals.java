package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Counts are held as doubles; totalCount is stored, not summed from the others here.
 */
public class ChargeTotals {

    @SerializedName("chcn")
    public double chargeCount;

    @SerializedName("cdcn")
    public double debitCount;

    @SerializedName("cecn")
    public double creditCount;

    @SerializedName("tlcn")
    public double totalCount;
}
