package billing.model;

import b.b.c.b0.b_2;
import java.util.Date;
import java.util.List;

/**
 * modifiers holds further LineItems, so the type can nest to any depth.
 */
public class LineItem {

    @b_2("id")
    public Long itemId;

    /**
     * Primitive int, so an absent status reads 0, the same value validatedStatus falls back to.
     */
    @b_2("st")
    public int itemStatus;

    @b_2("in")
    public String itemName;

    @b_2("ic")
    public String itemCode;

    @b_2("ir")
    public String itemRef;

    @b_2("al")
    public String alias;

    @b_2("bn")
    public String brandName;

    @b_2("mb")
    public String minBound;

    @b_2("mx")
    public String maxBound;

    @b_2("my")
    public String yardstick;

    @b_2("sn")
    public String serialNumber;

    @b_2("q")
    public Double quantity;

    @b_2("up")
    public Double unitPrice;

    @b_2("tp")
    public Double totalPrice;

    @b_2("uc")
    public Double unitCost;

    @b_2("totalCost")
    public Double totalCost;

    @b_2("uom")
    public String unitOfMeasure;

    @b_2("uomF")
    public Double unitOfMeasureFactor;

    @b_2("td")
    public Double taxDiscount;

    @b_2("tdr")
    public Double taxDiscountRate;

    @b_2("bd")
    public String billDate;

    @b_2("it")
    public String itemType;

    @b_2("ueon")
    public Date updatedOn;

    @b_2("md")
    public List<LineItem> modifiers;

    // Status codes outside 0..9 fall back to 0.
    public int validatedStatus() {
        // For example 7 stays 7, while 10 and -1 both become 0.
        return itemStatus >= 0 && itemStatus <= 9 ? itemStatus :
                0;
    }
}
