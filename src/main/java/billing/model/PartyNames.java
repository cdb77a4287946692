package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Both values are plain nullable strings; nothing here fills or checks them.
 */
public class PartyNames {

    @SerializedName("pon")
    public String printedOn;

    @SerializedName("pby")
    public String performedBy;
}
