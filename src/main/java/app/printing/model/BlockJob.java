/*
 * Decoded when "___jt" is 1048592, with a list of nested jobs, party names and a tax ledger; each
 * list element is resolved through the type adapter.
 */
package app.printing.model;

import billing.model.PartyNames;
import billing.model.TaxLedger;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlockJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> items;
    @SerializedName("md")
    public PartyNames metadata;
    @SerializedName("sblc")
    public TaxLedger block;

    protected BlockJob() {
        super(0);
    }
}
