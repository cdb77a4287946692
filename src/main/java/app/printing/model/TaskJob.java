/*
 * Decoded for code 589840, with nested jobs, party names under "md" and a summary record under
 * "sts".
 */
package app.printing.model;

import billing.model.PartyNames;
import billing.model.SummaryRecord;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> items;
    @SerializedName("md")
    public PartyNames metadata;
    @SerializedName("sts")
    public SummaryRecord status;

    protected TaskJob() {

        super(0);
    }
}
