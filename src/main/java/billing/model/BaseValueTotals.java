package billing.model;

import b.b.c.b0.b_2;

/**
 * Each value has a matching Ct field; all are primitives, so an unset one reads 0.0.
 */
public class BaseValueTotals {

    @b_2("tlvd")
    public double taxedValue;

    @b_2("tlvdct")
    public double taxedValueCt;

    @b_2("tlonvd")
    public double onlineValue;

    @b_2("tlonvdct")
    public double onlineValueCt;

    @b_2("tlrdvd")
    public double retailValue;

    @b_2("tlrdvdct")
    public double retailValueCt;
}
