/*
 * Holds gross, discount, rounding, net and total sales plus tax as stored doubles;
 * TransactionRecord carries it under sssy.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class TaxBreakdown {

    @SerializedName("gsss")
    public double grossSales;

    @SerializedName("rg")
    public double rounding;

    @SerializedName("tldt")
    public double totalDiscount;

    @SerializedName("ntss")
    public double netSales;

    @SerializedName("tlss")
    public double totalSales;

    @SerializedName("tx")
    public double tax;
}
