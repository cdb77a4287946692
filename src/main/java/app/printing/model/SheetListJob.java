/*
 * Decoded for code 524304, with nested jobs, party names, a company address and an invoice
 * summary. ReportJob uses the same keys and types, so only "___jt" separates the two.
 */
package app.printing.model;

import billing.model.CompanyAddress;
import billing.model.InvoiceSummary;
import billing.model.PartyNames;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SheetListJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> items;
    @SerializedName("md")
    public PartyNames metadata;
    @SerializedName("ci")
    public CompanyAddress info;
    @SerializedName("sr")
    public InvoiceSummary source;

    protected SheetListJob() {
        super(0);
    }
}
