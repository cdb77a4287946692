package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Key tldt is also TaxBreakdown.totalDiscount; each amount pairs with a Ct field.
 */
public class DiscountTotals {

    @SerializedName("tldt")
    public double totalDiscount;

    @SerializedName("tldtct")
    public double totalDiscountCt;

    @SerializedName("pldt")
    public double paidDiscount;

    @SerializedName("pldtct")
    public double paidDiscountCt;

    @SerializedName("ondt")
    public double onlineDiscount;

    @SerializedName("ondtct")
    public double onlineDiscountCt;
}
