/*
 * Decoded for code 1114128; it shares the "gc" key with GraphicJob, so only the type code decides
 * which class reads it.
 */
package app.printing.model;

import billing.model.OrderHeader;

import com.google.gson.annotations.SerializedName;

public class HeaderJob extends PrintJob {

    @SerializedName("gc")
    public OrderHeader header;

    protected HeaderJob() {
        super(0);
    }
}
