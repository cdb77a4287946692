/*
 * Decoded for code 196624, with nested jobs, a batch record under "tn" and two company addresses
 * read from "tf" and "tt".
 */
package app.printing.model;

import billing.model.BatchRecord;
import billing.model.CompanyAddress;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransferJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> items;
    @SerializedName("tn")
    public BatchRecord name;
    @SerializedName("tf")
    public CompanyAddress from;
    @SerializedName("tt")
    public CompanyAddress to;

    protected TransferJob() {
        super(0);
    }
}
