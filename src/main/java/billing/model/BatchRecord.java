/*
 * Gson data holder for a batch: SerializedName binds each public field to a short JSON key,
 * covering id, texts, rank, quantity, total and LineItem list.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchRecord {
    @SerializedName("tnid")
    public Long batchId;
    @SerializedName("tns")
    public String batchName;
    @SerializedName("tbd")
    public String batchDetail;
    @SerializedName("rk")
    public String rank;
    @SerializedName("tiq")
    public Double quantity;
    @SerializedName("tt")
    public Double total;
    @SerializedName("tit")
    public List<LineItem> items;
}
