/*
 * Decoded for code 1310736, with nested jobs, party names, a company address under "otio" and a
 * refund record under "rg". List elements go through the type adapter.
 */
package app.printing.model;

import billing.model.CompanyAddress;
import billing.model.PartyNames;
import billing.model.RefundRecord;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RangeJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> items;
    @SerializedName("md")
    public PartyNames metadata;
    @SerializedName("otio")
    public CompanyAddress outline;
    @SerializedName("rg")
    public RefundRecord range;

    protected RangeJob() {
        super(0);
    }
}
