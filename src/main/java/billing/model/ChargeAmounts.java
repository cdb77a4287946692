package billing.model;

import b.b.c.b0.b_2;

/**
 * Key chcn is shared with ChargeTotals.chargeCount; primitives read 0.0 when unset.
 */
public class ChargeAmounts {

    @b_2("offd")
    public double offerDiscount;

    @b_2("chcn")
    public double chargeCount;

    @b_2("chin")
    public double chargeInterest;

    @b_2("pyot")
    public double payoutTotal;

    @b_2("chot")
    public double chargeOther;

    @b_2("chorst")
    public double chargeRest;
}
