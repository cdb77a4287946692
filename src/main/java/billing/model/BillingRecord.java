/*
 * Holds one billing record as Gson reads and writes it, with each short JSON key mapped to a
 * readable field. The items list carries the LineItem rows. The three sum methods walk that list
 * to total the costs, the raw quantities and the quantities scaled by each item's unit-of-measure
 * factor.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BillingRecord {

    @SerializedName("id")
    public Long recordId;

    @SerializedName("ss")
    public String statusCode;

    @SerializedName("ot")
    public String ownerType;

    @SerializedName("rnde_ts")
    public Long renderedTimestamp;

    @SerializedName("rnte")
    public String renderedText;

    @SerializedName("te")
    public String textExtra;

    @SerializedName("ry")
    public String reportYear;

    @SerializedName("py")
    public String paymentYear;

    @SerializedName("ieno")
    public String itemNumber;

    @SerializedName("ieat")
    public Double itemAmount;

    @SerializedName("iede_ts")
    public Long itemDeadlineTimestamp;

    @SerializedName("vrce")
    public String variantCode;

    @SerializedName("vrne")
    public String variantName;

    @SerializedName("its")
    public List<LineItem> items;

    @SerializedName("ptde_ts")
    public Long paymentDateTimestamp;

    /**
     * Primitive, so a record whose JSON lacks ptct reads false rather than null.
     */
    @SerializedName("ptct")
    public boolean paymentComplete;

    /**
     * Items whose totalCost is null are skipped, and a null items list gives 0.0.
     */
    public double sumTotalCost() {
        double sum = 0.0;
        if (items != null)
            for (LineItem item : items)
                if (item.totalCost != null)
                    sum += item.totalCost;
        return sum;
    }

    public double sumQuantity() {
        double sum = 0.0;
        if (items != null)
            for (LineItem item : items)
                if (item.quantity != null)
                    sum += item.quantity;
        return sum;
    }

    // Quantities scaled by their unit-of-measure factor; a missing or non-positive factor counts as 1.
    public double sumAdjustedQuantity() {
        double sum = 0.0;
        if (items != null)
            for (LineItem item : items)
                if (item.quantity != null) {
                    // Example: quantity 3 with factor 12 adds 36, while quantity 3 with a factor
                    // of 0, -2 or null adds 3.
                    double adjust = item.unitOfMeasureFactor != null &&
                            item.unitOfMeasureFactor > 0.0 ? item.unitOfMeasureFactor : 1.0;
                    sum += item.quantity * adjust;
                }
        return sum;
    }
}
