/*
 * Gson-mapped record pairing a from-location name and a to-location name with descriptions, a
 * status, a grand total and a list of OrderRecord rows under key is.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ExchangeRecord {

    @SerializedName("id")
    public Long recordId;

    @SerializedName("rk")
    public String rankKey;

    @SerializedName("iede")
    public String itemDescription;

    @SerializedName("eade")
    public String extraDescription;

    @SerializedName("fmln")
    public String fromLocationName;

    @SerializedName("toln")
    public String toLocationName;

    @SerializedName("ieby")
    public String itemBy;

    @SerializedName("ss")
    public String statusCode;

    /**
     * Boxed, so it stays null when the JSON omits gttl.
     */
    @SerializedName("gttl")
    public Double grandTotal;

    @SerializedName("is")
    public List<OrderRecord> items;
}
