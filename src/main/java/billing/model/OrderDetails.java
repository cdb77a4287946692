/*
 * Holds an order with its contact and company details, four customer address lines and detail
 * LineItems, as Gson maps them. It shares the header keys of OrderHeader and adds contact and
 * address fields. joinAddress merges the address lines into one newline-separated block.
 */
package billing.model;

import b.c.a.DelimitedJoiner;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OrderDetails {

    @SerializedName("sid")
    public Long orderId;

    @SerializedName("sdt")
    public String orderDate;

    @SerializedName("sti")
    public String orderTitle;

    @SerializedName("sty")
    public String orderType;

    @SerializedName("sst")
    public String orderStatus;

    /**
     * Key sps maps to salesPerson here and in InvoiceSummary, but to processStatus in
     * InvoiceDocument.
     */
    @SerializedName("sps")
    public String salesPerson;

    @SerializedName("srm")
    public String remarks;

    /**
     * Boxed Long, so it is null when px is absent.
     */
    @SerializedName("px")
    public Long parentId;

    @SerializedName("ot")
    public String ownerType;

    @SerializedName("on")
    public String ownerName;

    @SerializedName("pdt")
    public String paymentDate;

    @SerializedName("ddt")
    public String dueDate;

    @SerializedName("ccd")
    public String contactCode;

    @SerializedName("rnm")
    public String recipientName;

    @SerializedName("ccn")
    public String contactName;

    @SerializedName("cnm")
    public String companyName;

    @SerializedName("cem")
    public String contactEmail;

    @SerializedName("ca1")
    public String addressLine1;

    @SerializedName("ca2")
    public String addressLine2;

    @SerializedName("ca3")
    public String addressLine3;

    @SerializedName("ca4")
    public String addressLine4;

    @SerializedName("dim")
    public List<LineItem> detailItems;

    // Trimmed non-null address lines, one per line; null when every line is missing.
    public String joinAddress() {
        // Any non-null line, even a whitespace-only one, makes the result non-null; only four null
        // lines return null.
        boolean filled = false;
        DelimitedJoiner joiner = new DelimitedJoiner("\n");
        String line;
        if ((line = addressLine1) != null) {
            joiner.add(line.trim());
            filled = true;
        }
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
