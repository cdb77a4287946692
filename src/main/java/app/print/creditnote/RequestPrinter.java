/*
 * Prints a stock request slip on a Bluetooth printer from a SummaryJob. The slip has a title,
 * company address lines, source and requesting locations, a table of request details, an item and
 * quantity table with a total, the print date and user, and then any nested print jobs. start
 * prints at once when the printer reports it is connected, and otherwise registers this object as
 * a callback. onSuccess does all the printing and reads the job from the request field each time
 * it runs.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.util.text.PrintUtils;
import app.printing.PrintModule;
import app.printing.model.PrintJob;
import app.printing.model.SummaryJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import billing.model.CompanyAddress;
import billing.model.ExchangeRecord;
import billing.model.OrderRecord;
import billing.model.PartyNames;

import java.text.DecimalFormat;
import java.util.List;

public class RequestPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    /**
     * Quantities show up to two decimals with no trailing zeros, so 3.0 prints as "3" and 2.5 as
     * "2.5".
     */
    public final DecimalFormat qtyFormat;
    /**
     * Source of every printed value; each section below is skipped when its part of this job is
     * null.
     */
    public SummaryJob request;

    public RequestPrinter(PlateMaker plateMaker, SummaryJob job) {
        super(plateMaker);
        new DecimalFormat("0.00");
        qtyFormat = new DecimalFormat("0.##");
        this.request = job;
    }

    /**
     * The argument is cast to BluetoothPrinter, so any other Callbacks type throws
     * ClassCastException. When the printer is not connected, this object is only added as a
     * callback and nothing is printed; when it is connected, onSuccess prints straight away.
     */
    @Override
    public void start(Callbacks result) {
        BluetoothPrinter printer = (BluetoothPrinter) result;
        if (!printer.isConnected()) {
            printer.addCallback(this);
            return;
        }
        onSuccess(printer);
    }

    /**
     * Prints the whole slip top to bottom in a fixed order. The printable width pw feeds every
     * column width, so the same job lays out differently on narrow and wide paper.
     */
    @Override
    public void onSuccess(Callbacks result) {
        BluetoothPrinter printer = (BluetoothPrinter) result;

        int pw  = printer.getPrintableWidth();
        SummaryJob job = request;

        printer.printBlankLine();
        printer.printText("STOCK REQUEST", 1, 0, 0);
        printer.printBlankLine();

        CompanyAddress address = job.info;
        // Each address line prints only when its value is non-null and not blank after trimming.
        // The tax line needs both the rate and the registration id, so rate "VAT" with id "123"
        // prints "(VAT: 123)".
        if (address != null) {
            if (address.officeName != null && !address.officeName.trim().isEmpty()) {
                printer.printText(address.officeName, 1, 0, 0);
            }
            if (address.customerName != null && !address.customerName.trim().isEmpty()) {
                printer.printText(address.customerName, 1, 0, 0);
            }
            if (address.customerRegNumber != null && !address.customerRegNumber.trim().isEmpty()) {
                printer.printText(address.customerRegNumber, 1, 0, 0);
            }
            if (address.joinOfficeAddress() != null && !address.joinOfficeAddress().trim().isEmpty()) {
                printer.printText(address.joinOfficeAddress(), 1, 0, 0);
            }
            if (address.taxRate != null && address.taxRegistrationId != null &&
                    !address.taxRate.trim().isEmpty() && !address.taxRegistrationId.trim().isEmpty()) {
                printer.printText(String.format("(%s: %s)", address.taxRate, address.taxRegistrationId), 1, 0, 0);
            }
            if (address.officeContactNumber != null && !address.officeContactNumber.trim().isEmpty()) {
                printer.printText(String.format("Tel: %s", address.officeContactNumber), 1, 0, 0);
            }
            if (address.faxNumber != null && !address.faxNumber.trim().isEmpty()) {
                printer.printText(String.format("Fax: %s", address.faxNumber), 1, 0, 0);
            }
            if (address.officeEmail != null && !address.officeEmail.trim().isEmpty()) {
                printer.printText(address.officeEmail, 1, 0, 0);
            }
            printer.printBlankLine();
        }

        ExchangeRecord exchange = job.summary;
        if (exchange != null) {
            printer.printText("REQUEST STOCK FROM", 0, 0, 0);
            // A null location name prints as a single space, so a line is still printed under each
            // heading.
            printer.printText(((exchange.toLocationName == null) ? " " : exchange.toLocationName), 0, 0, 0);
            printer.feedLines(1);
            printer.printText("REQUEST BY", 0, 0, 0);
            printer.printText(((exchange.fromLocationName == null) ? " " : exchange.fromLocationName), 0, 0, 0);
            printer.printBlankLine();

            // shr and shrA are reused. shrLargest keeps the values from the first two calls and is
            // used for the id, status and issuer rows. shrInners takes the later two and is used
            // for the date and ETA rows.
            double shr  = PrintUtils.columnRatio(pw, pw, 14.0, pw);
            double shrA = PrintUtils.remainingRatio(pw, pw, pw, 13.0, 1.0, pw, pw, pw);
            double[] shrLargest = new double[]{ shr, shrA };
            shrA = PrintUtils.remainingRatio(pw, pw, pw, 20.0, 1.0, pw, pw, pw);
            shr  = PrintUtils.columnRatio(pw, pw, 3.0 + 17.0, pw);
            double[] shrInners = new double[]{ shrA, shr };
            int[] shrAligns = new int[]{ 0, 2 };

            printer.printTable(shrLargest, ' ', shrAligns, new String[]{ "Request ID:", ((exchange.recordId == null) ? " " : String.valueOf(exchange.recordId)) });
            printer.printTable(shrLargest, ' ', shrAligns, new String[]{ "Status:", ((exchange.statusCode == null) ? " " : exchange.statusCode) });
            printer.printTable(shrLargest, ' ', shrAligns, new String[]{ "Issue by:", ((exchange.itemBy == null) ? " " : exchange.itemBy) });
            printer.printTable(shrInners, ' ', shrAligns, new String[]{ "Issue date:", ((exchange.itemDescription == null) ? " " : exchange.itemDescription) });
            printer.printTable(shrInners, ' ', shrAligns, new String[]{ "ETA:", ((exchange.extraDescription == null) ? " " : exchange.extraDescription) });
            printer.printBlankLine();

            List<OrderRecord> items = exchange.items;
            // These widths, with 9.0 passed for the quantity column, serve the header, every item
            // row and the total row.
            double widW3 = PrintUtils.remainingRatio(pw, pw, pw, 9.0, 1.0, pw, pw, pw);
            double widQ  = PrintUtils.columnRatio(pw, pw, 9.0, pw);
            double[] widthWithout = new double[]{ widW3, widQ };
            int[] alignWithOut = new int[]{ 0, 2 };
            int[] alignTotal   = new int[]{ 2, 2 };

            printer.printTable(widthWithout, ' ', alignWithOut, new String[]{ "ITEM", "QTY" });
            printer.printBlankLine();

            double totalQty = 0.0;
            if (items != null) {
                for (OrderRecord item : items) {
                    String itemName = item.sourceName;
                    String subInfo  = null;
                    int srcCode = item.sourceCode;
                    // codes outside 0..9 are treated as 0
                    if (srcCode < 0 || srcCode > 9) {
                        srcCode = 0;
                    }
                    // Only source code 2 with a non-empty optionOne adds sub-info, so any code
                    // clamped to 0 never does.
                    if (srcCode == 2 && !TextUtils.isEmpty(item.optionOne)) {
                        subInfo = item.optionOne;
                    }
                    // With subInfo null nothing is appended and the first cell is just sourceName.
                    itemName = PrintUtils.createBuilder(itemName).append((subInfo == null) ? "" : PrintUtils.concat("\n", subInfo)).toString();

                    // A null quantity prints an empty cell and adds nothing to the total; for
                    // example, quantities 2, null and 1.5 give a total of 3.5, printed as "3.5".
                    if (item.quantity != null) {
                        totalQty += item.quantity;
                    }

                    printer.printTable(widthWithout, ' ', alignWithOut, new String[]{ itemName, ((item.quantity == null) ? "" : qtyFormat.format(item.quantity)) });
                }
                // An empty list skips this blank line but still prints the total row, showing "0".
                if (items.size() > 0) {
                    printer.printBlankLine();
                }
                printer.printTable(widthWithout, ' ', alignTotal, new String[]{ "Total Quantity:", qtyFormat.format(totalQty) });
                printer.feedLines(1);
                printer.printBlankLine();
            }
        }

        PartyNames names = job.metadata;
        if (names != null) {
            double widLnt, widCnt;
            widLnt = PrintUtils.columnRatio(pw, pw, 11.0, pw);
            widCnt = PrintUtils.remainingRatio(pw, pw, pw, 11.0, 1.0, pw, pw, pw);
            double[] widthWithout = new double[]{ widLnt, widCnt };
            int[] alignWithOut = new int[]{ 0, 0 };

            printer.printTable(widthWithout, ' ', alignWithOut, new String[]{ "Printed on:", names.printedOn });
            printer.printTable(widthWithout, ' ', alignWithOut, new String[]{ "Printed by:", names.performedBy });
            printer.printBlankLine();
        }

        Starter starter;
        List<PrintJob> printJobs;
        printJobs = job.items;
        // Each nested job becomes a Starter through the inherited plateMaker and is started on
        // this same printer after the slip; jobs for which makePlate returns null are skipped.
        if (printJobs != null) {
            for (PrintJob printJob : printJobs) {
                starter = plateMaker.makePlate(printJob);
                if (starter != null) {
                    starter.start(printer);
                }
            }
        }

    }

    /**
     * Takes the application context from the PrintModule singleton and passes it, the error, a
     * prefix builder and a closing ")" to PrintUtils.showError.
     */
    @Override
    public void onError(Throwable error) {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(error, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }
}
