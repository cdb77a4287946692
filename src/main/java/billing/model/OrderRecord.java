/*
 * Gson data holder for one order record: SerializedName binds each public field to a short JSON
 * key, covering ids, source texts, seven option strings, several amounts, labels and notes, plus
 * status data. Every field is public and has no logic, so callers read and write it directly.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class OrderRecord {
    /**
     * Gson matches JSON through the annotation strings, not the field names, so renaming a field
     * leaves the JSON unchanged while editing an annotation string changes which key is read and
     * written.
     */
    @SerializedName("hrid")
    public Long recordId;
    @SerializedName("imid")
    public Long sourceId;
    @SerializedName("imne")
    public String sourceName;
    @SerializedName("poimrfid")
    public Long posId;
    @SerializedName("imce")
    public String sourceTag;
    @SerializedName("imte")
    public String sourceTitle;
    @SerializedName("aelp")
    public String sourceDetail;
    @SerializedName("um")
    public String unitLabel;
    @SerializedName("mxbe")
    public String optionOne;
    @SerializedName("mxx")
    public String optionTwo;
    @SerializedName("mxy")
    public String optionThree;
    @SerializedName("fmln")
    public String optionFour;
    @SerializedName("fmieln")
    public String optionFive;
    @SerializedName("toln")
    public String optionSix;
    @SerializedName("toieln")
    public String optionSeven;
    /**
     * Boxed Double, Long and String fields stay null when their key is absent from the JSON.
     */
    @SerializedName("umfr")
    public Double unitAmount;
    @SerializedName("cderqy")
    public Double primaryAmount;
    @SerializedName("cdpeid")
    public String primaryLabel;
    @SerializedName("cdqy")
    public Double rateB;
    @SerializedName("rtum")
    public String primaryNote;
    @SerializedName("cdumfr")
    public Double secondaryAmount;
    @SerializedName("rterqy")
    public Double tertiaryAmount;
    @SerializedName("rtqy")
    public Double quantity;
    @SerializedName("rdde")
    public String noteB;
    @SerializedName("rdby")
    public String noteA;
    @SerializedName("rtpeid")
    public String quaternaryLabel;
    @SerializedName("cdde")
    public String labelB;
    @SerializedName("cdby")
    public String labelA;
    @SerializedName("rtumfr")
    public Double quaternaryAmount;
    @SerializedName("erct")
    public Double rateValue;
    @SerializedName("tlct")
    public Double totalValue;
    /**
     * A primitive, so a missing key leaves it false rather than null, and absent cannot be told
     * apart from false.
     */
    @SerializedName("bhcl")
    public boolean active;
    @SerializedName("ss")
    public String status;
    @SerializedName("trneid")
    public String trackingId;
    @SerializedName("ssrk")
    public String statusRank;
    /**
     * Also a primitive: a missing key reads as 0, indistinguishable from an explicit 0.
     */
    @SerializedName("skte")
    public int sourceCode;
    @SerializedName("cdum")
    public String summaryCode;
    @SerializedName("imrk")
    public String remark;
}
