package billing.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Each total pairs with a Ct field; costSummaries may be null while the doubles default to 0.0.
 */
public class SubtotalSummary {

    @SerializedName("tlss")
    public double totalSales;

    @SerializedName("tlssct")
    public double totalSalesCt;

    @SerializedName("tliess")
    public double totalItemExcess;

    @SerializedName("tliessct")
    public double totalItemExcessCt;

    @SerializedName("tlrlss")
    public double totalRelatedLoss;

    @SerializedName("tlrlssct")
    public double totalRelatedLossCt;

    @SerializedName("tlrnss")
    public double totalRelatedNet;

    @SerializedName("tlrnssct")
    public double totalRelatedNetCt;

    @SerializedName("csts")
    public List<StatusEntry> costSummaries;
}
