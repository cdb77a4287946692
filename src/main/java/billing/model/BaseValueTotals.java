package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Each amount has a matching Count field; all are primitives, so an unset one reads 0.0.
 */
public class BaseValueTotals {

    @SerializedName("tlvd")
    public double totalVoidAmount;

    @SerializedName("tlvdct")
    public double totalVoidCount;

    @SerializedName("tlonvd")
    public double openVoidAmount;

    @SerializedName("tlonvdct")
    public double openVoidCount;

    @SerializedName("tlrdvd")
    public double refundedVoidAmount;

    @SerializedName("tlrdvdct")
    public double refundedVoidCount;
}
