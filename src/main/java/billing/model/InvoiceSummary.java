package billing.model;

import b.c.a.DelimitedJoiner;
import b.b.c.b0.b_2;
import java.util.List;

public class InvoiceSummary {

    /**
     * invoiceId is a String here, while InvoiceDocument holds it as a Long under the same key sid.
     */
    @b_2("sid")
    public String invoiceId;

    @b_2("sst")
    public String invoiceStatus;

    @b_2("sps")
    public String processStatus;

    @b_2("pst")
    public String paymentStatus;

    @b_2("eri")
    public String externalRefId;

    @b_2("ccd")
    public String contactCode;

    @b_2("rnm")
    public String recipientName;

    @b_2("ca1")
    public String addressLine1;

    @b_2("ca2")
    public String addressLine2;

    @b_2("ca3")
    public String addressLine3;

    @b_2("ca4")
    public String addressLine4;

    @b_2("sdt")
    public String invoiceDate;

    @b_2("cnm")
    public String companyName;

    @b_2("rim")
    public List<LineItem> recordItems;

    @b_2("rri")
    public List<LineItem> returnItems;

    @b_2("tsub")
    public Double totalSubtotal;

    /**
     * Item and return subtotals are stored separately from totalSubtotal; nothing here adds them
     * up.
     */
    @b_2("istsub")
    public Double itemSubtotal;

    @b_2("ristsub")
    public Double returnItemSubtotal;

    @b_2("scrg")
    public Double serviceCharge;

    @b_2("scrgr")
    public Double serviceChargeRate;

    @b_2("stx")
    public Double salesTax;

    @b_2("stxr")
    public Double salesTaxRate;

    @b_2("tdc")
    public Double totalDiscountCharge;

    @b_2("tdr")
    public Double totalDiscountRate;

    @b_2("ttx")
    public Double totalTax;

    @b_2("tt")
    public Double totalTotal;

    @b_2("trd")
    public Double totalRounding;

    @b_2("gtt")
    public Double grandTotal;

    @b_2("clt")
    public List<CustomerContact> contacts;

    @b_2("chg")
    public Double charge;

    // Trimmed non-null address lines, one per line; null when every line is missing.
    public String joinAddress() {
        // A whitespace-only line trims to empty but still counts, so the result is then non-null.
        boolean filled = false;
        DelimitedJoiner joiner = new DelimitedJoiner("\n");
        String line;
        if ((line = addressLine1) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        // Missing lines leave no gap: lines 1 and 3 alone join as two lines.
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
