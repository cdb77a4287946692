/*
 * Describes an office and its customer as Gson-mapped strings, with the tax rate and tax
 * registration also held as text. joinOfficeAddress folds the four office address lines into one
 * newline-separated block.
 */
package billing.model;

import b.c.a.DelimitedJoiner;
import com.google.gson.annotations.SerializedName;

public class CompanyAddress {

    @SerializedName("oc")
    public String officeCode;

    @SerializedName("on")
    public String officeName;

    @SerializedName("cl")
    public String customerLabel;

    @SerializedName("cn")
    public String customerName;

    @SerializedName("crn")
    public String customerRegNumber;

    @SerializedName("oa1")
    public String officeAddressLine1;

    @SerializedName("oa2")
    public String officeAddressLine2;

    @SerializedName("oa3")
    public String officeAddressLine3;

    @SerializedName("oa4")
    public String officeAddressLine4;

    @SerializedName("ocpn")
    public String officeContactPerson;

    @SerializedName("ocn")
    public String officeContactNumber;

    @SerializedName("fax")
    public String faxNumber;

    @SerializedName("oce")
    public String officeEmail;

    /**
     * Kept as a String, so any numeric use must parse it first.
     */
    @SerializedName("txrt")
    public String taxRate;

    @SerializedName("txrid")
    public String taxRegistrationId;

    // Trimmed non-null office address lines, one per line; null when every line is missing.
    public String joinOfficeAddress() {
        // Only filled decides between the joined text and null. A line that is blank after
        // trimming still sets it.
        boolean filled = false;
        DelimitedJoiner joiner = new DelimitedJoiner("\n");
        String line;
        if ((line = officeAddressLine1) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        if ((line = officeAddressLine2) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        if ((line = officeAddressLine3) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        if ((line = officeAddressLine4) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        return filled ? joiner.toString() : null;
    }
}
