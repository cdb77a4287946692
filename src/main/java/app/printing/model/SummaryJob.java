/*
 * Decoded for code 458768, with nested jobs, party names and a company address. Its "sr" key holds
 * an exchange record, where ReportJob and SheetListJob read an invoice summary.
 */
package app.printing.model;

import billing.model.CompanyAddress;
import billing.model.ExchangeRecord;
import billing.model.PartyNames;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SummaryJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> items;
    @SerializedName("md")
    public PartyNames metadata;
    @SerializedName("ci")
    public CompanyAddress info;
    @SerializedName("sr")
    public ExchangeRecord summary;

    protected SummaryJob() {
        super(0);
    }
}
