package billing.model;

import b.b.c.b0.b_2;

public class TransactionRecord {

    /**
     * transactionId and sequenceId are primitives, so unset they read 0.
     */
    @b_2("id")
    public long transactionId;

    @b_2("ot")
    public String ownerType;

    @b_2("seid")
    public int sequenceId;

    @b_2("crdrid")
    public String creditDebitId;

    @b_2("cr")
    public String creditRef;

    @b_2("ogde")
    public String originCode;

    @b_2("odby")
    public String originatedBy;

    @b_2("cgde")
    public String categoryCode;

    @b_2("cdby")
    public String createdBy;

    @b_2("vdby")
    public String validatedBy;

    @b_2("bsde")
    public String baseCode;

    /**
     * Nested summaries are references and may each be null; check before reading their fields.
     */
    @b_2("sssy")
    public TaxBreakdown summaryStatus;

    @b_2("chdt")
    public ChargeAmounts chargeData;

    @b_2("ctsy")
    public ChargeTotals contactSummary;

    @b_2("pesc")
    public SettlementTotals pricing;

    @b_2("dtds")
    public DiscountTotals discountDetails;

    @b_2("blvdat")
    public BaseValueTotals baseValues;

    @b_2("sstesc")
    public SubtotalSummary subtotalSummary;
}
