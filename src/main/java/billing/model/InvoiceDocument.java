package billing.model;

import b.c.a.DelimitedJoiner;
import b.b.c.b0.b_2;
import java.util.List;

/**
 * Amounts are boxed Doubles, so null means not set and must be checked before arithmetic.
 */
public class InvoiceDocument {

    @b_2("sst")
    public String invoiceStatus;

    @b_2("sid")
    public Long invoiceId;

    @b_2("sdt")
    public String invoiceDate;

    @b_2("sti")
    public String invoiceTitle;

    @b_2("sty")
    public String invoiceType;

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

    @b_2("cid")
    public String customerId;

    @b_2("cnm")
    public String companyName;

    @b_2("ca1")
    public String addressLine1;

    @b_2("ca2")
    public String addressLine2;

    @b_2("ca3")
    public String addressLine3;

    @b_2("ca4")
    public String addressLine4;

    @b_2("ccn")
    public String contactName;

    @b_2("pmmt")
    public String paymentMethod;

    @b_2("sit")
    public List<LineItem> salesItems;

    @b_2("srit")
    public List<LineItem> salesReturnItems;

    /**
     * contacts is shared with InvoiceSummary under key clt.
     */
    @b_2("clt")
    public List<CustomerContact> contacts;

    @b_2("tiq")
    public Double totalInvoiceQty;

    @b_2("tsub")
    public Double totalSubtotal;

    @b_2("stx")
    public Double salesTax;

    @b_2("stxr")
    public Double salesTaxRate;

    @b_2("scrg")
    public Double serviceCharge;

    @b_2("scrgr")
    public Double serviceChargeRate;

    /**
     * Key chg maps to discharge here but to charge in InvoiceSummary.
     */
    @b_2("chg")
    public Double discharge;

    @b_2("dcrg")
    public Double dischargeAmount;

    @b_2("tdc")
    public Double totalDiscountCharge;

    /**
     * Key tdcr here; InvoiceSummary uses tdr, which LineItem uses for taxDiscountRate.
     */
    @b_2("tdcr")
    public Double totalDiscountChargeRate;

    @b_2("ttx")
    public Double totalTax;

    @b_2("tt")
    public Double totalTotal;

    @b_2("trd")
    public Double totalRounding;

    @b_2("gtt")
    public Double grandTotal;

    @b_2("atnd")
    public Double amountTendered;

    // Trimmed non-null address lines, one per line; null when every line is missing.
    public String joinAddress() {
        // A whitespace-only line trims to empty but still sets filled, giving a non-null result.
        boolean filled = false;
        DelimitedJoiner joiner = new DelimitedJoiner("\n");
        String line;
        if ((line = addressLine1) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        // Null lines are skipped: only lines 2 and 4 set gives a two-line result.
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
