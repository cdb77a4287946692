package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Amounts are held as doubles; totalCollection is stored, not summed from the others here.
 */
public class ChargeTotals {

    @SerializedName("chcn")
    public double cashCollection;

    @SerializedName("cdcn")
    public double cardCollection;

    @SerializedName("cecn")
    public double chequeCollection;

    @SerializedName("tlcn")
    public double totalCollection;
}
