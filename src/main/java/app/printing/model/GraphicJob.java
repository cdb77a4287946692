/*
 * Decoded for code 1179664; it shares the "gc" key with HeaderJob, so only the type code decides
 * which class reads it.
 */
package app.printing.model;

import billing.model.OrderDetails;

import com.google.gson.annotations.SerializedName;

public class GraphicJob extends PrintJob {

    @SerializedName("gc")
    public OrderDetails graphic;

    protected GraphicJob() {
        super(0);
    }
}
