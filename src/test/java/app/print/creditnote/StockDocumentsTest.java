package app.print.creditnote;

import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockDocumentsTest {
    static final String NESTED = ",\"f\":[{\"___jt\":65648,\"bc\":\"NESTED\"}]";
    static final String STOCK = "\"prc\":true,\"gss\":[{\"in\":\"Apple\",\"q\":2,\"totalCost\":3.5},"
            + "{\"in\":\"Pear\",\"q\":1.5,\"totalCost\":2}],\"bss\":[{\"in\":\"Plum\",\"q\":1,\"totalCost\":0.75},"
            + "{\"in\":\"Fig\",\"q\":4,\"totalCost\":8}],\"tgsq\":3.5,\"stgs\":5.5,\"tbsq\":5,\"stbs\":8.75";
    static final String ORDER = "\"ot\":\"Table\",\"on\":\"12\",\"sty\":\"Dine In\",\"sdt\":\"01-02-2025\",\"sps\":\"Ann\"";
    // Office header, GRN header and two items shared by the purchase return and the goods receipt
    static final String SLIP = "\"otio\":{\"on\":\"Shop\",\"cn\":\"Vendor Co\",\"crn\":\"REG1\",\"oa1\":\"1 Road\","
            + "\"txrt\":\"GST\",\"txrid\":\"T99\",\"ocn\":\"555-1\",\"fax\":\"555-2\",\"oce\":\"s@x.io\"},"
            + "\"md\":{\"pon\":\"2025-02-01\",\"pby\":\"Bob\"}" + NESTED;
    static final String GRN = "\"id\":42,\"ot\":\"Outlet1\",\"iede_ts\":129600000,\"ieno\":\"INV9\",\"ieat\":12.5,"
            + "\"vrne\":\"Acme\",\"vrce\":\"AC1\",\"ss\":\"DONE\",\"ptct\":true,\"ry\":\"2025\",\"its\":["
            + "{\"ic\":\"A1\",\"in\":\"Apple\",\"q\":2,\"uom\":\"BOX\",\"uomF\":6,\"uc\":1.5,\"totalCost\":3},"
            + "{\"ic\":\"P1\",\"in\":\"Pear\",\"q\":1,\"uom\":\"PC\",\"uc\":2,\"totalCost\":2}]";

    /** Asserts a printed line holding the cells in order, apart only by spaces. */
    static void row(String out, String... cells) {
        StringBuilder re = new StringBuilder();
        for (String cell : cells) {
            re.append(re.length() == 0 ? "" : " +").append(Pattern.quote(cell));
        }
        assertTrue(re + " in:\n" + out, Pattern.compile(re.toString()).matcher(out).find());
    }

    static void nestedAfter(String out, String last) {
        assertTrue(out, out.indexOf("NESTED\n\r\0") > out.indexOf(last));
    }

    @Test
    public void taskJobPrintsStockTakeThenNestedJob() throws Exception {
        String out = PrintRun.print("{\"___jt\":589840,\"sts\":{\"id\":7,\"ss\":\"OPEN\",\"isde\":\"01-02-2025\","
                + "\"iste\":\"10:30\",\"cy\":\"Ann\",\"ln\":\"Main St\",\"rk\":\"Recount\"," + STOCK
                + "},\"md\":{\"pon\":\"2025-02-01\",\"pby\":\"Bob\"}" + NESTED + "}", 48);
        row(out, "Segment Id:", "7");
        row(out, "Status:", "OPEN");
        row(out, "Issue Date:", "01-02-2025");
        row(out, "Issue Time:", "10:30");
        row(out, "Created By:", "Ann");
        row(out, "Location:", "Main St");
        row(out, "Remark:", "Recount");
        row(out, "Apple", "3.50", "2");
        row(out, "Pear", "2.00", "1.5");
        row(out, "Total", "5.50", "3.5");
        row(out, "Plum", "0.75", "1");
        row(out, "Fig", "8.00", "4");
        row(out, "Total", "8.75", "5");
        row(out, "Printed on:", "2025-02-01");
        row(out, "Printed by:", "Bob");
        nestedAfter(out, "Bob");
    }

    @Test
    public void blockJobPrintsStockBalanceThenNestedJob() throws Exception {
        String out = PrintRun.print("{\"___jt\":1048592,\"sblc\":{\"ln\":\"Store A\"," + STOCK
                + "},\"md\":{\"pon\":\"2025-02-01\"}" + NESTED + "}", 48);
        assertTrue(out, out.contains("Store A\n\r\0"));
        row(out, "Apple", "x2", "3.50");
        row(out, "Pear", "x1.5", "2.00");
        row(out, "Total", "3.5", "5.50");
        row(out, "Plum", "x1", "0.75");
        row(out, "Fig", "x4", "8.00");
        row(out, "Total", "5", "8.75");
        row(out, "Printed at:", "2025-02-01");
        nestedAfter(out, "Printed at:");
    }

    @Test
    public void headerJobPrintsGuestCheck() throws Exception {
        String out = PrintRun.print("{\"___jt\":1114128,\"gc\":{" + ORDER + ",\"gci\":[{\"in\":\"Soup\",\"q\":2,"
                + "\"ir\":\"no salt\",\"md\":[{\"in\":\"Bread\",\"q\":1}]},{\"in\":\"Tea\",\"q\":3,\"st\":3,\"sn\":\"SN9\"}]}}", 48);
        assertTrue(out, out.contains("Table: 12\n\r\0") && out.contains("Type: Dine In\n\r\0")
                && out.contains("Date: 01-02-2025\n\r\0") && out.contains("Server Name: Ann\n\r\0")
                && out.contains("(Note: no salt)\n\r\0"));
        row(out, "Soup", "x2", "[ ]");
        row(out, "- Bread", "x1");
        row(out, "Tea", "x3", "[ ]");
        row(out, "SN9");
    }

    @Test
    public void graphicJobPrintsOrderReceipt() throws Exception {
        String out = PrintRun.print("{\"___jt\":1179664,\"gc\":{" + ORDER + ",\"ccd\":\"C01\",\"rnm\":\"Joe\","
                + "\"ccn\":\"Jim\",\"cem\":\"j@x.io\",\"ca1\":\"1 Road\",\"ca2\":\"Town\",\"ddt\":\"18:00\",\"pdt\":\"17:30\","
                + "\"dim\":[{\"in\":\"Soup\",\"q\":2},{\"in\":\"Tea\",\"q\":1.5}]}}", 48);
        for (String line : new String[]{"Table: 12", "Type: Dine In", "Date: 01-02-2025", "Server Name: Ann",
                "Client Code: C01", "Recipient: Joe", "Contact: Jim", "Email: j@x.io", "Address: 1 Road\nTown",
                "Delivery Time: 18:00", "Pickup Time: 17:30"}) {
            assertTrue(line, out.contains(line + "\n\r\0"));
        }
        row(out, "Soup", "x2");
        row(out, "Tea", "x1.5");
    }

    /** Checks the office header, GRN header, item rows and signatures the two slips share. */
    static void slip(String out) {
        for (String line : new String[]{"Shop", "Vendor Co", "REG1", "1 Road", "(GST: T99)", "s@x.io", "2025"}) {
            assertTrue(line, out.contains(line + "\n\r\0"));
        }
        row(out, "Tel:", "555-1");
        row(out, "Fax:", "555-2");
        row(out, "OUTLET:", "Outlet1");
        row(out, "GRN DATE:", "01-01-1970");
        row(out, "GRN NO:", "42");
        row(out, "INVOICE DATE:", "02-01-1970");
        row(out, "INVOICE NO:", "INV9");
        row(out, "INVOICE AMOUNT:", "12.50");
        row(out, "VENDOR NAME:", "Acme");
        row(out, "VENDOR CODE:", "AC1");
        row(out, "STATUS:", "DONE");
        row(out, "Apple", "1.50", "3.00");
        row(out, "Pear", "2.00", "2.00");
        row(out, "SUBTOTAL", "5.00");
        row(out, "GRAND TOTAL", "5.00");
        row(out, "Printed on:", "2025-02-01");
        row(out, "Printed by:", "Bob");
        nestedAfter(out, "Bob");
    }

    @Test
    public void statusJobPrintsPurchaseReturnThenNestedJob() throws Exception {
        String out = PrintRun.print("{\"___jt\":1245200,\"sts\":{" + GRN + ",\"rnde_ts\":43200000,\"rnte\":\"RTN\"},"
                + SLIP + "}", 48);
        slip(out);
        row(out, "TYPE:", "RTN");
        row(out, "1", "A1", "-2", "BOX");
        row(out, "2", "P1", "-1", "PC");
        row(out, "TOTAL(UOM QTY)", "-3");
        row(out, "TOTAL QTY", "-13");
    }

    @Test
    public void rangeJobPrintsGoodsReceiptThenNestedJob() throws Exception {
        String out = PrintRun.print("{\"___jt\":1310736,\"rg\":{" + GRN + ",\"rede_ts\":43200000,\"refId\":\"PO7\"},"
                + SLIP + "}", 48);
        slip(out);
        row(out, "PO/TRF REF:", "PO7");
        row(out, "1", "A1", "2", "BOX");
        row(out, "2", "P1", "1", "PC");
        row(out, "TOTAL(UOM QTY)", "3");
        row(out, "TOTAL QTY", "13");
    }
}
