package billing.model;

import b.b.c.b0.b_2;
import java.util.List;

public class BillingRecord {

    @b_2("id")
    public Long recordId;

    @b_2("ss")
    public String statusCode;

    @b_2("ot")
    public String ownerType;

    /**
     * Timestamps are Long, so null marks one as unset.
     */
    @b_2("rnde_ts")
    public Long renderedTimestamp;

    @b_2("rnte")
    public String renderedText;

    @b_2("te")
    public String textExtra;

    @b_2("ry")
    public String reportYear;

    @b_2("py")
    public String paymentYear;

    @b_2("ieno")
    public String itemNumber;

    @b_2("ieat")
    public Double itemAmount;

    @b_2("iede_ts")
    public Long itemDeadlineTimestamp;

    @b_2("vrce")
    public String variantCode;

    @b_2("vrne")
    public String variantName;

    @b_2("its")
    public List<LineItem> items;

    @b_2("ptde_ts")
    public Long paymentDateTimestamp;

    @b_2("ptct")
    public boolean paymentComplete;

    /**
     * Null items gives 0.0 and null costs are skipped, but a null element in items throws.
     */
    public double sumTotalCost() {
        double sum = 0.0;
        if (items != null)
            for (LineItem item : items)
                if (item.totalCost != null)
                    sum += item.totalCost;
        return sum;
    }

    /**
     * Raw sum with no unit-of-measure scaling; see sumAdjustedQuantity.
     */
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
                    // Example: quantity 3 with factor 2.5 adds 7.5; a factor of 0, negative or
                    // null adds 3.
                    double adjust = item.unitOfMeasureFactor != null &&
                            item.unitOfMeasureFactor > 0.0 ? item.unitOfMeasureFactor : 1.0;
                    sum += item.quantity * adjust;
                }
        return sum;
    }
}
