package billing.model;

import b.b.c.b0.b_2;

/**
 * Plain data holder with public mutable fields and no checks. Boxed Long and Double fields stay
 * null when unset, but active and sourceCode fall back to false and 0, so an absent value there
 * cannot be told apart from a real false or zero.
 */
public class OrderRecord {
    @b_2("hrid")
    public Long recordId;
    @b_2("imid")
    public Long sourceId;
    @b_2("imne")
    public String sourceName;
    @b_2("poimrfid")
    public Long posId;
    @b_2("imce")
    public String sourceTag;
    @b_2("imte")
    public String sourceTitle;
    @b_2("aelp")
    public String sourceDetail;
    @b_2("um")
    public String unitLabel;
    @b_2("mxbe")
    public String optionOne;
    @b_2("mxx")
    public String optionTwo;
    @b_2("mxy")
    public String optionThree;
    @b_2("fmln")
    public String optionFour;
    @b_2("fmieln")
    public String optionFive;
    @b_2("toln")
    public String optionSix;
    @b_2("toieln")
    public String optionSeven;
    @b_2("umfr")
    public Double unitAmount;
    @b_2("cderqy")
    public Double primaryAmount;
    @b_2("cdpeid")
    public String primaryLabel;
    @b_2("cdqy")
    public Double rateB;
    @b_2("rtum")
    public String primaryNote;
    @b_2("cdumfr")
    public Double secondaryAmount;
    @b_2("rterqy")
    public Double tertiaryAmount;
    @b_2("rtqy")
    public Double rateA;
    @b_2("rdde")
    public String noteB;
    @b_2("rdby")
    public String noteA;
    @b_2("rtpeid")
    public String quaternaryLabel;
    @b_2("cdde")
    public String labelB;
    @b_2("cdby")
    public String labelA;
    @b_2("rtumfr")
    public Double quaternaryAmount;
    @b_2("erct")
    public Double rateValue;
    @b_2("tlct")
    public Double totalValue;
    @b_2("bhcl")
    public boolean active;
    @b_2("ss")
    public String status;
    @b_2("trneid")
    public String trackingId;
    @b_2("ssrk")
    public String statusRank;
    @b_2("skte")
    public int sourceCode;
    @b_2("cdum")
    public String summaryCode;
    @b_2("imrk")
    public String remark;
}
