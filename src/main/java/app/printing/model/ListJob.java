/*
 * Decoded for code 65600; each of its "js" entries is a nested job resolved through the type
 * adapter.
 */
package app.printing.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListJob extends PrintJob {

    @SerializedName("js")
    public List<PrintJob> entries;

    protected ListJob() {
        super(0);
    }
}
