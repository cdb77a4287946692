package billing.model;

import b.b.c.b0.b_2;

/**
 * All primitives; netSales and totalSales are stored, not derived here.
 */
public class TaxBreakdown {

    @b_2("gsss")
    public double grossSales;

    @b_2("rg")
    public double rounding;

    @b_2("tldt")
    public double totalDiscount;

    @b_2("ntss")
    public double netSales;

    @b_2("tlss")
    public double totalSales;

    @b_2("tx")
    public double tax;
}
