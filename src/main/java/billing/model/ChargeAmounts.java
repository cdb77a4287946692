/*
 * Carries six cash-drawer amounts as JSON-mapped doubles; TransactionRecord holds one under key
 * chdt.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Key chcn is shared with ChargeTotals.cashCollection; primitives read 0.0 when unset.
 */
public class ChargeAmounts {

    @SerializedName("offd")
    public double openingFund;

    @SerializedName("chcn")
    public double cashCollection;

    @SerializedName("chin")
    public double cashIn;

    @SerializedName("pyot")
    public double payOut;

    @SerializedName("chot")
    public double cashOut;

    /**
     * Stored as sent; nothing here derives it from the other five amounts.
     */
    @SerializedName("chorst")
    public double cashOverShort;
}
