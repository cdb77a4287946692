package billing.model;

import b.b.c.b0.b_2;

public class CustomerContact {

    @b_2("cct")
    public String contactType;

    /**
     * amount is a boxed Double, so null, not zero, marks it absent.
     */
    @b_2("cam")
    public Double amount;

    @b_2("cmt")
    public String comment;

    @b_2("crm")
    public String remark;

    @b_2("ccac")
    public String accountCode;
}
