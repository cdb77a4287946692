/*
 * Holds one transaction as Gson maps it. It has id and sequence numbers, and the codes and names
 * of those who originated, created and validated it. It also nests seven totals objects for sales,
 * cash, collections, settlement, discounts, voids and subtotals.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class TransactionRecord {

    /**
     * Primitive long, unlike the boxed ids in the other records, so an absent key reads 0 rather
     * than null; sequenceId behaves the same.
     */
    @SerializedName("id")
    public long transactionId;

    @SerializedName("ot")
    public String ownerType;

    @SerializedName("seid")
    public int sequenceId;

    @SerializedName("crdrid")
    public String creditDebitId;

    @SerializedName("cr")
    public String creditRef;

    @SerializedName("ogde")
    public String originCode;

    @SerializedName("odby")
    public String originatedBy;

    @SerializedName("cgde")
    public String categoryCode;

    @SerializedName("cdby")
    public String createdBy;

    @SerializedName("vdby")
    public String validatedBy;

    @SerializedName("bsde")
    public String baseCode;

    /**
     * Each nested object stays null when its key is absent, while its own primitive fields default
     * to 0.
     */
    @SerializedName("sssy")
    public TaxBreakdown summaryStatus;

    @SerializedName("chdt")
    public ChargeAmounts chargeData;

    @SerializedName("ctsy")
    public ChargeTotals contactSummary;

    @SerializedName("pesc")
    public SettlementTotals pricing;

    @SerializedName("dtds")
    public DiscountTotals discountDetails;

    @SerializedName("blvdat")
    public BaseValueTotals baseValues;

    @SerializedName("sstesc")
    public SubtotalSummary subtotalSummary;
}
