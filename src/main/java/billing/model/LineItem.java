/*
 * Holds one priced item row as Gson maps it, and records, invoices and orders all share it. It
 * nests further LineItem rows as modifiers. validatedStatus clamps its integer status to a single
 * digit.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;
import java.util.Date;
import java.util.List;

public class LineItem {

    @SerializedName("id")
    public Long itemId;

    /**
     * Primitive int, so a missing st reads 0, the same value validatedStatus falls back to.
     */
    @SerializedName("st")
    public int itemStatus;

    @SerializedName("in")
    public String itemName;

    @SerializedName("ic")
    public String itemCode;

    @SerializedName("ir")
    public String itemRef;

    @SerializedName("al")
    public String alias;

    @SerializedName("bn")
    public String brandName;

    @SerializedName("mb")
    public String minBound;

    @SerializedName("mx")
    public String maxBound;

    @SerializedName("my")
    public String yardstick;

    @SerializedName("sn")
    public String serialNumber;

    @SerializedName("q")
    public Double quantity;

    @SerializedName("up")
    public Double unitPrice;

    @SerializedName("tp")
    public Double totalPrice;

    @SerializedName("uc")
    public Double unitCost;

    @SerializedName("totalCost")
    public Double totalCost;

    @SerializedName("uom")
    public String unitOfMeasure;

    /**
     * BillingRecord.sumAdjustedQuantity reads this factor and treats null, zero or a negative
     * value as 1.
     */
    @SerializedName("uomF")
    public Double unitOfMeasureFactor;

    @SerializedName("td")
    public Double taxDiscount;

    @SerializedName("tdr")
    public Double taxDiscountRate;

    @SerializedName("bd")
    public String billDate;

    @SerializedName("it")
    public String groupLabel;

    @SerializedName("ueon")
    public Date updatedOn;

    /**
     * Modifiers are LineItems themselves and can nest further; nothing here limits the depth.
     */
    @SerializedName("md")
    public List<LineItem> modifiers;

    // Status codes outside 0..9 fall back to 0.
    public int validatedStatus() {
        // Example: 7 stays 7, while -1 or 12 return 0.
        return itemStatus >= 0 && itemStatus <= 9 ? itemStatus :
                0;
    }
}
