/*
 * Base class of every job type, holding the job's identifier and its integer type code.
 */
package app.printing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public abstract class PrintJob implements Serializable {

    @SerializedName("___juid")
    public final String jobId;
    @SerializedName("___jt")
    public final int jobType;

    /**
     * Each construction draws a fresh random UUID. When Gson parses a job, "___juid" and "___jt"
     * from the JSON overwrite these values, and absent keys keep the constructor's values.
     */
    public PrintJob(int printMode) {
        this.jobId = UUID.randomUUID().toString();
        this.jobType = printMode;
    }

}
