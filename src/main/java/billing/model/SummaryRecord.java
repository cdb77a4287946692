/*
 * Gson data holder for a summary: SerializedName binds public fields to short JSON keys for texts,
 * two LineCost lists and four Double targets.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SummaryRecord {
    @SerializedName("id")
    public Long key;
    @SerializedName("ss")
    public String title;
    @SerializedName("isde")
    public String subtitle;
    @SerializedName("iste")
    public String description;
    @SerializedName("cy")
    public String city;
    @SerializedName("ln")
    public String line;
    @SerializedName("rk")
    public String rank;
    /**
     * Both lists are null, not empty, when their key is missing.
     */
    @SerializedName("gss")
    public List<LineCost> groupSales;
    @SerializedName("bss")
    public List<LineCost> itemSales;
    @SerializedName("tgsq")
    public Double targetQuantity;
    @SerializedName("tbsq")
    public Double targetAmount;
    @SerializedName("stgs")
    public Double groupTarget;
    @SerializedName("stbs")
    public Double itemTarget;
    /**
     * Primitive, so an absent key reads as false.
     */
    @SerializedName("prc")
    public boolean enabled;
}
