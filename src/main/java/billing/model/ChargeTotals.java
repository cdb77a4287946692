package billing.model;

import b.b.c.b0.b_2;

/**
 * Counts are held as doubles; totalCount is stored, not summed from the others here.
 */
public class ChargeTotals {

    @b_2("chcn")
    public double chargeCount;

    @b_2("cdcn")
    public double debitCount;

    @b_2("cecn")
    public double creditCount;

    @b_2("tlcn")
    public double totalCount;
}
