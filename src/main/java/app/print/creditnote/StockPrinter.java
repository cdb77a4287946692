/*
 * Prints a stock balance report on a Bluetooth printer from a BlockJob. The report has a title and
 * optional ledger name, a GOOD STOCK section built from grossSalesList, a BAD STOCK section built
 * from billedSalesList, an end marker, the print time, and then any nested print jobs. start
 * prints at once when the printer is connected, and otherwise adds this object as a callback;
 * onSuccess does all the printing. The ledger's priceChanged flag decides whether each section
 * gets a cost column. A printable width above 45 decides whether an item's name shares a row with
 * its figures.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.util.text.PrintUtils;
import app.printing.PrintModule;
import app.printing.model.BlockJob;
import app.printing.model.PrintJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import billing.model.LineCost;
import billing.model.PartyNames;
import billing.model.TaxLedger;

import java.text.DecimalFormat;
import java.util.List;

public class StockPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    /**
     * Costs always show two decimals, so 12.5 prints as "12.50", while quantities show up to two,
     * so 4.0 prints as "4".
     */
    public final DecimalFormat priceFormat  = new DecimalFormat("0.00");
    public final DecimalFormat qtyFormat    = new DecimalFormat("0.##");

    /**
     * Holds the ledger, the metadata and the nested jobs; being final, each instance prints only
     * the job it was built with.
     */
    public final BlockJob      report;

    public StockPrinter(PlateMaker plateMaker, BlockJob job) {
        super(plateMaker);
        this.report = job;
    }

    /**
     * The cast throws ClassCastException for any Callbacks that is not a BluetoothPrinter. When
     * the printer is not connected, this object is only added as a callback and nothing is printed
     * yet.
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
     * Sections run in a fixed order and each is skipped when its data is null or empty. The end
     * marker prints whenever the ledger exists, even if both lists are empty.
     */
    @Override
    public void onSuccess(Callbacks result) {
        BluetoothPrinter printer = (BluetoothPrinter) result;

        int pw = printer.getPrintableWidth();
        TaxLedger ledger = report.block;

        printer.printBlankLine();
        printer.printText("STOCK BALANCE", 1, 0, 0);
        if (ledger != null && !TextUtils.isEmpty(ledger.ledgerName)) {
            printer.printText(ledger.ledgerName, 1, 0, 0);
        }
        printer.printBlankLine();

        if (ledger != null) {

            List<LineCost> grossItems = ledger.grossSalesList;
            // The section appears only for a non-empty list, with lines repeating a space above
            // and below its heading.
            if (grossItems != null && grossItems.size() > 0) {
                printer.printRepeatedLine(' ');
                printer.printText("GOOD STOCK", 1, 0, 0);
                printer.printRepeatedLine(' ');

                int[] grossAlign = new int[]{ 0, 2, 2 };
                int[] totalAlign = new int[]{ 2, 2, 2 };
                // Without price changes the table has item and quantity columns. With them, a cost
                // column is added, and the totals row also shows subtotalGrossSales.
                if (!ledger.priceChanged) {
                    double widW4 = PrintUtils.remainingRatio(pw, pw, pw, 8.0, 1.0, pw, pw, pw);
                    double widQ  = PrintUtils.columnRatio(pw, pw, 8.0, pw);
                    double[] widthWithout = new double[]{ widW4, widQ };

                    printer.printTable(widthWithout, ' ', grossAlign, new String[]{ "ITEM", "QTY" });
                    printer.printBlankLine();

                    String txtQ;
                    for (LineCost item : grossItems) {
                        txtQ = ((item.quantity == null) ? "" : qtyFormat.format(item.quantity));
                        // Above 45 the name and quantity share one row. Otherwise the name prints
                        // on its own line, followed by a row with an empty first cell. Quantities
                        // get an "x" prefix, so 3 prints "x3" and a null quantity just "x".
                        if (pw > 45) {
                            printer.printTable(widthWithout, ' ', grossAlign, new String[]{ item.itemName, String.format("x%s", txtQ) });
                        }
                        else {
                            printer.printText(item.itemName, 0, 0, 0);
                            printer.printTable(widthWithout, ' ', grossAlign, new String[]{ "", String.format("x%s", txtQ) });
                        }
                    }

                    printer.printRepeatedLine(' ');
                    // The total comes from the ledger's totalGrossSalesQty, not from summing the
                    // rows, and a null total prints an empty cell.
                    txtQ = ((ledger.totalGrossSalesQty == null) ? "" : qtyFormat.format(ledger.totalGrossSalesQty));
                    printer.printTable(widthWithout, ' ', totalAlign, new String[]{ "Total", txtQ });
                }
                else {
                    // item column takes what the quantity and cost columns leave
                    double widW3 = pw - 8.0 - 12.0 - 2.0;
                    // Dividing by pw turns the character count into a fraction of the width: for
                    // pw 48 it is (48 - 8 - 12 - 2) / 48 = 26 / 48, about 0.54. The quantity and
                    // cost columns get their values from columnRatio with 8.0 and 12.0.
                    widW3 = widW3 / pw;
                    double widQ  = PrintUtils.columnRatio(pw, pw, 8.0, pw);
                    double widP  = PrintUtils.columnRatio(pw, pw, 12.0, pw);
                    double[] widthWith = new double[]{ widW3, widQ, widP };

                    printer.printTable(widthWith, ' ', grossAlign, new String[]{ "ITEM", "QTY", "COST" });
                    printer.printBlankLine();

                    String txtP, txtQ;
                    for (LineCost item : grossItems) {
                        txtP = ((item.totalCost == null) ? "" : priceFormat.format(item.totalCost));
                        txtQ = ((item.quantity == null) ? "" : qtyFormat.format(item.quantity));
                        if (pw > 45) {
                            printer.printTable(widthWith, ' ', grossAlign, new String[]{ item.itemName, String.format("x%s", txtQ), txtP });
                        }
                        else {
                            printer.printText(item.itemName, 0, 0, 0);
                            printer.printTable(widthWith, ' ', grossAlign, new String[]{ "", String.format("x%s", txtQ), txtP });
                        }
                    }

                    printer.printRepeatedLine(' ');
                    txtQ = ((ledger.totalGrossSalesQty == null) ? "" : qtyFormat.format(ledger.totalGrossSalesQty));
                    txtP = ((ledger.subtotalGrossSales == null) ? "" : priceFormat.format(ledger.subtotalGrossSales));
                    printer.printTable(widthWith, ' ', totalAlign, new String[]{ "Total", txtQ, txtP });
                }
            }

            // The list variable is reused for billedSalesList. This section repeats the GOOD STOCK
            // layout, with totals taken from totalBilledSalesQty and subtotalBilledSales.
            grossItems = ledger.billedSalesList;
            if (grossItems != null && grossItems.size() > 0) {
                printer.printRepeatedLine(' ');
                printer.printText("BAD STOCK", 1, 0, 0);
                printer.printRepeatedLine(' ');

                int[] billedAlign = new int[]{ 0, 2, 2 };
                int[] billedSaln = new int[]{ 2, 2, 2 };
                if (!ledger.priceChanged) {
                    double widW4 = PrintUtils.remainingRatio(pw, pw, pw, 8.0, 1.0, pw, pw, pw);
                    double widQ  = PrintUtils.columnRatio(pw, pw, 8.0, pw);
                    double[] widthWithout = new double[]{ widW4, widQ };

                    printer.printTable(widthWithout, ' ', billedAlign, new String[]{ "ITEM", "QTY" });
                    printer.printBlankLine();

                    String txtQ;
                    for (LineCost item : grossItems) {
                        txtQ = ((item.quantity == null) ? "" : qtyFormat.format(item.quantity));
                        if (pw > 45) {
                            printer.printTable(widthWithout, ' ', billedAlign, new String[]{ item.itemName, String.format("x%s", txtQ) });
                        }
                        else {
                            printer.printText(item.itemName, 0, 0, 0);
                            printer.printTable(widthWithout, ' ', billedAlign, new String[]{ "", String.format("x%s", txtQ) });
                        }
                    }

                    printer.printRepeatedLine(' ');
                    txtQ = ((ledger.totalBilledSalesQty == null) ? "" : qtyFormat.format(ledger.totalBilledSalesQty));
                    printer.printTable(widthWithout, ' ', billedSaln, new String[]{ "Total", txtQ });
                    printer.printRepeatedLine(' ');
                }
                else {
                    // item column takes what the quantity and cost columns leave
                    double widW3 = pw - 8.0 - 12.0 - 2.0;
                    widW3 = widW3 / pw;
                    double widQ  = PrintUtils.columnRatio(pw, pw, 8.0, pw);
                    double widP  = PrintUtils.columnRatio(pw, pw, 12.0, pw);
                    double[] widthWith = new double[]{ widW3, widQ, widP };

                    printer.printTable(widthWith, ' ', billedAlign, new String[]{ "ITEM", "QTY", "COST" });
                    printer.printBlankLine();

                    String txtP, txtQ;
                    for (LineCost item : grossItems) {
                        txtP = ((item.totalCost == null) ? "" : priceFormat.format(item.totalCost));
                        txtQ = ((item.quantity == null) ? "" : qtyFormat.format(item.quantity));
                        if (pw > 45) {
                            printer.printTable(widthWith, ' ', billedAlign, new String[]{ item.itemName, String.format("x%s", txtQ), txtP });
                        }
                        else {
                            printer.printText(item.itemName, 0, 0, 0);
                            printer.printTable(widthWith, ' ', billedAlign, new String[]{ "", String.format("x%s", txtQ), txtP });
                        }
                    }

                    printer.printRepeatedLine(' ');
                    txtQ = ((ledger.totalBilledSalesQty == null) ? "" : qtyFormat.format(ledger.totalBilledSalesQty));
                    txtP = ((ledger.subtotalBilledSales == null) ? "" : priceFormat.format(ledger.subtotalBilledSales));
                    printer.printTable(widthWith, ' ', billedSaln, new String[]{ "Total", txtQ, txtP });
                }
            }

            printer.printRepeatedLine(' ');
            printer.printText("- END -", 1, 0, 0);
            printer.printRepeatedLine(' ');
        }

        PartyNames names = report.metadata;
        if (names != null) {
            double widLnt, widCnt;
            // The label column uses 11.0 in both cases. The value column comes from remainingRatio
            // above 45 and from columnRatio with 12.0 otherwise.
            if (pw > 45) {
                widLnt = PrintUtils.columnRatio(pw, pw, 11.0, pw);
                widCnt = PrintUtils.remainingRatio(pw, pw, pw, 11.0, 1.0, pw, pw, pw);
            }
            else {
                widLnt = PrintUtils.columnRatio(pw, pw, 11.0, pw);
                widCnt = PrintUtils.columnRatio(pw, pw, 12.0, pw);
            }

            double[] widthWithout = new double[]{ widLnt, widCnt };
            int[] alignWithOut = new int[]{ 0, 0 };

            // Only printedOn is printed here, passed as it is with no null check.
            printer.printTable(widthWithout, ' ', alignWithOut, new String[]{ "Printed at:", names.printedOn });
            printer.printBlankLine();
        }

        List<PrintJob> jobs = report.items;
        // Each nested job becomes a Starter through the inherited plateMaker and runs on this same
        // printer after the report; a null from makePlate skips that job.
        if (jobs != null) {
            Starter starter;
            for (PrintJob job : jobs) {
                starter = plateMaker.makePlate(job);
                if (starter != null) {
                    starter.start(printer);
                }
            }
        }

    }

    /**
     * Shows the error through PrintUtils.showError with the application context taken from the
     * PrintModule singleton.
     */
    @Override
    public void onError(Throwable error) {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(error, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }

}
