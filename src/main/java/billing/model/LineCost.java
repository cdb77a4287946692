/*
 * A lighter item row of id, name, quantity and costs that TaxLedger lists. Its totalCost key is
 * spelled out in full rather than shortened.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class LineCost {

    @SerializedName("id")
    public Long itemId;

    @SerializedName("in")
    public String itemName;

    @SerializedName("q")
    public Double quantity;

    @SerializedName("uc")
    public Double unitCost;

    @SerializedName("totalCost")
    public Double totalCost;
}
