/*
 * Feeds JSON print jobs through PrintRun.print and checks the rendered text for stock takes, stock
 * balances, guest checks, order receipts, purchase returns and goods receipts. Each job string is
 * put together from the shared fragments below, and each expected line is matched with its
 * "\n\r\0" ending. Several jobs carry a nested job in the "f" array, and nestedAfter requires that
 * job's text to come after the parent document's last line.
 */
package app.print.creditnote;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockDocumentsTest {
    /**
     * Nested job whose only text is the marker NESTED, so its position in the output is easy to
     * find.
     */
    static final String NESTED = ",\"f\":[{\"___jt\":65648,\"bc\":\"NESTED\"}]";
    /**
     * Two goods rows and two bad rows; the supplied totals match the rows: goods quantities 2 +
     * 1.5 = 3.5 and costs 3.5 + 2 = 5.5, bad quantities 1 + 4 = 5 and costs 0.75 + 8 = 8.75.
     */
    static final String STOCK = "\"prc\":true,\"gss\":[{\"in\":\"Apple\",\"q\":2,\"totalCost\":3.5},"
            + "{\"in\":\"Pear\",\"q\":1.5,\"totalCost\":2}],\"bss\":[{\"in\":\"Plum\",\"q\":1,\"totalCost\":0.75},"
            + "{\"in\":\"Fig\",\"q\":4,\"totalCost\":8}],\"tgsq\":3.5,\"stgs\":5.5,\"tbsq\":5,\"stbs\":8.75";
    /**
     * "ot" and "on" print together as one line, so "Table" and "12" give "Table: 12".
     */
    static final String ORDER = "\"ot\":\"Table\",\"on\":\"12\",\"sty\":\"Dine In\",\"sdt\":\"01-02-2025\",\"sps\":\"Ann\"";
    // Office header, GRN header and two items shared by the purchase return and the goods receipt
    static final String SLIP = "\"otio\":{\"on\":\"Shop\",\"cn\":\"Vendor Co\",\"crn\":\"REG1\",\"oa1\":\"1 Road\","
            + "\"txrt\":\"GST\",\"txrid\":\"T99\",\"ocn\":\"555-1\",\"fax\":\"555-2\",\"oce\":\"s@x.io\"},"
            + "\"md\":{\"pon\":\"2025-02-01\",\"pby\":\"Bob\"}" + NESTED;
    /**
     * Apple is 2 boxes of 6 (uomF) and Pear is 1 piece with no factor; the return and receipt
     * tests expect 13 units from these, 2 × 6 + 1.
     */
    static final String GRN = "\"id\":42,\"ot\":\"Outlet1\",\"iede_ts\":129600000,\"ieno\":\"INV9\",\"ieat\":12.5,"
            + "\"vrne\":\"Acme\",\"vrce\":\"AC1\",\"ss\":\"DONE\",\"ptct\":true,\"ry\":\"2025\",\"its\":["
            + "{\"ic\":\"A1\",\"in\":\"Apple\",\"q\":2,\"uom\":\"BOX\",\"uomF\":6,\"uc\":1.5,\"totalCost\":3},"
            + "{\"ic\":\"P1\",\"in\":\"Pear\",\"q\":1,\"uom\":\"PC\",\"uc\":2,\"totalCost\":2}]";

    /**
     * indexOf gives -1 when text is missing, so the check fails if NESTED is absent, and also if
     * both strings are absent (-1 > -1 is false).
     */
    static void nestedAfter(String out, String last) {
        assertTrue(out, out.indexOf("NESTED\n\r\0") > out.indexOf(last));
    }

    @Test
    public void taskJobPrintsStockTakeThenNestedJob() throws Exception {
        // Stock take in "sts", with print metadata ("md") and the nested job beside it at the top
        // level.
        String out = PrintRun.print("{\"___jt\":589840,\"sts\":{\"id\":7,\"ss\":\"OPEN\",\"isde\":\"01-02-2025\","
                + "\"iste\":\"10:30\",\"cy\":\"Ann\",\"ln\":\"Main St\",\"rk\":\"Recount\"," + STOCK
                + "},\"md\":{\"pon\":\"2025-02-01\",\"pby\":\"Bob\"}" + NESTED + "}", 48);
        PrintRun.row(out, "Segment Id:", "7");
        PrintRun.row(out, "Status:", "OPEN");
        PrintRun.row(out, "Issue Date:", "01-02-2025");
        PrintRun.row(out, "Issue Time:", "10:30");
        PrintRun.row(out, "Created By:", "Ann");
        PrintRun.row(out, "Location:", "Main St");
        PrintRun.row(out, "Remark:", "Recount");
        // Stock take rows list the name, then the cost with two decimals, then the quantity as
        // given (2, 1.5).
        PrintRun.row(out, "Apple", "3.50", "2");
        PrintRun.row(out, "Pear", "2.00", "1.5");
        // Goods total row, taken from stgs 5.5 and tgsq 3.5.
        PrintRun.row(out, "Total", "5.50", "3.5");
        PrintRun.row(out, "Plum", "0.75", "1");
        PrintRun.row(out, "Fig", "8.00", "4");
        PrintRun.row(out, "Total", "8.75", "5");
        PrintRun.row(out, "Printed on:", "2025-02-01");
        PrintRun.row(out, "Printed by:", "Bob");
        nestedAfter(out, "Bob");
    }

    @Test
    public void blockJobPrintsStockBalanceThenNestedJob() throws Exception {
        String out = PrintRun.print("{\"___jt\":1048592,\"sblc\":{\"ln\":\"Store A\"," + STOCK
                + "},\"md\":{\"pon\":\"2025-02-01\"}" + NESTED + "}", 48);
        // The location name prints as a line of its own.
        assertTrue(out, out.contains("Store A\n\r\0"));
        // Stock balance rows reverse the order used by the stock take: the quantity comes first
        // with an "x" prefix, then the cost.
        PrintRun.row(out, "Apple", "x2", "3.50");
        PrintRun.row(out, "Pear", "x1.5", "2.00");
        // The balance total row shows the quantity without the "x" before the cost.
        PrintRun.row(out, "Total", "3.5", "5.50");
        PrintRun.row(out, "Plum", "x1", "0.75");
        PrintRun.row(out, "Fig", "x4", "8.00");
        PrintRun.row(out, "Total", "5", "8.75");
        PrintRun.row(out, "Printed at:", "2025-02-01");
        nestedAfter(out, "Printed at:");
    }

    @Test
    public void headerJobPrintsGuestCheck() throws Exception {
        String out = PrintRun.print("{\"___jt\":1114128,\"gc\":{" + ORDER + ",\"gci\":[{\"in\":\"Soup\",\"q\":2,"
                + "\"ir\":\"no salt\",\"md\":[{\"in\":\"Bread\",\"q\":1}]},{\"in\":\"Tea\",\"q\":3,\"st\":3,\"sn\":\"SN9\"}]}}", 48);
        // "ir" prints as a bracketed note line under its item.
        assertTrue(out, out.contains("Table: 12\n\r\0") && out.contains("Type: Dine In\n\r\0")
                && out.contains("Date: 01-02-2025\n\r\0") && out.contains("Server Name: Ann\n\r\0")
                && out.contains("(Note: no salt)\n\r\0"));
        // Each guest check item ends with an empty "[ ]" box, and its "md" modifiers print below
        // it indented with "- ".
        PrintRun.row(out, "Soup", "x2", "[ ]");
        PrintRun.row(out, "- Bread", "x1");
        PrintRun.row(out, "Tea", "x3", "[ ]");
        // The serial number "sn" appears on a row of its own under Tea.
        PrintRun.row(out, "SN9");
    }

    @Test
    public void graphicJobPrintsOrderReceipt() throws Exception {
        String out = PrintRun.print("{\"___jt\":1179664,\"gc\":{" + ORDER + ",\"ccd\":\"C01\",\"rnm\":\"Joe\","
                + "\"ccn\":\"Jim\",\"cem\":\"j@x.io\",\"ca1\":\"1 Road\",\"ca2\":\"Town\",\"ddt\":\"18:00\",\"pdt\":\"17:30\","
                + "\"dim\":[{\"in\":\"Soup\",\"q\":2},{\"in\":\"Tea\",\"q\":1.5}]}}", 48);
        // The two address fields are joined by a newline under one "Address:" label.
        for (String line : new String[]{"Table: 12", "Type: Dine In", "Date: 01-02-2025", "Server Name: Ann",
                "Client Code: C01", "Recipient: Joe", "Contact: Jim", "Email: j@x.io", "Address: 1 Road\nTown",
                "Delivery Time: 18:00", "Pickup Time: 17:30"}) {
            assertTrue(line, out.contains(line + "\n\r\0"));
        }
        PrintRun.row(out, "Soup", "x2");
        PrintRun.row(out, "Tea", "x1.5");
    }

    /** Checks the office header, GRN header, item rows and signatures the two slips share. */
    static void slip(String out) {
        // The tax id prints in brackets after the tax name "txrt", giving "(GST: T99)".
        for (String line : new String[]{"Shop", "Vendor Co", "REG1", "1 Road", "(GST: T99)", "s@x.io", "2025"}) {
            assertTrue(line, out.contains(line + "\n\r\0"));
        }
        PrintRun.row(out, "Tel:", "555-1");
        PrintRun.row(out, "Fax:", "555-2");
        PrintRun.row(out, "OUTLET:", "Outlet1");
        // The GRN date comes from rnde_ts or rede_ts (43200000 ms, twelve hours after the epoch)
        // and the invoice date from iede_ts (129600000 ms, thirty-six hours), so they are the
        // epoch's first and second day; midday values keep the day unchanged in any time zone
        // within twelve hours of UTC.
        PrintRun.row(out, "GRN DATE:", "01-01-1970");
        PrintRun.row(out, "GRN NO:", "42");
        PrintRun.row(out, "INVOICE DATE:", "02-01-1970");
        PrintRun.row(out, "INVOICE NO:", "INV9");
        PrintRun.row(out, "INVOICE AMOUNT:", "12.50");
        PrintRun.row(out, "VENDOR NAME:", "Acme");
        PrintRun.row(out, "VENDOR CODE:", "AC1");
        PrintRun.row(out, "STATUS:", "DONE");
        // Item rows show unit cost "uc" then line cost "totalCost"; the subtotal is 3 + 2 = 5.00.
        PrintRun.row(out, "Apple", "1.50", "3.00");
        PrintRun.row(out, "Pear", "2.00", "2.00");
        PrintRun.row(out, "SUBTOTAL", "5.00");
        PrintRun.row(out, "GRAND TOTAL", "5.00");
        PrintRun.row(out, "Printed on:", "2025-02-01");
        PrintRun.row(out, "Printed by:", "Bob");
        nestedAfter(out, "Bob");
    }

    @Test
    public void statusJobPrintsPurchaseReturnThenNestedJob() throws Exception {
        // The purchase return sits under "sts" like the stock take; the other fields tell the two
        // apart.
        String out = PrintRun.print("{\"___jt\":1245200,\"sts\":{" + GRN + ",\"rnde_ts\":43200000,\"rnte\":\"RTN\"},"
                + SLIP + "}", 48);
        slip(out);
        PrintRun.row(out, "TYPE:", "RTN");
        // Return rows number the items from 1 and print quantities as negatives.
        PrintRun.row(out, "1", "A1", "-2", "BOX");
        PrintRun.row(out, "2", "P1", "-1", "PC");
        // Total UOM quantity is -(2 + 1) = -3, and total quantity is -(2 × 6 + 1) = -13, with
        // Pear's missing factor counted as 1.
        PrintRun.row(out, "TOTAL(UOM QTY)", "-3");
        PrintRun.row(out, "TOTAL QTY", "-13");
    }

    @Test
    public void rangeJobPrintsGoodsReceiptThenNestedJob() throws Exception {
        // The goods receipt uses the same items as the return but prints positive quantities and
        // the "refId" reference.
        String out = PrintRun.print("{\"___jt\":1310736,\"rg\":{" + GRN + ",\"rede_ts\":43200000,\"refId\":\"PO7\"},"
                + SLIP + "}", 48);
        slip(out);
        PrintRun.row(out, "PO/TRF REF:", "PO7");
        PrintRun.row(out, "1", "A1", "2", "BOX");
        PrintRun.row(out, "2", "P1", "1", "PC");
        PrintRun.row(out, "TOTAL(UOM QTY)", "3");
        PrintRun.row(out, "TOTAL QTY", "13");
    }
}
