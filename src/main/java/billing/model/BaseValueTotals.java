package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Each value has a matching Ct field; all are primitives, so an unset one reads 0.0.
 */
public class BaseValueTotals {

    @SerializedName("tlvd")
    public double taxedValue;

    @SerializedName("tlvdct")
    public double taxedValueCt;

    @SerializedName("tlonvd")
    public double onlineValue;

    @SerializedName("tlonvdct")
    public double onlineValueCt;

    @SerializedName("tlrdvd")
    public double retailValue;

    @SerializedName("tlrdvdct")
    public double retailValueCt;
}
