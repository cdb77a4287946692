package billing.model;

import b.b.c.b0.b_2;

/**
 * Both names are plain nullable strings; nothing here fills or checks them.
 */
public class PartyNames {

    @b_2("pon")
    public String personName;

    @b_2("pby")
    public String performedBy;
}
