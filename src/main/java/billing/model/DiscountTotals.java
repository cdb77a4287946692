package billing.model;

import b.b.c.b0.b_2;

/**
 * Key tldt is also TaxBreakdown.totalDiscount; each amount pairs with a Ct field.
 */
public class DiscountTotals {

    @b_2("tldt")
    public double totalDiscount;

    @b_2("tldtct")
    public double totalDiscountCt;

    @b_2("pldt")
    public double paidDiscount;

    @b_2("pldtct")
    public double paidDiscountCt;

    @b_2("ondt")
    public double onlineDiscount;

    @b_2("ondtct")
    public double onlineDiscountCt;
}
