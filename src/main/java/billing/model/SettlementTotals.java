package billing.model;

import com.google.gson.annotations.SerializedName;

public class SettlementTotals {

    @SerializedName("mysstt")
    public double paymentSettledTotal;

    @SerializedName("mhtode")
    public double paymentDueAmount;

    @SerializedName("aeprss")
    public double adjustedPaymentAmount;

    @SerializedName("mhtodeectx")
    public double paymentDueAdjusted;

    @SerializedName("mhttmx")
    public double paymentMaxAmount;

    /**
     * An int, unlike the doubles above, though key tlss is a double elsewhere.
     */
    @SerializedName("tlss")
    public int totalSettled;
}
