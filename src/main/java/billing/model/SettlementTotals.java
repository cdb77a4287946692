/*
 * Holds monthly sales figures as Gson maps them: a target, month-to-date amounts with and without
 * tax, an average per sale, a target-met value and a sale count.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class SettlementTotals {

    @SerializedName("mysstt")
    public double monthlySalesTarget;

    @SerializedName("mhtode")
    public double monthToDateTaxInc;

    @SerializedName("aeprss")
    public double averagePerSale;

    @SerializedName("mhtodeectx")
    public double monthToDateTaxExc;

    @SerializedName("mhttmx")
    public double monthlyTargetMet;

    @SerializedName("tlss")
    public int totalSalesCount;
}
