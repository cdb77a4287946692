package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Key chcn is shared with ChargeTotals.chargeCount; primitives read 0.0 when unset.
 */
public class ChargeAmounts {

    @SerializedName("offd")
    public double offerDiscount;

    @SerializedName("chcn")
    public double chargeCount;

    @SerializedName("chin")
    public double chargeInterest;

    @SerializedName("pyot")
    public double payoutTotal;

    @SerializedName("chot")
    public double chargeOther;

    @SerializedName("chorst")
    public double chargeRest;
}
