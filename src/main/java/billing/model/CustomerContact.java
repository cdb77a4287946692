/*
 * One contact entry listed under key clt by invoices and summaries: a type, an optional amount,
 * free text and an account code.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class CustomerContact {

    @SerializedName("cct")
    public String contactType;

    @SerializedName("cam")
    public Double amount;

    @SerializedName("cmt")
    public String comment;

    @SerializedName("crm")
    public String remark;

    @SerializedName("ccac")
    public String accountCode;
}
