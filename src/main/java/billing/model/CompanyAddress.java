package billing.model;

import b.c.a.DelimitedJoiner;
import b.b.c.b0.b_2;

/**
 * Key on means officeName here but ownerName in the order and invoice classes.
 */
public class CompanyAddress {

    @b_2("oc")
    public String officeCode;

    @b_2("on")
    public String officeName;

    @b_2("cl")
    public String customerLabel;

    @b_2("cn")
    public String customerName;

    @b_2("crn")
    public String customerRegNumber;

    @b_2("oa1")
    public String officeAddressLine1;

    @b_2("oa2")
    public String officeAddressLine2;

    @b_2("oa3")
    public String officeAddressLine3;

    @b_2("oa4")
    public String officeAddressLine4;

    @b_2("ocpn")
    public String officeContactPerson;

    @b_2("ocn")
    public String officeContactName;

    @b_2("fax")
    public String faxNumber;

    @b_2("oce")
    public String officeEmail;

    /**
     * taxRate is kept as a String, not a number.
     */
    @b_2("txrt")
    public String taxRate;

    @b_2("txrid")
    public String taxRegistrationId;

    // Trimmed non-null office address lines, one per line; null when every line is missing.
    public String joinOfficeAddress() {
        // A whitespace-only line trims to empty yet sets filled, so the result is then non-null.
        boolean filled = false;
        DelimitedJoiner joiner = new DelimitedJoiner("\n");
        String line;
        if ((line = officeAddressLine1) != null) {
            joiner.add(line.trim());
            filled = true;
        }
        // Null lines leave no gap: lines 1 and 4 alone give two joined lines.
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
