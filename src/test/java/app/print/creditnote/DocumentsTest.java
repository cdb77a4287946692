/*
 * Runs six document jobs through PrintRun and checks the captured text in two ways: order proves
 * that texts appear in sequence, and PrintRun.row proves that cells sit on one line separated only
 * by spaces. Amounts go in as plain numbers and are expected back with two decimals. These tests
 * therefore fix the money formatting as well as the layout.
 */
package app.print.creditnote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Each document job printed whole: its header, its line items and its totals reach the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Company block shared by several jobs; its name and contact number head the printed document.
     */
    private static final String CO = "\"ci\":{\"on\":\"Cafe One\",\"ocn\":\"555-0100\"}";
    /**
     * An item with three modifiers whose bd and it values overlap. Ice and Sugar share Day1, and
     * Milk and Sugar share Cold, so each grouping layout gives a different order.
     */
    private static final String LATTE = "{\"in\":\"Latte\",\"q\":2,\"tp\":9.5,\"md\":[{\"in\":\"Ice\",\"bd\":\"Day1\",\"it\":\"Hot\"},"
            + "{\"in\":\"Milk\",\"bd\":\"Day2\",\"it\":\"Cold\"},{\"in\":\"Sugar\",\"bd\":\"Day1\",\"it\":\"Cold\"}]}";

    /** The texts are printed in this order. */
    private static void order(String out, String... texts) {
        // Each search starts one past the previous match's start, so a text listed twice must
        // occur twice. Starting at -1 makes the first search begin at 0.
        int at = -1;
        for (String text : texts) {
            int next = out.indexOf(text, at + 1);
            assertTrue(text + " after " + at + " in " + out, next > at);
            at = next;
        }
    }

    @Test
    public void receiptPrintsEachModifierLayout() throws Exception {
        // The subtotal 12.5 is the two line totals 9.5 + 3, and the total 13.25 adds the 0.75 tax.
        String json = "{\"___jt\":131088," + CO + ",\"si\":{\"sid\":1001,\"cnm\":\"Acme\",\"sit\":[" + LATTE
                + ",{\"in\":\"Bagel\",\"q\":1,\"tp\":3}],\"tsub\":12.5,\"stx\":0.75,\"gtt\":13.25}}";
        String[] outs = new String[3];
        // Layouts 0 to 2 are passed as the printer's modifier layout, and every layout must keep
        // the header, rows and totals.
        for (int layout = 0; layout < 3; layout++) {
            String out = outs[layout] = PrintRun.print(json, 32, layout).capture.text();
            order(out, "Cafe One", "Contact Tel: 555-0100", "Client Name: Acme", "INVOICE", "Sales No:");
            PrintRun.row(out, "Sales No:", "1001");
            PrintRun.row(out, "Latte", "2", "9.50");
            PrintRun.row(out, "Bagel", "1", "3.00");
            PrintRun.row(out, "Subtotal", "12.50");
            PrintRun.row(out, "Service Tax", "0.75");
            PrintRun.row(out, "TOTAL", "13.25");
        }
        // Layout 0 lists modifiers in their JSON order with neither bd nor it text. Layout 1
        // groups them by bd, Day1 before Day2, and layout 2 groups them by it, Hot before Cold;
        // each group keeps its JSON order.
        order(outs[0], "Latte", "- Ice", "- Milk", "- Sugar", "Bagel");
        assertFalse(outs[0], outs[0].contains("Day1") || outs[0].contains("Hot"));
        order(outs[1], "Latte", "Day1", "- Ice", "- Sugar", "Day2", "- Milk", "Bagel");
        order(outs[2], "Latte", "Hot", "- Ice", "Cold", "- Milk", "- Sugar", "Bagel");
    }

    @Test
    public void reportPrintsEndOfDay() throws Exception {
        // The totals agree with their parts: 100 gross less 5 discount is 95 net, and adding 6 tax
        // gives 101. The two sale types give 5 + 4 = 9 sales worth 60 + 41 = 101.
        String out = PrintRun.print("{\"___jt\":393232,\"otio\":{\"on\":\"Cafe One\"},\"mada\":{\"pon\":\"2024-05-02\"},"
                + "\"seedlg\":{\"seid\":7,\"bsde\":\"2024-05-01\",\"cdby\":\"Ann\",\"sssy\":{\"gsss\":100,\"tldt\":5,\"ntss\":95,\"tx\":6,\"tlss\":101},"
                + "\"sstesc\":{\"tlss\":101,\"tlssct\":9,\"csts\":[{\"st\":\"Dine In\",\"tsc\":5,\"ts\":60},{\"st\":\"Take Away\",\"tsc\":4,\"ts\":41}]}}}", 48);
        order(out, "Cafe One", "END OF DAY REPORT", "Business Date:");
        PrintRun.row(out, "Business Date:", "2024-05-01");
        PrintRun.row(out, "EOD By:", "Ann");
        PrintRun.row(out, "Gross Sales (Tax Exc)", "100.00");
        PrintRun.row(out, "Total Discount", "5.00");
        PrintRun.row(out, "Net Sales (Tax Exc)", "95.00");
        PrintRun.row(out, "Tax", "6.00");
        PrintRun.row(out, "Dine In", "5", "60.00");
        PrintRun.row(out, "Take Away", "4", "41.00");
        PrintRun.row(out, "Total Sales", "9", "101.00");
        PrintRun.row(out, "Site ID:", "7");
        PrintRun.row(out, "Printed on:", "2024-05-02");
    }

    @Test
    public void salesReceiptPrintsBill() throws Exception {
        // Tea carries a note in ir and Cake a serial number in sn; 10.5 less the discount of 1
        // gives 9.5.
        String out = PrintRun.print("{\"___jt\":262160," + CO + ",\"si\":{\"sid\":1002,\"sty\":\"Dine In\",\"pdt\":\"10:00\",\"sit\":["
                + "{\"in\":\"Tea\",\"q\":3,\"tp\":6,\"ir\":\"no sugar\"},{\"in\":\"Cake\",\"q\":1,\"tp\":4.5,\"st\":3,\"sn\":\"SN9\"}],"
                + "\"tsub\":10.5,\"tdc\":1,\"tdcr\":10,\"gtt\":9.5}}", 32);
        order(out, "Cafe One", "BILL", "Sales No:");
        PrintRun.row(out, "Sales No:", "1002");
        PrintRun.row(out, "Type:", "Dine In");
        PrintRun.row(out, "Pick Up Time:", "10:00");
        PrintRun.row(out, "Tea", "3", "6.00");
        assertTrue(out, out.contains("(Note: no sugar)"));
        PrintRun.row(out, "Cake", "1", "4.50");
        PrintRun.row(out, "SN9");
        PrintRun.row(out, "Subtotal", "10.50");
        // tdcr 10 shows in the label as 10%, while tdc 1 is the amount.
        PrintRun.row(out, "Discount (10%)", "1.00");
        PrintRun.row(out, "TOTAL", "9.50");
    }

    @Test
    public void transferNotePrintsBatch() throws Exception {
        // Beans has a serial in sn and Cups a description in mb, and each must print after its own
        // item row. The totals 5 and 20 equal both tiq and tt and the sums 2 + 3 and 12 + 8.
        String out = PrintRun.print("{\"___jt\":196624,\"tn\":{\"tnid\":55,\"tns\":\"Sent\",\"tbd\":\"2024-05-03\",\"tiq\":5,\"tt\":20,\"tit\":["
                + "{\"in\":\"Beans\",\"q\":2,\"tp\":12,\"st\":3,\"sn\":\"CD18-55021\"},"
                + "{\"in\":\"Cups\",\"q\":3,\"tp\":8,\"st\":2,\"mb\":\"Clear / Anti-fog\"}]},"
                + "\"tf\":{\"on\":\"Store A\",\"oa1\":\"1 Main St\"},\"tt\":{\"on\":\"Store B\",\"oa1\":\"2 High St\"}}", 32);
        order(out, "Transfer Note", "ID: 55", "Transfer From", "Store A", "1 Main St", "Transfer To", "Store B", "2 High St");
        PrintRun.row(out, "Status:", "Sent");
        PrintRun.row(out, "Date:", "2024-05-03");
        PrintRun.row(out, "Beans", "2", "12.00");
        PrintRun.row(out, "Cups", "3", "8.00");
        order(out, "Beans", "CD18-55021", "Cups", "Clear / Anti-fog");
        PrintRun.row(out, "Total Qty", "5");
        PrintRun.row(out, "Total", "20.00");
    }

    @Test
    public void invoicePrintsNarrowAndWide() throws Exception {
        String json = "{\"___jt\":327696," + CO + ",\"md\":{\"pon\":\"2024-05-04\",\"pby\":\"Bob\"},\"sr\":{\"sid\":\"INV-9\",\"sps\":\"Sam\","
                + "\"rim\":[{\"in\":\"Widget\",\"q\":2,\"up\":5,\"tdr\":10,\"tp\":9},{\"in\":\"Gadget\",\"q\":1,\"up\":7,\"tp\":7}],"
                + "\"tsub\":16,\"gtt\":16,\"clt\":[{\"ccac\":\"CASH\",\"cam\":20}],\"chg\":4}}";
        // Runs at both 32 and 48 characters; above 45 the headers switch to ITEM, PRICE(RM) and
        // SUBTOTAL(RM).
        for (int width : new int[]{32, 48}) {
            String out = PrintRun.print(json, width);
            order(out, "INVOICE", "Cafe One", "Tel: 555-0100", "Sales Person:", "Widget", "Gadget", "RECEIPT");
            PrintRun.row(out, "Sales Person:", "Sam");
            PrintRun.row(out, "Sales No:", "INV-9");
            PrintRun.row(out, width > 45 ? "ITEM" : "Item");
            PrintRun.row(out, "QTY", width > 45 ? "PRICE(RM)" : "PRICE", "DISC", width > 45 ? "SUBTOTAL(RM)" : "SUBTOTAL");
            // Widget is 2 at 5.00 less 10%, giving 9.00. Gadget has no discount and so no DISC
            // cell, and the change is 20 paid less 16.
            PrintRun.row(out, "x2", "5.00", "10%", "9.00");
            PrintRun.row(out, "x1", "7.00", "7.00");
            PrintRun.row(out, "Subtotal", "16.00");
            PrintRun.row(out, "TOTAL", "16.00");
            PrintRun.row(out, "CASH", "20.00");
            PrintRun.row(out, "Change / Balance", "4.00");
            PrintRun.row(out, "Printed by:", "Bob");
        }
    }

    @Test
    public void requestPrintsStockRequest() throws Exception {
        // Quantities are kept as given, 4 and 2.5, not fixed to two decimals, and their sum 6.5 is
        // the total.
        String out = PrintRun.print("{\"___jt\":458768," + CO + ",\"md\":{\"pon\":\"2024-05-05\",\"pby\":\"Cy\"},\"sr\":{\"id\":31,\"ss\":\"Open\","
                + "\"ieby\":\"Dee\",\"iede\":\"2024-05-05\",\"toln\":\"Warehouse\",\"fmln\":\"Store A\","
                + "\"is\":[{\"imne\":\"Flour\",\"rtqy\":4},{\"imne\":\"Salt\",\"rtqy\":2.5}]}}", 32);
        order(out, "STOCK REQUEST", "Cafe One", "REQUEST STOCK FROM", "Warehouse", "REQUEST BY", "Store A");
        PrintRun.row(out, "Request ID:", "31");
        PrintRun.row(out, "Status:", "Open");
        PrintRun.row(out, "Issue by:", "Dee");
        PrintRun.row(out, "Issue date:", "2024-05-05");
        PrintRun.row(out, "Flour", "4");
        PrintRun.row(out, "Salt", "2.5");
        PrintRun.row(out, "Total Quantity:", "6.5");
        PrintRun.row(out, "Printed by:", "Cy");
    }

    @Test
    public void creditNotePrintsRefund() throws Exception {
        String out = PrintRun.print("{\"___jt\":524304," + CO + ",\"md\":{\"pon\":\"2024-05-06\",\"pby\":\"Di\"},\"sr\":{\"sid\":\"CN-3\","
                + "\"ccd\":\"C42\",\"cnm\":\"Acme\",\"sst\":\"done\",\"rim\":[{\"in\":\"Widget\",\"q\":1,\"up\":5,\"tp\":5},"
                + "{\"in\":\"Gadget\",\"q\":2,\"up\":3.5,\"tp\":7}],\"tsub\":12,\"gtt\":12,\"clt\":[{\"ccac\":\"CARD\",\"cam\":12}],\"chg\":0}}", 48);
        order(out, "CREDIT NOTE", "Cafe One", "Client Code: C42", "Acme", "Credit Note No:", "Widget", "Gadget", "REFUND");
        PrintRun.row(out, "Credit Note No:", "CN-3");
        // The status sst done is expected in capitals.
        PrintRun.row(out, "Credit Note Status:", "DONE");
        PrintRun.row(out, "x1", "5.00", "5.00");
        // 2 at 3.5 prints as 3.50 and 7.00, with two decimals each.
        PrintRun.row(out, "x2", "3.50", "7.00");
        PrintRun.row(out, "Subtotal", "12.00");
        PrintRun.row(out, "TOTAL", "12.00");
        PrintRun.row(out, "CARD", "12.00");
        PrintRun.row(out, "Change / Balance", "0.00");
        PrintRun.row(out, "Printed by:", "Di");
    }
}
