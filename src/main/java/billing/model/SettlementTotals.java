package billing.model;

import b.b.c.b0.b_2;

public class SettlementTotals {

    @b_2("mysstt")
    public double paymentSettledTotal;

    @b_2("mhtode")
    public double paymentDueAmount;

    @b_2("aeprss")
    public double adjustedPaymentAmount;

    @b_2("mhtodeectx")
    public double paymentDueAdjusted;

    @b_2("mhttmx")
    public double paymentMaxAmount;

    /**
     * An int, unlike the doubles above, though key tlss is a double elsewhere.
     */
    @b_2("tlss")
    public int totalSettled;
}
