/*
 * Prints a credit note to a Bluetooth printer as a sequence of text lines and column tables. start
 * either prints at once, when the printer is already connected, or passes this object to the
 * printer's addCallback. The printing happens in onSuccess, which lays out sections in a fixed
 * order: title, company header from info, client and note details from source, sold items,
 * returned items, totals, refund lines, the print stamp from metadata, then any follow-up print
 * jobs from items. Column sizes for each section are computed from the printer's printable width,
 * with separate variants for narrower paper, and most missing fields are skipped rather than
 * printed blank.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.printing.PrintModule;
import app.printing.model.PrintJob;
import app.printing.model.SheetListJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;
import billing.model.CompanyAddress;
import billing.model.CustomerContact;
import billing.model.InvoiceSummary;
import billing.model.LineItem;
import billing.model.PartyNames;

import java.text.DecimalFormat;

/**
 * Holds one SheetListJob and serves both as the Starter that begins printing and as the listener
 * that receives the printer. plateMaker, used for follow-up jobs, is inherited from BasePrint.
 */
public class CreditNotePrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    /**
     * Formats money amounts with exactly two decimals, so 5 prints as 5.00 and 0.5 as 0.50.
     * DecimalFormat is not synchronized, so these per-instance formatters should not be used from
     * several threads at once.
     */
    public final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    /**
     * Formats quantities and percentage rates with at most two decimals and no trailing zeros, so
     * 2.0 prints as 2 and 6.5 as 6.5.
     */
    public final DecimalFormat flexibleFormat = new DecimalFormat("0.##");
    /**
     * Supplies every printed section. info, source, metadata and items are each null-checked in
     * onSuccess, and a section is left out when its part is null.
     */
    public final SheetListJob document;

    public CreditNotePrinter(PlateMaker plate, SheetListJob document) {
        super(plate);
        this.document = document;
    }

    @Override
    public void start(Callbacks callbacks) {
        // The cast assumes the caller passes a BluetoothPrinter. Any other Callbacks type fails
        // here with ClassCastException before anything is printed.
        BluetoothPrinter callback = (BluetoothPrinter) callbacks;
        boolean connected = callback.isConnected();
        // When the printer is not connected, this object is handed to addCallback instead of
        // printing now. When it is connected, onSuccess runs at once on the calling thread with
        // the same printer.
        if (!connected) {
            callback.addCallback(this);
        } else {
            onSuccess(callback);
        }
    }

    @Override
    public void onSuccess(Callbacks callbacks) {
        BluetoothPrinter printer = (BluetoothPrinter) callbacks;
        // Every column width below is derived from this one value, so the layout switches between
        // its narrow and wide variants at the thresholds 40 and 45 tested further down.
        int printableWidth = printer.getPrintableWidth();
        printer.printBlankLine();
        printer.printText("CREDIT NOTE", 1, 0, 0);
        printer.printBlankLine();
        // Each company header line is printed only when its value is non-null and not blank after
        // trim, so absent fields leave no empty lines.
        if(document.info != null){
            CompanyAddress info = document.info;
            if (info.officeName != null && !info.officeName.trim().isEmpty()) {
                printer.printText(info.officeName, 1, 0, 0);
            }
            if (info.customerName != null && !info.customerName.trim().isEmpty()) {
                printer.printText(info.customerName, 1, 0, 0);
            }
            if (info.customerRegNumber != null && !info.customerRegNumber.trim().isEmpty()) {
                printer.printText(info.customerRegNumber, 1, 0, 0);
            }
            if (info.joinOfficeAddress() != null && !info.joinOfficeAddress().trim().isEmpty()) {
                printer.printText(info.joinOfficeAddress(), 1, 0, 0);
            }
            // The tax line needs both the rate and the registration id, printed together as
            // "(rate: id)". It is skipped if either one is missing or blank.
            if (info.taxRate != null && info.taxRegistrationId != null && !info.taxRate.trim().isEmpty() && !info.taxRegistrationId.trim().isEmpty()) {
                String taxReg = String.format("(%s: %s)", info.taxRate, info.taxRegistrationId);
                printer.printText(taxReg, 1, 0, 0);
            }
            if (info.officeContactNumber != null && !info.officeContactNumber.trim().isEmpty()) {
                String tel = String.format("Tel: %s", info.officeContactNumber);
                printer.printText(tel, 1, 0, 0);
            }
            if (info.faxNumber != null && !info.faxNumber.trim().isEmpty()) {
                String fax = String.format("Fax: %s", info.faxNumber);
                printer.printText(fax, 1, 0, 0);
            }
            if (info.officeEmail != null && !info.officeEmail.trim().isEmpty()) {
                printer.printText(info.officeEmail, 1, 0, 0);
            }
            printer.printBlankLine();
        }

        // These arrays are assigned inside the source block. widthsTotal is reused later by the
        // refund section, and widthsItemReturnTotal is overwritten by the subtotal rows with a
        // different two-column layout.
        double[] widthsInvoice = null;
        double[] widthsInvoiceTotal = null;
        double[] widthsItemReturnTotal = null;
        double[] widthsTotal = null;
        String[] invoiceData = null;
        // Alignment codes for the label and value cells, shared by every two-column detail row
        // below.
        int[] invoiceAligns = {0, 2};
        if(document.source != null){
            InvoiceSummary invoice = document.source;
            if (invoice.contactCode != null && !invoice.contactCode.trim().isEmpty()) {
                printer.printText(String.format("Client Code: %s", invoice.contactCode), 0, 0, 0);
            }
            if (invoice.companyName != null && !invoice.companyName.trim().isEmpty()) {
                printer.printText(invoice.companyName, 0, 0, 0);
            }
            if (invoice.clientRegNumber != null && !invoice.clientRegNumber.trim().isEmpty()) {
                printer.printText(invoice.clientRegNumber, 0, 0, 0);
            }
            if (invoice.joinAddress() != null && !invoice.joinAddress().trim().isEmpty()) {
                printer.printText(invoice.joinAddress(), 0, 0, 0);
            }
            printer.printBlankLine();
            // The label column is 16 or 19 wide on paper wider than 40, and 14 or 17 otherwise. At
            // 16, it fits the longest label in the first group, "External Ref ID:" (16
            // characters). At 19, it fits "Credit Note Status:" (19 characters), which is why both
            // status rows use the second array.
            if(printableWidth > 40){
                widthsInvoiceTotal = new double[]{PrintUtils.columnRatio(printableWidth, printableWidth, 16.0d, (double) printableWidth), PrintUtils.remainingRatio(printableWidth, printableWidth, printableWidth, 16.0d, 1.0d, printableWidth, printableWidth, printableWidth)};
                widthsItemReturnTotal = new double[]{PrintUtils.columnRatio(printableWidth, printableWidth, 19.0d, (double) printableWidth), PrintUtils.remainingRatio(printableWidth, printableWidth, printableWidth, 19.0d, 1.0d, printableWidth, printableWidth, printableWidth)};
            }else{
                widthsInvoiceTotal = new double[]{PrintUtils.columnRatio(printableWidth, printableWidth, 14.0d, (double) printableWidth), PrintUtils.remainingRatio(printableWidth, printableWidth, printableWidth, 14.0d, 1.0d, printableWidth, printableWidth, printableWidth)};
                widthsItemReturnTotal = new double[]{PrintUtils.columnRatio(printableWidth, printableWidth, 17.0d, (double) printableWidth), PrintUtils.remainingRatio(printableWidth, printableWidth, printableWidth, 17.0d, 1.0d, printableWidth, printableWidth, printableWidth)};
            }
            // The date row gets a narrower label column of 6, which fits "Date:" plus one space
            // and leaves more room for the date text.
            widthsInvoice = new double[]{PrintUtils.columnRatio(printableWidth, printableWidth, 6.0d, (double) printableWidth), PrintUtils.remainingRatio(printableWidth, printableWidth, printableWidth, 6.0d, 1.0d, printableWidth, printableWidth, printableWidth)};
            // Each detail row is printed only when its value is non-null. externalRefId is tested
            // with TextUtils.isEmpty instead, so an empty string is skipped for that field alone.
            if(invoice.salesPerson != null){
                invoiceData = new String[]{"Sales Person:", invoice.salesPerson};
                printer.printTable(widthsInvoiceTotal, ' ', invoiceAligns, invoiceData);
            }
            if(invoice.invoiceId != null){
                invoiceData = new String[]{"Credit Note No:", invoice.invoiceId};
                printer.printTable(widthsInvoiceTotal, ' ', invoiceAligns, invoiceData);
            }
            if(!TextUtils.isEmpty(invoice.externalRefId)){
                invoiceData = new String[]{"External Ref ID:", invoice.externalRefId};
                printer.printTable(widthsInvoiceTotal, ' ', invoiceAligns, invoiceData);
            }
            // Status values are upper-cased before printing, so a stored value such as paid prints
            // as PAID.
            if(invoice.invoiceStatus != null){
                invoiceData = new String[]{"Credit Note Status:", invoice.invoiceStatus.toUpperCase()};
                printer.printTable(widthsItemReturnTotal, ' ', invoiceAligns, invoiceData);
            }
            if(invoice.paymentStatus != null){
                invoiceData = new String[]{"Refund Status:", invoice.paymentStatus.toUpperCase()};
                printer.printTable(widthsItemReturnTotal, ' ', invoiceAligns, invoiceData);
            }
            if(invoice.invoiceDate != null){
                invoiceData = new String[]{"Date:", invoice.invoiceDate};
                printer.printTable(widthsInvoice, ' ', invoiceAligns, invoiceData);
            }
            printer.printBlankLine();
//            Items
            if(invoice.recordItems != null){
                double[] widthsItem;
                String[] widthsPrice;
                int[] priceAligns = {0, 2, 2, 2, 2};
                // The table has five columns: item, qty, price, discount and subtotal. Above 45,
                // the last four columns have fixed sizes of 4, 12, 8 and 12, and 4 more are held
                // back as spare. The item column takes what is left, which at 48 is (48 - 40) /
                // 48. Each header fits its column; "SUBTOTAL(RM)" is exactly 12 characters.
                if(printableWidth > 45){
                    widthsItem = new double[]{(((((((double) printableWidth) - 4.0d) - 12.0d) - 8.0d) - 12.0d) - 4.0d) / ((double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 4.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 12.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 8.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 12.0d, (double) printableWidth)};
                    widthsPrice = new String[]{"ITEM", "QTY", "PRICE(RM)", "DISC", "SUBTOTAL(RM)"};
                    printer.printTable(widthsItem, ' ', priceAligns, widthsPrice);
                }else{
                    widthsItem = new double[]{(((((((double) printableWidth) - 5.0d) - 8.0d) - 6.0d) - 8.0d) - 4.0d) / ((double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 5.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 8.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 6.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 8.0d, (double) printableWidth)};
                    widthsPrice = new String[]{"", "QTY", "PRICE\n(RM)", "DISC", "SUBTOTAL\n(RM)"};
                    printer.printText("Item", 0, 0, 0);
                    printer.printTable(widthsItem, ' ', priceAligns, widthsPrice);
                }
                printer.printBlankLine();
                // Each sold item prints in two parts. First comes its name, with an optional
                // remark on the next line, as plain text. Then comes a table row whose first cell
                // is empty, so the numbers sit below the name.
                for (LineItem lineItem : invoice.recordItems) {
                    String itemName = lineItem.itemName;
                    String remark = null;
                    // Status 2 uses minBound as the remark, and status 3 uses serialNumber. Any
                    // other status, or an empty value, leaves remark null, and the name prints
                    // alone.
                    int validatedStatus = lineItem.validatedStatus();
                    if (validatedStatus == 2) {
                        if (!TextUtils.isEmpty(lineItem.minBound)) {
                            remark = lineItem.minBound;
                        }
                    } else if (validatedStatus == 3) {
                        if (!TextUtils.isEmpty(lineItem.serialNumber)) {
                            remark = lineItem.serialNumber;
                        }
                    }
                    // A newline and the remark are appended only when a remark was chosen, which
                    // puts the remark on the line below the name.
                    itemName = PrintUtils.createBuilder(itemName).append(remark == null ? "" : PrintUtils.concat("\n", remark)).toString();
                    String priceText = lineItem.totalPrice == null ? "" : twoDecimalFormat.format(lineItem.totalPrice);
                    String qtyText = lineItem.quantity == null ? "" : flexibleFormat.format(lineItem.quantity);
                    String unitPriceText = lineItem.unitPrice == null ? "" : twoDecimalFormat.format(lineItem.unitPrice);
                    // A null or zero rate gives an empty discount cell. Otherwise the flexible
                    // format is followed by a percent sign, so 10.0 prints as 10% and 7.5 as 7.5%.
                    String discRate = lineItem.taxDiscountRate == null || lineItem.taxDiscountRate == 0 ? "" : flexibleFormat.format(lineItem.taxDiscountRate) + "%";
                    printer.printText(itemName, 0, 0, 0);
                    // The "x" prefix is added even when quantity is null, so such a row shows a
                    // bare x in the QTY column.
                    String[] productData = {"", String.format("x%s", qtyText), unitPriceText, discRate, priceText};
                    printer.printTable(widthsItem, ' ', priceAligns, productData);

                    if (lineItem.modifiers != null && !lineItem.modifiers.isEmpty()) {
                        for (LineItem modifier : lineItem.modifiers) {
                            String qtyTextModifier = modifier.quantity == null ? "" : flexibleFormat.format(modifier.quantity);
                            String priceTextModifier = modifier.totalPrice == null ? "" : twoDecimalFormat.format(modifier.totalPrice);
                            String unitPriceTextModifier = modifier.unitPrice == null ? "" : twoDecimalFormat.format(modifier.unitPrice);
                            String discRateModifier = modifier.taxDiscountRate == null || modifier.taxDiscountRate == 0 ? "" : flexibleFormat.format(modifier.taxDiscountRate) + "%";
                            // Modifier names are indented by a one-wide empty column, with the
                            // second column taking (w - 1) / w, and they are prefixed with "- ".
                            printer.printTable(new double[]{PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 1.0d, (double) printableWidth), (((double) printableWidth) - 1.0d) / ((double) printableWidth)}, ' ', new int[]{0, 0}, new String[]{"", String.format("- %s", modifier.itemName)});
                            // A numbers row under a modifier is printed only if at least one of
                            // its four values is non-empty. A modifier with no quantity, no prices
                            // and a zero or null discount shows only its name.
                            if (!TextUtils.isEmpty(qtyTextModifier) || !TextUtils.isEmpty(priceTextModifier) || !TextUtils.isEmpty(unitPriceTextModifier) || !TextUtils.isEmpty(discRateModifier)) {
                                String[] modifierData = {"", String.format("x%s", qtyTextModifier), unitPriceTextModifier, discRateModifier, priceTextModifier};
                                printer.printTable(widthsItem, ' ', priceAligns, modifierData);
                            }
                        }
                    }
                }
                // A sold-items SUBTOTAL row appears only when both sold and returned items are
                // present, so a note with only sold items goes straight from the rows to the
                // totals. The row has two columns, and its value column is 12 wide.
                if(!invoice.recordItems.isEmpty() && invoice.returnItems != null && !invoice.returnItems.isEmpty()){
                    widthsItemReturnTotal = new double[]{PrintUtils.remainingRatio((double) printableWidth, (double) printableWidth, (double) printableWidth, 12.0d, 1.0d, (double) printableWidth, (double) printableWidth, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 12.0d, (double) printableWidth)};
                    priceAligns = new int[]{2, 2};

                    if(invoice.itemSubtotal != null){
                        String itemName = invoice.itemSubtotal == null ? "" : twoDecimalFormat.format(invoice.itemSubtotal);
                        String[] productData = new String[]{"SUBTOTAL", itemName};
                        printer.printTable(widthsItemReturnTotal, ' ', priceAligns, productData);
                    }
                }
                printer.printRepeatedLine(' ');
            }

//          Return Items
            if(invoice.returnItems != null && !invoice.returnItems.isEmpty()){
                printer.printText("RETURN", 0, 0, 0);
                double[] widthsItem;
                int[] priceAligns = {0, 2, 2, 2, 2};
                if(printableWidth > 45){
                    widthsItem = new double[]{(((((((double) printableWidth) - 4.0d) - 12.0d) - 8.0d) - 12.0d) - 4.0d) / ((double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 4.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 12.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 8.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 12.0d, (double) printableWidth)};
                }else{
                    widthsItem = new double[]{(((((((double) printableWidth) - 5.0d) - 8.0d) - 6.0d) - 8.0d) - 4.0d) / ((double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 5.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 8.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 6.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 8.0d, (double) printableWidth)};
                }

                // Returned items use the same five-column widths as sold items but print no column
                // header row. No validatedStatus remark is added to their names.
                for (LineItem item : invoice.returnItems) {
                    String itemName = item.itemName;
                    String priceText = item.totalPrice == null ? "" : twoDecimalFormat.format(item.totalPrice);
                    String qtyText = item.quantity == null ? "" : flexibleFormat.format(item.quantity);
                    String unitPriceText = item.unitPrice == null ? "" : twoDecimalFormat.format(item.unitPrice);
                    String discRate = item.taxDiscountRate == null || item.taxDiscountRate == 0 ? "" : flexibleFormat.format(item.taxDiscountRate) + "%";
                    printer.printText(itemName, 0, 0, 0);
                    String[] productData = new String[]{"", String.format("x%s", qtyText), unitPriceText, discRate, priceText};
                    printer.printTable(widthsItem, ' ', priceAligns, productData);

                    if(item.modifiers != null && !item.modifiers.isEmpty()){
                        for (LineItem modifier : item.modifiers) {
                            String qtyTextModifier = modifier.quantity == null ? "" : flexibleFormat.format(modifier.quantity);
                            String priceTextModifier = modifier.totalPrice == null ? "" : twoDecimalFormat.format(modifier.totalPrice);
                            String unitPriceTextModifier = modifier.unitPrice == null ? "" : twoDecimalFormat.format(modifier.unitPrice);
                            String discRateModifier = modifier.taxDiscountRate == null || modifier.taxDiscountRate == 0 ? "" : flexibleFormat.format(modifier.taxDiscountRate) + "%";
                            // Unlike sold items, modifier names here are printed as plain text,
                            // without the one-wide indent column.
                            printer.printText(String.format("- %s", modifier.itemName), 0, 0, 0);
                            if (!TextUtils.isEmpty(qtyTextModifier) || !TextUtils.isEmpty(priceTextModifier) || !TextUtils.isEmpty(unitPriceTextModifier) || !TextUtils.isEmpty(discRateModifier)) {
                                String[] modifierData = {"", String.format("x%s", qtyTextModifier), unitPriceTextModifier, discRateModifier, priceTextModifier};
                                printer.printTable(widthsItem, ' ', priceAligns, modifierData);
                            }
                        }
                    }
                }

                // This mirrors the sold-items rule: the return SUBTOTAL appears only when sold
                // items are present too.
                if(invoice.recordItems != null && !invoice.recordItems.isEmpty()){
                    widthsItemReturnTotal = new double[]{PrintUtils.remainingRatio((double) printableWidth, (double) printableWidth, (double) printableWidth, 12.0d, 1.0d, (double) printableWidth, (double) printableWidth, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 12.0d, (double) printableWidth)};
                    priceAligns = new int[]{2, 2};

                    if(invoice.returnItemSubtotal != null){
                        String itemName = invoice.returnItemSubtotal == null ? "" : twoDecimalFormat.format(invoice.returnItemSubtotal);
                        String[] productData = new String[]{"SUBTOTAL", itemName};
                        printer.printTable(widthsItemReturnTotal, ' ', priceAligns, productData);
                    }
                }
                printer.printBlankLine();
            }

//        Total
            widthsTotal = new double[]{((((double) printableWidth) - 8.0d) - 1.0d) / ((double) printableWidth), PrintUtils.columnRatio(printableWidth, printableWidth, 8.0d, printableWidth)};
            int[] totalAligns = {0, 2};

            // Each total row is printed only when its amount is non-null. The fixed order is
            // subtotal, discount, service charge, tax, rounding and total.
            if(invoice.totalSubtotal != null){
                String subtotalAmount = invoice.totalSubtotal == null ? "" : twoDecimalFormat.format(invoice.totalSubtotal);
                String[] dataTotal = {"Subtotal", subtotalAmount};
                printer.printTable(widthsTotal, ' ', totalAligns, dataTotal);
            }

            if(invoice.totalDiscountCharge != null){
                String discAmount = invoice.totalDiscountCharge == null ? "" : twoDecimalFormat.format(invoice.totalDiscountCharge);
                String[] dataTotal = {"Discount", discAmount};
                printer.printTable(widthsTotal, ' ', totalAligns, dataTotal);
            }

            if(invoice.serviceCharge != null){
                // The rate suffix is added only when a rate is set. With rate 10 and charge 5, the
                // row reads "Service Charge (10%)" with 5.00 on the right.
                String serviceChargePercentage = invoice.serviceChargeRate == null ? "" : PrintUtils.createBuilder(" (").append(flexibleFormat.format(invoice.serviceChargeRate)).append("%)").toString();
                String serviceChargeAmount = twoDecimalFormat.format(invoice.serviceCharge);
                String[] dataTotal = {String.format("Service Charge%s", serviceChargePercentage), serviceChargeAmount};
                printer.printTable(widthsTotal, ' ', totalAligns, dataTotal);
            }

            if(invoice.salesTax != null){
                // salesTax and salesTaxRate print under the label Service Tax, with the same
                // optional rate suffix as the service charge.
                String taxPercentage = invoice.salesTaxRate == null ? "" : PrintUtils.createBuilder(" (").append(flexibleFormat.format(invoice.salesTaxRate)).append("%)").toString();
                String taxAmount = twoDecimalFormat.format(invoice.salesTax);
                String[] dataTotal = {String.format("Service Tax%s", taxPercentage), taxAmount};
                printer.printTable(widthsTotal, ' ', totalAligns, dataTotal);
            }

            if(invoice.totalRounding != null){
                String roundingAmount = invoice.totalRounding == null ? "" : twoDecimalFormat.format(invoice.totalRounding);
                String[] dataTotal = {"Rounding", roundingAmount};
                printer.printTable(widthsTotal, ' ', totalAligns, dataTotal);
            }

            if(invoice.grandTotal != null){
                String grandTotalAmount = invoice.grandTotal == null ? "" : twoDecimalFormat.format(invoice.grandTotal);
                String[] dataTotal = {"TOTAL", grandTotalAmount};
                printer.printTable(widthsTotal, ' ', totalAligns, dataTotal);
            }
            printer.printBlankLine();

//        Refund
            if(invoice.contacts != null){
                printer.printText("REFUND", 1, 0, 0);
                printer.printBlankLine();
                // The change row reuses the totals layout, so its amount lines up under the totals
                // printed above.
                widthsInvoice = new double[]{widthsTotal[0], widthsTotal[1]};
                invoiceAligns = new int[]{0, 2};
                // There are three columns. METHOD and AMOUNT each take widthsTotal[1], the totals'
                // value width, and REMARK takes (w - 8 - 8 - 2) / w, which at w = 48 is 30/48.
                double[] widthsPrice = new double[]{widthsTotal[1], (((((double) printableWidth) - 8.0d) - 8.0d) - 2.0d) / ((double) printableWidth), widthsTotal[1]};
                int[] priceAligns = new int[]{0, 1, 2};
                invoiceData = new String[]{"METHOD", "REMARK", "AMOUNT"};
                printer.printTable(widthsPrice, ' ', priceAligns, invoiceData);

                for (CustomerContact contact : invoice.contacts) {
                    String amountText = contact.amount == null ? "" : twoDecimalFormat.format(contact.amount);
                    // accountCode and remark are placed in the row as they are. Only amount is
                    // formatted, and a null amount becomes an empty cell.
                    invoiceData = new String[]{contact.accountCode, contact.remark, amountText};
                    printer.printTable(widthsPrice, ' ', priceAligns, invoiceData);
                }
                printer.printRepeatedLine(' ');
                invoiceData = new String[]{"Change / Balance", twoDecimalFormat.format(invoice.change)};
                printer.printTable(widthsInvoice, ' ', invoiceAligns, invoiceData);
                printer.printBlankLine();
            }
        }

        // Holds the column pair for the print stamp rows, and is set only when metadata is
        // present.
        double[] costumDouble = null;

        if(document.metadata != null){
            PartyNames names = document.metadata;
            // Both layouts give the label 11 columns, which fits "Printed on:" (11 characters).
            // Above 45, the value takes the remaining width; otherwise it gets a fixed 12.
            if(printableWidth > 45){
                costumDouble = new double[]{PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 11.0d, (double) printableWidth), PrintUtils.remainingRatio((double) printableWidth, (double) printableWidth, (double) printableWidth, 11.0d, 1.0d, (double) printableWidth, (double) printableWidth, (double) printableWidth)};
            }else{
                costumDouble = new double[]{PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 11.0d, (double) printableWidth), PrintUtils.columnRatio((double) printableWidth, (double) printableWidth, 12.0d, (double) printableWidth)};
            }
            int[] costumAligns = {0, 0};
            invoiceData = new String[]{"Printed on:", names.printedOn};
            printer.printTable(costumDouble, ' ', costumAligns, invoiceData);
            invoiceAligns = new int[]{0, 0};
            invoiceData = new String[]{"Printed by:", names.performedBy};
            printer.printTable(costumDouble, ' ', invoiceAligns, invoiceData);
            printer.printBlankLine();
        }

        // plateMaker turns each follow-up PrintJob into a Starter, which is started with the same
        // printer, so the jobs follow this note in list order. Jobs for which makePlate returns
        // null are skipped.
        if (document.items != null) {
            for (PrintJob job : document.items) {
                Starter sheet = plateMaker.makePlate(job);
                if (sheet != null) {
                    sheet.start(printer);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The application context comes from the PrintModule singleton, because this class keeps
        // no Context of its own. PrintUtils.showError then receives the exception, the message
        // prefix and the closing parenthesis along with that context.
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(e, PrintUtils.createBuilder("Print failed, an error occured. (Ex : "), ")", context, 1);
    }
}
