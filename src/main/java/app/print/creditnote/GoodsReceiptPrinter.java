/*
 * Prints a goods received note on a Bluetooth printer. start calls onSuccess at once when the
 * printer reports it is connected, and otherwise registers this object as a listener on the
 * printer. onSuccess writes everything in one pass: a title, the company header from the job's
 * outline, receipt and invoice details with line items and quantity totals from its range,
 * signature blocks, a printed-on/by footer from its metadata, and finally any further print jobs
 * from its items list. Cost columns and money totals appear only when the record is marked payment
 * complete, and onError only reports a failure through PrintUtils.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.printing.PrintModule;
import app.printing.model.PrintJob;
import app.printing.model.RangeJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;
import billing.model.CompanyAddress;
import billing.model.LineItem;
import billing.model.PartyNames;
import billing.model.RefundRecord;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Prints a goods received note (GRN).
 */
public class GoodsReceiptPrinter extends BasePrint implements Starter, Callbacks.ResultListener {
    /**
     * The job being printed: onSuccess reads its outline, range, metadata and items fields, and
     * skips each section whose field is null.
     */
    public final RangeJob grn;

    public GoodsReceiptPrinter(PlateMaker plateMaker, RangeJob grn) {
        super(plateMaker);
        this.grn = grn;
    }

    /**
     * The cast throws ClassCastException unless the callbacks object is a BluetoothPrinter. When
     * the printer is not connected nothing is printed here, and output happens only if the printer
     * later calls onSuccess on this registered listener.
     */
    @Override
    public void start(Callbacks callbacks) {
        BluetoothPrinter printer = (BluetoothPrinter) callbacks;
        if (!printer.isConnected()) {
            printer.addCallback(this);
        } else {
            onSuccess(callbacks);
        }
    }

    /**
     * "0.00" always shows two decimals, so 3 becomes "3.00". "0.##" drops trailing zeros for
     * quantities, so 5.0 becomes "5" and 1.5 stays "1.5".
     */
    public final DecimalFormat moneyFormat = new DecimalFormat("0.00");
    public final DecimalFormat quantityFormat = new DecimalFormat("0.##");

