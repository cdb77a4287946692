package billing.model;

import b.b.c.b0.b_2;

/**
 * Reuses LineItem keys id, in, q, uc and totalCost for the same fields.
 */
public class LineCost {

    @b_2("id")
    public Long itemId;

    @b_2("in")
    public String itemName;

    @b_2("q")
    public Double quantity;

    @b_2("uc")
    public Double unitCost;

    @b_2("totalCost")
    public Double totalCost;
}
