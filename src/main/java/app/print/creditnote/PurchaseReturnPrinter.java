/*
 * Lays out a purchase return slip on a Bluetooth printer, then hands any attached print jobs to
 * the plate maker. start prints straight away through onSuccess when the printer is connected;
 * otherwise it only registers this object with the printer. onSuccess reads document.outline for
 * the company block, document.status for the GRN, invoice, vendor, item and total sections, and
 * document.metadata for the printed-on footer, and skips each section whose source is null. Column
 * widths come from the printer's printable width, and cost figures appear only when the record's
 * paymentComplete flag is set.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.printing.PrintModule;
import app.printing.model.PrintJob;
import app.printing.model.StatusJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.text.PrintUtils;
import app.util.async.Callbacks;
import app.util.async.Starter;
import billing.model.BillingRecord;
import billing.model.CompanyAddress;
import billing.model.LineItem;
import billing.model.PartyNames;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PurchaseReturnPrinter extends BasePrint
        implements Starter, Callbacks.ResultListener {
    /**
     * Source of all printed data; its outline, status, metadata and items fields may each be null
     * and are checked before use.
     */
    public final StatusJob document;
    /**
     * Always two decimals, so 5 prints as "5.00" and 7.5 as "7.50".
     */
    public final DecimalFormat moneyFormat;
    /**
     * Up to two decimals with trailing zeros dropped: 3.0 prints "3" and 2.50 prints "2.5".
     */
    public final DecimalFormat quantityFormat;

    public PurchaseReturnPrinter(PlateMaker plateMaker, StatusJob statusJob) {
        super(plateMaker);
        this.moneyFormat = new DecimalFormat("0.00");
        this.quantityFormat = new DecimalFormat("0.##");
        this.document = statusJob;
    }

    @Override
    public void start(Callbacks callbacks) {
        // Throws ClassCastException if the caller passes a Callbacks that is not a
        // BluetoothPrinter.
        BluetoothPrinter bluetoothPrinter = (BluetoothPrinter) callbacks;

        if (!bluetoothPrinter.isConnected()) {
            // Registers this object with the printer and prints nothing in this call.
            bluetoothPrinter.addCallback(this);
            return;
        }

        onSuccess(callbacks);
    }

    @Override
    public void onSuccess(Callbacks result) {
        CompanyAddress delivery;
        BillingRecord billing;
        PartyNames party;

        BluetoothPrinter printer;
        Starter plateStarter;
        List<PrintJob> plateJobs;

        printer = (BluetoothPrinter) result;

        // Width in printer columns; it feeds every column-ratio calculation, the layout switch at
        // 45 columns and the length of the signature dot lines.
        int printableWidth = printer.getPrintableWidth();
        printer.printBlankLine();
        printer.printText("PURCHASE RETURN", 1, 11, 1);
        printer.printBlankLine();

        delivery = document.outline;
        // Weights for label/value rows: the first comes from columnRatio with a 16-column label,
        // the second from remainingRatio with the same 16.0 and 1.0. They are reused for the Tel
        // and Fax rows and copied for the billing rows.
        double[] widthWeightArr1 = {PrintUtils.columnRatio(printableWidth,
                printableWidth, 16.0, printableWidth),
                PrintUtils.remainingRatio(printableWidth,
                        printableWidth, printableWidth, 16.0, 1.0,
                        printableWidth, printableWidth, printableWidth)};

        // One alignment code per column for printTable: 0 for the label and 2 for the value.
        int[] alignment = {0, 2};

        // Each company line prints only when its value is non-null and not blank after trim; a
        // missing outline skips the whole block, including its trailing blank line.
        if (delivery != null) {
            if (delivery.officeName != null &&
                    !delivery.officeName.trim().isEmpty()) {
                printer.printText(delivery.officeName, 1, 0, 0);
            }

            if (delivery.customerName != null &&
                    !delivery.customerName.trim().isEmpty()) {
                printer.printText(delivery.customerName, 1, 0, 0);
            }

            if (delivery.customerRegNumber != null &&
                    !delivery.customerRegNumber.trim().isEmpty()) {
                printer.printText(delivery.customerRegNumber, 1, 0, 0);
            }

            // joinOfficeAddress is called separately for the null check, the blank check and the
            // printed text.
            if (delivery.joinOfficeAddress() != null &&
                    !delivery.joinOfficeAddress().trim().isEmpty()) {
                printer.printText(delivery.joinOfficeAddress(), 1, 0, 0);
            }

            // The tax line needs both parts; with taxRate "A" and taxRegistrationId "42" it prints
            // "(A: 42)".
            if (delivery.taxRate != null && delivery.taxRegistrationId != null &&
                    !delivery.taxRate.trim().isEmpty() &&
                    !delivery.taxRegistrationId.trim().isEmpty()) {
                printer.printText(String.format("(%s: %s)",
                        delivery.taxRate, delivery.taxRegistrationId), 1, 0, 0);
            }

            if (delivery.officeContactNumber != null &&
                    !delivery.officeContactNumber.trim().isEmpty()) {
                printer.printTable(widthWeightArr1, ' ',
                        alignment,
                        new String[]{"Tel:", delivery.officeContactNumber});
            }

            if (delivery.faxNumber != null &&
                    !delivery.faxNumber.trim().isEmpty()) {
                printer.printTable(widthWeightArr1, ' ',
                        alignment,
                        new String[]{"Fax:", delivery.faxNumber});
            }

            if (delivery.officeEmail != null &&
                    !delivery.officeEmail.trim().isEmpty()) {
                printer.printText(delivery.officeEmail, 1, 0, 0);
            }

            printer.printBlankLine();
        }

        double[] widthWeightArr12;
        billing = document.status;

        if (billing != null) {
            widthWeightArr12 = new double[]{widthWeightArr1[0], widthWeightArr1[1]};
            alignment = new int[]{0, 2};

            // Empty or null values are replaced by a single space so every row still prints both
            // cells.
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"OUTLET:",
                            !TextUtils.isEmpty(billing.ownerType) ? billing.ownerType : " "});
            // The timestamp is read as epoch milliseconds and formatted as two-digit day,
            // two-digit month and four-digit year in the device's default time zone; null prints a
            // space.
            Date dayOfGrn = billing.renderedTimestamp != null ? new Date(billing.renderedTimestamp) : null;
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"GRN DATE:",
                            dayOfGrn != null ? (new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH))
                                    .format(dayOfGrn) : " "});
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"GRN NO:",
                            billing.recordId != null ? String.valueOf(billing.recordId) : " "});
            // Space-filled repeated lines separate the GRN, invoice, vendor and item groups.
            printer.printRepeatedLine(" ".charAt(0));
            dayOfGrn = billing.itemDeadlineTimestamp != null ? new Date(billing.itemDeadlineTimestamp) : null;
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"INVOICE DATE:",
                            dayOfGrn != null ? (new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH))
                                    .format(dayOfGrn) : " "});
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"INVOICE NO:",
                            !TextUtils.isEmpty(billing.itemNumber) ? billing.itemNumber : " "});
            // A null amount prints a space; otherwise it prints with two decimals and keeps its
            // sign, unlike the item subtotals.
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"INVOICE AMOUNT:",
                            billing.itemAmount == null ? " " : moneyFormat.format(billing.itemAmount)});
            printer.printRepeatedLine(" ".charAt(0));
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"VENDOR NAME:",
                            !TextUtils.isEmpty(billing.variantName) ? billing.variantName : " "});
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"VENDOR CODE:",
                            !TextUtils.isEmpty(billing.variantCode) ? billing.variantCode : " "});
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"STATUS:",
                            !TextUtils.isEmpty(billing.statusCode) ? billing.statusCode : " "});
            printer.printTable(widthWeightArr12, ' ',
                    alignment,
                    new String[]{"TYPE:",
                            !TextUtils.isEmpty(billing.renderedText) ? billing.renderedText : " "});
            printer.printRepeatedLine(" ".charAt(0));

            // The item table prints only for a non-empty list; the totals after it print either
            // way.
            if (billing.items != null && billing.items.size() > 0) {
                alignment = new int[]{0, 0, 2, 2};
                int[] alignment2 = new int[]{0, 0};

                // Two-column weights for an item's second row when costs are hidden: a 2-column
                // number cell from columnRatio, then the rest after 2 and 3 columns. For example,
                // width 32 gives (32 - 5) / 32 = 0.84375.
                double[] widthWeightArr14 = new double[]{PrintUtils.columnRatio(printableWidth,
                        printableWidth, 2.0, printableWidth),
                        (printableWidth - 2.0 - 3.0) / (double) printableWidth};

                printer.printBlankLine();

                // Above 45 columns, the quantity and unit columns take 10 columns each, otherwise
                // 8. The item column gets what is left after those, the 2-column number cell and 3
                // more: width 48 gives (48 - 25) / 48 ≈ 0.479, and width 32 gives (32 - 21) / 32 =
                // 0.34375.
                widthWeightArr12 = printableWidth > 45 ?
                        new double[]{widthWeightArr14[0],
                                (printableWidth - 2.0 - 10.0 - 10.0 - 3.0) / (double) printableWidth,
                                PrintUtils.columnRatio(printableWidth,
                                        printableWidth, 10.0, printableWidth),
                                PrintUtils.columnRatio(printableWidth,
                                        printableWidth, 10.0, printableWidth)} :
                        new double[]{widthWeightArr14[0],
                                (printableWidth - 2.0 - 8.0 - 8.0 - 3.0) / (double) printableWidth,
                                PrintUtils.columnRatio(printableWidth,
                                        printableWidth, 8.0, printableWidth),
                                PrintUtils.columnRatio(printableWidth,
                                        printableWidth, 8.0, printableWidth)};
                // Each item takes two rows, so the header has two rows too; this one matches the
                // code, quantity and unit row.
                printer.printTable(widthWeightArr12, ' ', alignment, new String[]{"NO", "ITEM", "QTY", "UOM"});

                // With payment complete, the second header row lists cost and subtotal over the
                // four-column layout; otherwise it lists only the name, over the two-column
                // layout.
                if (billing.paymentComplete == true) {
                    printer.printTable(widthWeightArr12, ' ', alignment, new String[]{" ", "NAME", "COST", "SUBTOTAL"});
                } else {
                    printer.printTable(widthWeightArr14, ' ', alignment2, new String[]{" ", "NAME"});
                }

                printer.printBlankLine();
                printer.printRepeatedLine(" ".charAt(0));

                // Running line number, starting at 1 and advanced as each item's first row prints.
                int index = 1;

                for (LineItem item : billing.items) {
                    String batchInfo;
                    String costText;
                    String subtotalText;
                    String qtyText;

                    // Status 2 shows the batch bound, status 3 the serial number, under the item name.
                    int validation = item.validatedStatus();

                    // Status 2 with an empty minBound and status 3 with an empty serial number
                    // both leave batchInfo null, so no extra line is added.
                    if (validation == 2) {
                        if (!TextUtils.isEmpty(item.minBound)) {
                            batchInfo = item.minBound;
                        } else {
                            batchInfo = null;
                        }
                    } else if (validation == 3 && !TextUtils.isEmpty(item.serialNumber)) {
                        batchInfo = item.serialNumber;
                    } else {
                        batchInfo = null;
                    }

                    // When batchInfo is present, the name cell holds two lines: itemName, then
                    // batchInfo after a newline.
                    String nameText = PrintUtils.createBuilder(item.itemName)
                            .append(batchInfo == null ? "" : PrintUtils.concat("\n", batchInfo))
                            .toString();

                    // A missing unit or total cost leaves its cell empty rather than printing
                    // 0.00.
                    if (item.unitCost != null) {
                        costText = moneyFormat.format(item.unitCost);
                    } else {
                        costText = "";
                    }

                    if (item.totalCost != null) {
                        // Subtotals print without sign, so -12.5 shows as "12.50".
                        subtotalText = moneyFormat.format(Math.abs(item.totalCost));
                    } else {
                        subtotalText = "";
                    }

                    // Non-zero quantities always show a minus: a positive 2.5 is prefixed to give
                    // "-2.5", a negative -3 already formats as "-3", zero prints "0" and null
                    // leaves the cell empty.
                    if (item.quantity != null && item.quantity > 0) {
                        if (item.quantity != null) {
                            qtyText = PrintUtils.createBuilder("-").append(quantityFormat.format(item.quantity)).toString();
                        } else {
                            qtyText = "";
                        }
                    } else if (item.quantity != null && item.quantity <= 0) {
                        if (item.quantity != null) {
                            qtyText = quantityFormat.format(item.quantity);
                        } else {
                            qtyText = "";
                        }
                    } else {
                        qtyText = "";
                    }

                    // First row per item: number, item code, quantity and unit; index++ hands the
                    // current number to the cell and then advances it.
                    printer.printTable(widthWeightArr12, ' ', alignment,
                            new String[]{String.format("%s", index++),
                                    item.itemCode,
                                    String.format("%s", qtyText),
                                    item.unitOfMeasure});

                    // The second row follows the same paymentComplete choice as the header, so its
                    // columns line up with it.
                    if (billing.paymentComplete) {
                        printer.printTable(widthWeightArr12, ' ', alignment,
                                new String[]{" ", nameText,
                                        String.format("%s", costText),
                                        String.format("%s", subtotalText)});
                    } else {
                        printer.printTable(widthWeightArr14, ' ', alignment2, new String[]{" ", nameText});
                    }
                }

                printer.printRepeatedLine(" ".charAt(0));
            }

            // The totals use a fixed 60/40 split that does not depend on the printer width.
            widthWeightArr12 = new double[]{0.6, 0.4};

            int[] alignment3 = new int[]{0, 2};

            String quantityText;
            String quantityText2;

            // Same sign rule as the item quantities, applied to the record totals: a sum of 4
            // prints as "-4", a sum of -4 as "-4" and 0 as "0".
            if (billing.sumQuantity() > 0) {
                quantityText = PrintUtils.createBuilder("-")
                        .append(quantityFormat.format(billing.sumQuantity()))
                        .toString();
            } else if (billing.sumQuantity() <= 0) {
                quantityText = quantityFormat.format(billing.sumQuantity());
            } else {
                quantityText = "";
            }

            if (billing.sumAdjustedQuantity() > 0) {
                quantityText2 = PrintUtils.createBuilder("-")
                        .append(quantityFormat.format(billing.sumAdjustedQuantity()))
                        .toString();
            } else if (billing.sumAdjustedQuantity() <= 0) {
                quantityText2 = quantityFormat.format(billing.sumAdjustedQuantity());
            } else {
                quantityText2 = "";
            }

            printer.printBlankLine();

            printer.printTable(widthWeightArr12, ' ', alignment3,
                    new String[]{"TOTAL(UOM QTY)",
                            quantityText});
            printer.printTable(widthWeightArr12, ' ', alignment3,
                    new String[]{"TOTAL QTY",
                            quantityText2});

            // Both rows print the absolute value of sumTotalCost, so SUBTOTAL and GRAND TOTAL
            // always show the same figure.
            if (billing.paymentComplete) {
                printer.printTable(widthWeightArr12, ' ', alignment3,
                        new String[]{"SUBTOTAL",
                                moneyFormat.format(Math.abs(billing.sumTotalCost()))});

                printer.printTable(widthWeightArr12, ' ', alignment3,
                        new String[]{"GRAND TOTAL",
                                moneyFormat.format(Math.abs(billing.sumTotalCost()))});
            }

            printer.printBlankLine();
            printer.printRepeatedLine(" ".charAt(0));
        }

        // Signature line: one dot for every two columns of printable width.
        String dotLine = "";

        // For width 32 the loop runs at columns 0 to 30 and builds 16 dots; an odd width such as
        // 33 also reaches column 32 and gives 17.
        for (int column = 0; column < printableWidth; column += 2) {
            dotLine = PrintUtils.concat(dotLine, ".");
        }

        // Four space-filled lines come before the store signature line.
        printer.printRepeatedLine(" ".charAt(0));
        printer.printRepeatedLine(" ".charAt(0));
        printer.printRepeatedLine(" ".charAt(0));
        printer.printRepeatedLine(" ".charAt(0));

        // reportYear prints just above the store dot line, and only when the status record exists
        // and the value is non-empty.
        if (billing != null && !TextUtils.isEmpty(billing.reportYear)) {
            printer.printText(billing.reportYear, 0, 0, 0);
        }

        printer.printText(dotLine, 0, 0, 0);
        printer.printText("(Store Chop)", 0, 0, 0);

        // Another four space-filled lines separate the store block from the delivery person block.
        printer.printRepeatedLine(" ".charAt(0));
        printer.printRepeatedLine(" ".charAt(0));
        printer.printRepeatedLine(" ".charAt(0));
        printer.printRepeatedLine(" ".charAt(0));

        printer.printText(dotLine, 0, 0, 0);
        printer.printText("(Delivery Person)", 0, 0, 0);
        printer.printText("Name : ", 0, 0, 0);
        printer.printText("IC No : ", 0, 0, 0);
        printer.printText("Lorry No : ", 0, 0, 0);

        printer.printRepeatedLine(" ".charAt(0));

        // The printed-on/by footer prints only when metadata exists, and its values are passed to
        // printTable as they stand.
        party = document.metadata;

        if (party != null) {
            // Above 45 columns the value column comes from remainingRatio; on narrower printers it
            // comes from columnRatio with 12 instead, while the label always uses columnRatio with
            // 11.
            double[] widthWeightArr13 = printableWidth > 45 ?
                    new double[]{PrintUtils.columnRatio(printableWidth,
                            printableWidth, 11.0, printableWidth),
                            PrintUtils.remainingRatio(printableWidth,
                                    printableWidth, printableWidth, 11.0, 1.0,
                                    printableWidth, printableWidth, printableWidth)} :
                    new double[]{PrintUtils.columnRatio(printableWidth,
                            printableWidth, 11.0, printableWidth),
                            PrintUtils.columnRatio(printableWidth,
                                    printableWidth, 12.0, printableWidth)};
            alignment = new int[]{0, 0};

            printer.printTable(widthWeightArr13, ' ',
                    alignment,
                    new String[]{"Printed on:",
                            party.printedOn});
            printer.printTable(widthWeightArr13, ' ',
                    alignment,
                    new String[]{"Printed by:",
                            party.performedBy});

            printer.printBlankLine();
        }

        // The plate maker given to the constructor turns each attached PrintJob into a Starter,
        // which is started on the same printer after this slip; null starters are skipped.
        plateJobs = document.items;

        if (plateJobs != null) {
            for (PrintJob job : plateJobs) {
                plateStarter = this.plateMaker.makePlate(job);

                if (plateStarter != null) {
                    plateStarter.start(printer);
                }
            }
        }
    }

    /**
     * Uses the application context held by PrintModule's singleton, and passes the error to
     * PrintUtils.showError with a text prefix and a closing parenthesis.
     */
    @Override
    public void onError(Throwable e) {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(e, PrintUtils.createBuilder(
                "Print failed, an error occurred. (Ex : "), ")", context, 0);
    }
}
