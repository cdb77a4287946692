package billing.model;

import b.c.a.DelimitedJoiner;
import b.b.c.b0.b_2;
import java.util.List;

/**
 * Shares keys sid through ddt with OrderHeader, but holds items under dim rather than gci.
 */
public class OrderDetails {

    @b_2("sid")
    public Long orderId;

    @b_2("sdt")
    public String orderDate;

    @b_2("sti")
    public String orderTitle;

    @b_2("sty")
    public String orderType;

    @b_2("sst")
    public String orderStatus;

    @b_2("sps")
    public String processStatus;

    @b_2("srm")
    public String remarks;

    @b_2("px")
    public Long parentId;

    @b_2("ot")
    public String ownerType;

    @b_2("on")
    public String ownerName;

    @b_2("pdt")
    public String paymentDate;

    @b_2("ddt")
    public String dueDate;

    @b_2("ccd")
    public String contactCode;

    @b_2("rnm")
    public String recipientName;

    @b_2("ccn")
    public String contactName;

    @b_2("cnm")
    public String companyName;

    @b_2("cem")
    public String contactEmail;

    @b_2("ca1")
    public String addressLine1;

    @b_2("ca2")
    public String addressLine2;

    @b_2("ca3")
    public String addressLine3;

    @b_2("ca4")
    public String addressLine4;

    @b_2("dim")
    public List<LineItem> detailItems;

    // Trimmed non-null address lines, one per line; null when every line is missing.
    public String joinAddress() {
        // Tracked apart from the joiner: a whitespace-only line trims to empty yet still counts,
        // so the result is non-null.
        boolean filled = false;
        DelimitedJoiner joiner = new DelimitedJoiner("\n");
        String line;
        if ((line = addressLine1) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        // Null lines are skipped, not blanked: lines 1 and 3 alone join as two lines.
        if ((line = addressLine2) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        if ((line = addressLine3) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        if ((line = addressLine4) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        return filled ? joiner.toString() : null;
    }
}
