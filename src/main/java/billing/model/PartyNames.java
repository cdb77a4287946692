package billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Both names are plain nullable strings; nothing here fills or checks them.
 */
public class PartyNames {

    @SerializedName("pon")
    public String personName;

    @SerializedName("pby")
    public String performedBy;
}
