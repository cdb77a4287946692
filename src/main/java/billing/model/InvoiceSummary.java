/*
 * Holds a summary view of an invoice as Gson maps it. It has the id as a String, the customer's
 * four address lines, item and return LineItem lists with their own subtotals, contacts and the
 * money totals. Amounts are boxed Doubles, so omitted keys read null. joinAddress merges the
 * address lines into one newline-separated block.
 */
package billing.model;

import b.c.a.DelimitedJoiner;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class InvoiceSummary {

    /**
     * InvoiceDocument maps the same sid key to a Long, but here it is text.
     */
    @SerializedName("sid")
    public String invoiceId;

    @SerializedName("sst")
    public String invoiceStatus;

    /**
     * InvoiceDocument maps this same sps key to processStatus; the field name differs but the JSON
     * key is shared.
     */
    @SerializedName("sps")
    public String salesPerson;

    @SerializedName("pst")
    public String paymentStatus;

    @SerializedName("eri")
    public String externalRefId;

    @SerializedName("ccd")
    public String contactCode;

    @SerializedName("rnm")
    public String recipientName;

    @SerializedName("crn")
    public String clientRegNumber;

    @SerializedName("ca1")
    public String addressLine1;

    @SerializedName("ca2")
    public String addressLine2;

    @SerializedName("ca3")
    public String addressLine3;

    @SerializedName("ca4")
    public String addressLine4;

    @SerializedName("sdt")
    public String invoiceDate;

    @SerializedName("cnm")
    public String companyName;

    @SerializedName("rim")
    public List<LineItem> recordItems;

    @SerializedName("rri")
    public List<LineItem> returnItems;

    @SerializedName("tsub")
    public Double totalSubtotal;

    /**
     * Item and return subtotals are stored beside totalSubtotal; no code here derives one from the
     * others.
     */
    @SerializedName("istsub")
    public Double itemSubtotal;

    @SerializedName("ristsub")
    public Double returnItemSubtotal;

    @SerializedName("scrg")
    public Double serviceCharge;

    @SerializedName("scrgr")
    public Double serviceChargeRate;

    @SerializedName("stx")
    public Double salesTax;

    @SerializedName("stxr")
    public Double salesTaxRate;

    @SerializedName("tdc")
    public Double totalDiscountCharge;

    @SerializedName("tdr")
    public Double totalDiscountRate;

    @SerializedName("ttx")
    public Double totalTax;

    @SerializedName("tt")
    public Double totalTotal;

    @SerializedName("trd")
    public Double totalRounding;

    @SerializedName("gtt")
    public Double grandTotal;

    @SerializedName("clt")
    public List<CustomerContact> contacts;

    @SerializedName("chg")
    public Double change;

    // Trimmed non-null address lines, one per line; null when every line is missing.
    public String joinAddress() {
        // filled turns true on any non-null line, even one that trims to empty, so the method
        // returns null only when all four lines are null.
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
