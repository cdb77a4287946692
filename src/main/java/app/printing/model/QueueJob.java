/*
 * Decoded for code 65632, carrying a queue name read from "qc".
 */
package app.printing.model;

import com.google.gson.annotations.SerializedName;

public class QueueJob extends PrintJob {

    @SerializedName("qc")
    public String queueName;

    protected QueueJob() {
        super(0);
    }

}
