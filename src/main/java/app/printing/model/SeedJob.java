/*
 * Decoded for code 393232, with nested jobs, a company address and a transaction record under
 * "seedlg". Its party names come from "mada" rather than the "md" key its sibling jobs use.
 */
package app.printing.model;

import billing.model.CompanyAddress;
import billing.model.PartyNames;
import billing.model.TransactionRecord;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeedJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> items;
    @SerializedName("mada")
    public PartyNames metadata;
    @SerializedName("otio")
    public CompanyAddress outline;
    @SerializedName("seedlg")
    public TransactionRecord seedLayout;

    protected SeedJob() {
        super(0);
    }
}
