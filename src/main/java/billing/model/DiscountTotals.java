package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Key tldt is also TaxBreakdown.totalDiscount; each amount pairs with a Count field.
 */
public class DiscountTotals {

    @SerializedName("tldt")
    public double totalDiscountAmount;

    @SerializedName("tldtct")
    public double totalDiscountCount;

    @SerializedName("pldt")
    public double promotionalDiscountAmount;

    @SerializedName("pldtct")
    public double promotionalDiscountCount;

    @SerializedName("ondt")
    public double openDiscountAmount;

    @SerializedName("ondtct")
    public double openDiscountCount;
}
