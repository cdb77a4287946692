/*
 * Decoded for code 1245200, with nested jobs, party names, a company address under "otio" and a
 * billing record under "sts". TaskJob uses that same key for a different type.
 */
package app.printing.model;

import billing.model.BillingRecord;
import billing.model.CompanyAddress;
import billing.model.PartyNames;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> items;
    @SerializedName("md")
    public PartyNames metadata;
    @SerializedName("otio")
    public CompanyAddress outline;
    @SerializedName("sts")
    public BillingRecord status;

    protected StatusJob() {
        super(0);
    }
}
