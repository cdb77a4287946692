package billing.model;

import b.b.c.b0.b_2;

/**
 * Key st is also LineItem.itemStatus, an int there but a String here.
 */
public class StatusEntry {

    @b_2("st")
    public String status;

    @b_2("tsc")
    public double timeSpanCount;

    @b_2("ts")
    public double timeSpan;
}
