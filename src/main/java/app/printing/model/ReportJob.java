/*
 * Decoded for code 327696, with nested jobs, party names, a company address and an invoice
 * summary. SheetListJob uses the same keys and types, so only "___jt" separates the two.
 */
package app.printing.model;

import billing.model.CompanyAddress;
import billing.model.InvoiceSummary;
import billing.model.PartyNames;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> items;
    @SerializedName("md")
    public PartyNames metadata;
    @SerializedName("ci")
    public CompanyAddress info;
    @SerializedName("sr")
    public InvoiceSummary source;

    protected ReportJob() {
        super(0);
    }
}
