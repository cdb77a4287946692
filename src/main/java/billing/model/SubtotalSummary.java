package billing.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Each amount pairs with a Count field; salesTypes may be null while the doubles default to 0.0.
 */
public class SubtotalSummary {

    @SerializedName("tlss")
    public double totalSalesAmount;

    @SerializedName("tlssct")
    public double totalSalesCount;

    @SerializedName("tliess")
    public double invoiceSalesAmount;

    @SerializedName("tliessct")
    public double invoiceSalesCount;

    @SerializedName("tlrlss")
    public double retailAmount;

    @SerializedName("tlrlssct")
    public double retailCount;

    @SerializedName("tlrnss")
    public double returnAmount;

    @SerializedName("tlrnssct")
    public double returnCount;

    @SerializedName("csts")
    public List<StatusEntry> salesTypes;
}
