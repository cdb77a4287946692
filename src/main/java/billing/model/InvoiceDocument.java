/*
 * Holds a full invoice as Gson maps it: header strings such as dates and statuses, the customer's
 * four address lines, separate sale and return LineItem lists, contacts and the money totals.
 * Every amount is a boxed Double, so one the JSON omits stays null, and callers must check it
 * before unboxing. joinAddress is its only logic and merges the address lines into one
 * newline-separated block.
 */
package billing.model;

import b.c.a.DelimitedJoiner;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class InvoiceDocument {

    @SerializedName("sst")
    public String invoiceStatus;

    @SerializedName("sid")
    public Long invoiceId;

    @SerializedName("sdt")
    public String invoiceDate;

    @SerializedName("sti")
    public String invoiceTitle;

    @SerializedName("sty")
    public String invoiceType;

    @SerializedName("sps")
    public String processStatus;

    @SerializedName("srm")
    public String remarks;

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

    @SerializedName("cid")
    public String customerId;

    @SerializedName("cnm")
    public String companyName;

    @SerializedName("ca1")
    public String addressLine1;

    @SerializedName("ca2")
    public String addressLine2;

    @SerializedName("ca3")
    public String addressLine3;

    @SerializedName("ca4")
    public String addressLine4;

    @SerializedName("ccn")
    public String contactName;

    @SerializedName("pmmt")
    public String paymentMethod;

    /**
     * Sales and returns are kept in separate lists; nothing here combines or totals them.
     */
    @SerializedName("sit")
    public List<LineItem> salesItems;

    @SerializedName("srit")
    public List<LineItem> salesReturnItems;

    @SerializedName("clt")
    public List<CustomerContact> contacts;

    /**
     * Stored as received; no method in this class recomputes it from the item lists.
     */
    @SerializedName("tiq")
    public Double totalInvoiceQty;

    @SerializedName("tsub")
    public Double totalSubtotal;

    @SerializedName("stx")
    public Double salesTax;

    /**
     * Each rate sits beside its amount, but no code here checks that the two agree.
     */
    @SerializedName("stxr")
    public Double salesTaxRate;

    @SerializedName("scrg")
    public Double serviceCharge;

    @SerializedName("scrgr")
    public Double serviceChargeRate;

    @SerializedName("chg")
    public Double change;

    @SerializedName("dcrg")
    public Double deliveryCharge;

    @SerializedName("tdc")
    public Double totalDiscountCharge;

    @SerializedName("tdcr")
    public Double totalDiscountChargeRate;

    @SerializedName("ttx")
    public Double totalTax;

    @SerializedName("tt")
    public Double totalTotal;

    @SerializedName("trd")
    public Double totalRounding;

    @SerializedName("gtt")
    public Double grandTotal;

    @SerializedName("atnd")
    public Double amountTendered;

    // Trimmed non-null address lines, one per line; null when every line is missing.
    public String joinAddress() {
        // A whitespace-only line trims to empty but still sets filled, so the result is null only
        // when all four fields are null.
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
