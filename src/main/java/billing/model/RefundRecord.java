/*
 * Holds a refund as Gson maps it. It has the same shape as BillingRecord, except that it adds a
 * referenceId and has a refunded timestamp in place of the rendered fields. sumTotalCost walks its
 * LineItem rows to add up their costs.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RefundRecord {

    @SerializedName("id")
    public Long recordId;

    @SerializedName("ss")
    public String statusCode;

    @SerializedName("ot")
    public String ownerType;

    @SerializedName("rede_ts")
    public Long refundedTimestamp;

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

    @SerializedName("refId")
    public String referenceId;

    @SerializedName("its")
    public List<LineItem> items;

    @SerializedName("ptde_ts")
    public Long paymentDateTimestamp;

    /**
     * Primitive, so it reads false when ptct is absent.
     */
    @SerializedName("ptct")
    public boolean paymentComplete;

    /**
     * A null items list gives 0.0, and an item with a null totalCost is skipped; for example,
     * costs 5.0, null and 2.5 give 7.5.
     */
    public double sumTotalCost() {
        double sum = 0.0;
        if (items != null)
            for (LineItem item : items)
                if (item.totalCost != null)
                    sum += item.totalCost;
        return sum;
    }
}