    @Override
    public void onSuccess(Callbacks callbacks) {
        BluetoothPrinter printer = (BluetoothPrinter) callbacks;
        // Read once and used to size every table below, so all column ratios are relative to this
        // character width.
        final int printableWidth = printer.getPrintableWidth();


        printer.printBlankLine();
        printer.printText("RECEIVING", 1, 11, 1);
        printer.printBlankLine();

        // One alignment code for the label column and one for the value column, reused for every
        // two-column header and detail row.
        final int[] ALIGN_STR = new int[]{0, 2};
        // The PrintUtils helpers size the label column for 16 characters and give the value column
        // what is left. This array is replaced by fixed ratios before the totals.
        double[] widthRatio = new double[]{
                PrintUtils.columnRatio(printableWidth, printableWidth, 16
                        , printableWidth),
                PrintUtils.remainingRatio(printableWidth, printableWidth, printableWidth, 16
                        , 1, printableWidth, printableWidth, printableWidth)
        };

        CompanyAddress header = this.grn.outline;
        // Each header line prints only when its value is non-null and not blank after trimming, so
        // missing fields leave no empty lines. The tax line needs both the rate and the
        // registration id.
        if (null != header) {
            if (null != header.officeName && !header.officeName.trim().isEmpty())
                printer.printText(header.officeName, 1, 0, 0);

            if (null != header.customerName && !header.customerName.trim().isEmpty())
                printer.printText(header.customerName, 1, 0, 0);

            if (null != header.customerRegNumber && !header.customerRegNumber.trim().isEmpty())
                printer.printText(header.customerRegNumber, 1, 0, 0);

            if (null != header.joinOfficeAddress() && !header.joinOfficeAddress().trim().isEmpty())
                printer.printText(header.joinOfficeAddress(), 1, 0, 0);

            if (null != header.taxRate && null != header.taxRegistrationId
                    && !header.taxRate.trim().isEmpty() && !header.taxRegistrationId.trim().isEmpty())
                printer.printText(String.format("(%s: %s)", header.taxRate, header.taxRegistrationId), 1, 0, 0);

            if (null != header.officeContactNumber && !header.officeContactNumber.trim().isEmpty())
                printer.printTable(widthRatio
                        , ' '
                        , ALIGN_STR
                        , new String[]{"Tel:", header.officeContactNumber});

            if (null != header.faxNumber && !header.faxNumber.trim().isEmpty())
                printer.printTable(widthRatio
                        , ' '
                        , ALIGN_STR
                        , new String[]{"Fax:", header.faxNumber});


            if (null != header.officeEmail && !header.officeEmail.trim().isEmpty())
                printer.printText(header.officeEmail, 1, 0, 0);

            printer.printBlankLine();
        }
        // Every detail row below is printed even when its value is missing, using a single space
        // so the label still appears. Dates are epoch milliseconds formatted as day-month-year in
        // the device's default time zone.
        RefundRecord body = this.grn.range;
        if (null != body) {
            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"OUTLET:"
                    , !TextUtils.isEmpty(body.ownerType) ? body.ownerType : " "});

            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"GRN DATE:"
                    , body.refundedTimestamp != null ? new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(body.refundedTimestamp)) : " "});

            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"GRN NO:"
                    , body.recordId != null ? String.valueOf(body.recordId) : " "});

            printer.printRepeatedLine(' ');
            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"INVOICE DATE:"
                    , body.itemDeadlineTimestamp != null
                            ? new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(body.itemDeadlineTimestamp)) : " "});
            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"INVOICE NO:"
                    , !TextUtils.isEmpty(body.itemNumber) ? body.itemNumber : " "});
            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"INVOICE AMOUNT:"
                    , body.itemAmount == null ? " " : this.moneyFormat.format(body.itemAmount)});


            printer.printRepeatedLine(' ');
            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"VENDOR NAME:"
                    , !TextUtils.isEmpty(body.variantName) ? body.variantName : " "});
            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"VENDOR CODE:"
                    , !TextUtils.isEmpty(body.variantCode) ? body.variantCode : " "});
            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"PO/TRF REF:"
                    , body.referenceId});
            printer.printTable(widthRatio, ' ', ALIGN_STR, new String[]{"STATUS:"
                    , !TextUtils.isEmpty(body.statusCode) ? body.statusCode : " "});

            printer.printRepeatedLine(' ');
            // A null or empty list skips the whole item table, but the quantity totals further
            // down are still printed, as 0.
            List<LineItem> lineItems = body.items;
            if (null != lineItems && lineItems.size() > 0) {
                double[] wg;
                int[] ag = new int[]{
                        0
                        , 0
                        , 2
                        , 2
                };
                int[] ag3 = new int[]{
                        0
                        , 0
                };
                // Two-column layout for the name row when costs are hidden. The 3.0 keeps the
                // division in floating point, so a width of 48 gives (48 - 2 - 3) / 48 ≈ 0.896 for
                // the name column.
                double[] widthRatio2 = new double[]{
                        PrintUtils.columnRatio(printableWidth, printableWidth, 2, printableWidth),
                        (printableWidth - 2 - 3.0) / printableWidth
                };

                printer.printBlankLine();
                // Wide printers get 10-character quantity and unit columns, narrower ones 8. With
                // width 48 the item column is (48 - 2 - 10 - 10 - 3) / 48 ≈ 0.479, and with width
                // 32 it is (32 - 2 - 8 - 8 - 3) / 32 ≈ 0.344.
                if (printableWidth > 45) {
                    wg = new double[]{
                            PrintUtils.columnRatio(printableWidth, printableWidth, 2, printableWidth),
                            (printableWidth - 2 - 10 - 10 - 3.0) / printableWidth,
                            PrintUtils.columnRatio(printableWidth, printableWidth, 10, printableWidth),
                            PrintUtils.columnRatio(printableWidth, printableWidth, 10, printableWidth)
                    };
                    printer.printTable(wg, ' ', ag, new String[]{"NO", "ITEM", "QTY", "UOM"});
                } else {
                    wg = new double[]{
                            PrintUtils.columnRatio(printableWidth, printableWidth, 2, printableWidth),
                            (printableWidth - 2 - 8 - 8 - 3.0) / printableWidth,
                            PrintUtils.columnRatio(printableWidth, printableWidth, 8, printableWidth),
                            PrintUtils.columnRatio(printableWidth, printableWidth, 8, printableWidth)
                    };
                    printer.printTable(wg, ' ', ag, new String[]{"NO", "ITEM", "QTY", "UOM"});
                }
                // Each item takes two rows. When payment is complete, the second row uses the
                // four-column layout to add cost and subtotal; otherwise it shows only the name in
                // the two-column layout.
                if (body.paymentComplete)
                    printer.printTable(wg, ' ', ag, new String[]{" ", "NAME", "COST", "SUBTOTAL"});
                else
                    printer.printTable(widthRatio2, ' ', ag3, new String[]{" ", "NAME"});

                printer.printBlankLine();
                printer.printRepeatedLine(' ');

                int ii = 1;
                String name, tmpName;
                String receivedCP;
                for (LineItem lineItem : lineItems) {
                    name = lineItem.itemName;
                    tmpName = null;
                    receivedCP = null;

                    // Status 2 appends the item's minBound and status 3 its serialNumber, on its
                    // own line beneath the name. Other statuses or empty values leave the name
                    // unchanged.
                    int status = lineItem.validatedStatus();

                    if (status == 2) {
                        if (!TextUtils.isEmpty(lineItem.minBound)) {
                            tmpName = lineItem.minBound;
                        }
                    } else if (status == 3) {
                        if (!TextUtils.isEmpty(lineItem.serialNumber)) {
                            tmpName = lineItem.serialNumber;
                        }
                    }

                    String referenceCode = lineItem.itemCode;

                    name = new StringBuilder(PrintUtils.createBuilder(name))
                            .append(tmpName != null ? PrintUtils.concat("\n", tmpName) : "")
                            .toString();

                    // tmpName and receivedCP are reused here for the formatted unit cost and total
                    // cost. A null value prints as an empty cell rather than "0.00".
                    tmpName = lineItem.unitCost == null ? "" : this.moneyFormat.format(lineItem.unitCost);
                    receivedCP = lineItem.totalCost == null ? "" : this.moneyFormat.format(lineItem.totalCost);
                    String qty = lineItem.quantity == null ? "" : this.quantityFormat.format(lineItem.quantity);
                    String freeQty = lineItem.unitOfMeasure;

                    // [number, code, quantity, unit of measure]
                    printer.printTable(wg, ' ', ag, new String[]{String.format("%s", ii++), referenceCode, String.format("%s", qty), freeQty});
                    // [name, cost, receivedCP]
                    if (body.paymentComplete)
                        printer.printTable(wg, ' ', ag, new String[]{" "
                                , name
                                , String.format("%s", tmpName)
                                , String.format("%s", receivedCP)});
                    else
                        printer.printTable(widthRatio2, ' ', ag3, new String[]{" ", name});
                }

                printer.printRepeatedLine(' ');
            }

            // Totals use a fixed 60/40 split, replacing the header ratios, which are no longer
            // used.
            widthRatio = new double[]{0.6, 0.4};
            int[] ag = new int[]{
                    0
                    , 2
            };
            printer.printBlankLine();

            // Raw quantities are summed with null quantities skipped, so items of 2 and 3.5 give
            // "5.5".
            double uomQtyTotal = 0d;
            if (body.items != null) {
                for (LineItem item : body.items) {
                    if (item.quantity != null) {
                        uomQtyTotal += item.quantity;
                    }
                }
            }
            printer.printTable(widthRatio, ' ', ag, new String[]{
                    "TOTAL(UOM QTY)"
                    , this.quantityFormat.format(uomQtyTotal)
            });
            // quantities converted by the unit of measure factor (1 when missing or not positive)
            double totalQty = 0d;
            // Example: a quantity of 3 with a factor of 12 adds 36, while a quantity of 3 with a
            // null or 0 factor adds 3.
            if (body.items != null) {
                for (LineItem item : body.items) {
                    if (item.quantity != null) {
                        double factor = item.unitOfMeasureFactor != null && item.unitOfMeasureFactor > 0 ? item.unitOfMeasureFactor : 1.0;
                        totalQty += item.quantity * factor;
                    }
                }
            }
            printer.printTable(widthRatio, ' ', ag, new String[]{
                    "TOTAL QTY"
                    , this.quantityFormat.format(totalQty)
            });
            // Both money rows show the same sumTotalCost value. They appear only for
            // payment-complete records, matching the item rows that show costs.
            if (body.paymentComplete) {
                printer.printTable(widthRatio, ' ', ag, new String[]{"SUBTOTAL", this.moneyFormat.format(body.sumTotalCost())});
                printer.printTable(widthRatio, ' ', ag, new String[]{"GRAND TOTAL", this.moneyFormat.format(body.sumTotalCost())});
            }

            printer.printBlankLine();
            printer.printRepeatedLine(' ');
        }

        // signature line: one dot for every two columns of the printable width
        String underscore = "";
        // The counter steps by two, so an odd width rounds up: widths of 48 and 47 both give 24
        // dots.
        for (int i = 0; i < printableWidth; i++, i++) {
            underscore = PrintUtils.concat(underscore, ".");
        }
        // Four spacer lines separate the totals from the store chop block.
        printer.printRepeatedLine(' ');
        printer.printRepeatedLine(' ');
        printer.printRepeatedLine(' ');
        printer.printRepeatedLine(' ');

        // store chop
        if (null != body && !TextUtils.isEmpty(body.reportYear))
            printer.printText(body.reportYear, 0, 0, 0);
        // Comes after the optional reportYear line, which prints only when the body exists and
        // that value is non-empty.
        printer.printText(underscore, 0, 0, 0);
        printer.printText("(Store Chop)", 0, 0, 0);

        printer.printRepeatedLine(' ');
        printer.printRepeatedLine(' ');
        printer.printRepeatedLine(' ');
        printer.printRepeatedLine(' ');

        // driver sign
        printer.printText(underscore, 0, 0, 0);
        // Name, IC No and Lorry No are printed as bare labels with nothing after them.
        printer.printText("(Delivery Person)", 0, 0, 0);
        printer.printText("Name : ", 0, 0, 0);
        printer.printText("IC No : ", 0, 0, 0);
        printer.printText("Lorry No : ", 0, 0, 0);
        printer.printRepeatedLine(' ');


        // Footer rows print whatever printedOn and performedBy hold. On wide printers the value
        // column takes the remainder after an 11-character label; on narrow ones it is sized for
        // 12 characters.
        final PartyNames footer = this.grn.metadata;
        if (footer != null) {
            double[] wg;
            if (printableWidth > 45) {
                wg = new double[]{
                        PrintUtils.columnRatio(printableWidth, printableWidth, 11, printableWidth),
                        PrintUtils.remainingRatio(printableWidth, printableWidth, printableWidth, 11
                                , 1, printableWidth, printableWidth, printableWidth)
                };
            } else {
                wg = new double[]{
                        PrintUtils.columnRatio(printableWidth, printableWidth, 11, printableWidth),
                        PrintUtils.columnRatio(printableWidth, printableWidth, 12, printableWidth)
                };
            }
            final int[] ALIGN_STR_2 = new int[]{0, 0};
            printer.printTable(wg, ' ', ALIGN_STR_2, new String[]{"Printed on:", footer.printedOn});
            printer.printTable(wg, ' ', ALIGN_STR_2, new String[]{"Printed by:", footer.performedBy});
            printer.printBlankLine();
        }


        // Follow-on jobs are turned into starters by the plate maker only after all goods receipt
        // text has been sent. A job for which the maker returns null is skipped, and each starter
        // is given the same printer.
        final List<PrintJob> items = this.grn.items;
        if (null != items) {
            for (PrintJob j : items) {
                Starter p = this.plateMaker.makePlate(j);
                if (null != p) p.start(printer);
            }
        }
    }

    @Override
    public void onError(Throwable ex) {
        // Builds the message from the exception between the fixed prefix and ")", then shows it
        // with the application context held by the PrintModule singleton.
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(ex,
                PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "),
                ")",
                context, 0);
    }
}
