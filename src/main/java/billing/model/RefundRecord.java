package billing.model;

import b.b.c.b0.b_2;
import java.util.List;

/**
 * Like BillingRecord but with refundedTimestamp and referenceId, and only the cost sum.
 */
public class RefundRecord {

    @b_2("id")
    public Long recordId;

    @b_2("ss")
    public String statusCode;

    @b_2("ot")
    public String ownerType;

    @b_2("rede_ts")
    public Long refundedTimestamp;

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

    @b_2("refId")
    public String referenceId;

    @b_2("its")
    public List<LineItem> items;

    @b_2("ptde_ts")
    public Long paymentDateTimestamp;

    @b_2("ptct")
    public boolean paymentComplete;

    /**
     * Null items yields 0.0; null totalCost entries count as zero; null elements throw.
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
