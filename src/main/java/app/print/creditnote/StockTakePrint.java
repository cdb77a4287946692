/*
 * Prints a stock-take report for a TaskJob: a title, a block of summary fields, good-stock and
 * bad-stock item tables, printed-on and printed-by lines, then any nested print jobs. start prints
 * at once on a connected BluetoothPrinter, or adds this object as a callback on it so printing
 * runs when onSuccess is called. onSuccess reads the printable width once and derives every column
 * ratio from it. Each region prints only when its data is non-null, and an item table also needs a
 * non-empty list. The cost column appears only when summary.enabled is true.
 */
package app.print.creditnote;

import android.content.Context;

import app.util.text.PrintUtils;

import app.printing.PrintModule;
import app.printing.model.PrintJob;
import app.printing.model.TaskJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;

import billing.model.LineCost;
import billing.model.PartyNames;
import billing.model.SummaryRecord;

import java.text.DecimalFormat;
import java.util.List;

public class StockTakePrint extends BasePrint implements Starter, Callbacks.ResultListener
{
    public final TaskJob segment;
    /**
     * Costs always show two decimals, so 12.5 prints as 12.50 and 3 as 3.00; DecimalFormat rounds
     * half-even by default.
     */
    public final DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Quantities keep up to two decimals and drop trailing zeros: 3.0 prints as 3, 2.50 as 2.5 and
     * 1.234 as 1.23.
     */
    public final DecimalFormat quantityFormat = new DecimalFormat("0.##");

    public StockTakePrint(PlateMaker plateMaker, TaskJob job)
    {
        super(plateMaker);
        this.segment = job;
    }

    @Override
    public void start(Callbacks callback)
    {
        // A callback of any other type throws ClassCastException.
        BluetoothPrinter printer = (BluetoothPrinter) callback;
        // Not yet connected: nothing prints now, and the report runs only if the printer later
        // calls onSuccess on this object.
        if (!printer.isConnected())
            printer.addCallback(this);
        else onSuccess(printer);
    }

    @Override
    public void onSuccess(Callbacks callback)
    {
        BluetoothPrinter printer = (BluetoothPrinter) callback;
        // Read once and used for every ratio below, so all tables in the report share one width.
        int printWidth = printer.getPrintableWidth();

        //region <StockTake>
        printer.printBlankLine();
        // Headings here and in the sections below all go through printText with the same 1, 0, 0
        // arguments.
        printer.printText("STOCK TAKE BY SEGMENT", 1, 0, 0);
        printer.printBlankLine();

        // Without a summary the whole stock-take region, including its trailing blank line, is
        // skipped, while the staff and nested-job regions still print.
        SummaryRecord summary = segment.status;
        if (summary != null) {
            // The label column is sized from 11 and the value column from what remains; this one
            // pair of weights serves all seven header rows.
            double[] rowWeights = new double[]{
                    PrintUtils.columnRatio(printWidth, printWidth, 11.0, printWidth),
                    PrintUtils.remainingRatio(printWidth, printWidth, printWidth, 11.0, 1.0, printWidth, printWidth, printWidth)
            };
            int[] rowGravities = new int[]{0, 2};
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Segment Id:", String.valueOf(summary.key)});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Status:", summary.title});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Issue Date:", summary.subtitle});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Issue Time:", summary.description});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Created By:", summary.city});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Location:", summary.line});
            // Remark is the only header value that becomes an empty string when null; the other
            // fields go to printTable as they are.
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Remark:", summary.rank != null ? summary.rank : ""});
            // A repeated-space line closes the header block, as it also closes each table and
            // section below.
            printer.printRepeatedLine(' ');

            List<LineCost> sales = summary.groupSales;
            // A null or empty list skips the whole GOOD STOCK section, title included.
            boolean hasSales = sales != null && sales.size() > 0;
            if (hasSales) {
                printer.printText("GOOD STOCK", 1, 0, 0);
                printer.printRepeatedLine(' ');

                // with costs: item, subtotal and quantity columns; otherwise item and quantity only
                if (summary.enabled) {
                    // The item column takes what is left after 8, 4 and 2 more, as a share of the
                    // width: at a width of 48 that is (48 - 14) / 48 = 34/48, about 0.708.
                    rowWeights = new double[]{
                            (printWidth - 8.0 - 4.0 - 2.0) / printWidth,
                            PrintUtils.columnRatio(printWidth, printWidth, 8.0, printWidth),
                            PrintUtils.columnRatio(printWidth, printWidth, 4.0, printWidth)
                    };
                    rowGravities = new int[]{0, 1, 2};
                    printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Item", "SubTotal(Cost)", "Qty"});
                    printer.printBlankLine();
                    // One row per entry; a null cost or quantity prints as an empty cell, not as
                    // zero.
                    for (LineCost cost : sales) {
                        String totalCost = cost.totalCost == null ? "" : priceFormat.format(cost.totalCost);
                        String dblQty = cost.quantity == null ? "" : quantityFormat.format(cost.quantity);
                        printer.printTable(rowWeights, ' ', rowGravities, new String[]{cost.itemName, totalCost, dblQty});
                    }
                    printer.printRepeatedLine(' ');
                    // These are the same values as the header weights above, so the Total row
                    // lines up with the item rows.
                    rowWeights = new double[]{
                            (printWidth - 8.0 - 4.0 - 2.0) / printWidth,
                            PrintUtils.columnRatio(printWidth, printWidth, 8.0, printWidth),
                            PrintUtils.columnRatio(printWidth, printWidth, 4.0, printWidth)
                    };
                    rowGravities = new int[]{0, 1, 2};
                    // The Total row shows summary-level figures, groupTarget as cost and
                    // targetQuantity as quantity, rather than a sum of the rows printed above.
                    String dblGroup = summary.groupTarget == null ? "" : priceFormat.format(summary.groupTarget);
                    String dblQty = summary.targetQuantity == null ? "" : quantityFormat.format(summary.targetQuantity);
                    printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Total", dblGroup, dblQty});
                    printer.printRepeatedLine(' ');
                }
                else {
                    // Without costs there are two columns: quantity sized from 4 and the item
                    // column from the remainder.
                    rowWeights = new double[]{
                            PrintUtils.remainingRatio(printWidth, printWidth, printWidth, 4.0, 1.0, printWidth, printWidth, printWidth),
                            PrintUtils.columnRatio(printWidth, printWidth, 4.0, printWidth)
                    };
                    rowGravities = new int[]{0, 2};
                    printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Item", "Qty"});
                    printer.printBlankLine();
                    for (LineCost cost : sales) {
                        String quantity = cost.quantity == null ? "" : quantityFormat.format(cost.quantity);
                        printer.printTable(rowWeights, ' ', rowGravities, new String[]{cost.itemName, quantity});
                    }
                    printer.printRepeatedLine(' ');
                    rowWeights = new double[]{
                            PrintUtils.remainingRatio(printWidth, printWidth, printWidth, 4.0, 1.0, printWidth, printWidth, printWidth),
                            PrintUtils.columnRatio(printWidth, printWidth, 4.0, printWidth)
                    };
                    rowGravities = new int[]{0, 2};
                    String quantity = summary.targetQuantity == null ? "" : quantityFormat.format(summary.targetQuantity);
                    printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Total", quantity});
                    printer.printRepeatedLine(' ');
                }
            }

            // The same local list is reused for the bad-stock items, since the good-stock list is
            // not needed past this point.
            sales = summary.itemSales;
            boolean hasSales2 = sales != null && sales.size() > 0;
            if (hasSales2) {
                printer.printText("BAD STOCK", 1, 0, 0);
                printer.printRepeatedLine(' ');

                // Chooses between the same two layouts as the good-stock section, using the same
                // enabled flag.
                if (summary.enabled) {
                    rowWeights = new double[]{
                            (printWidth - 8.0 - 4.0 - 2.0) / printWidth,
                            PrintUtils.columnRatio(printWidth, printWidth, 8.0, printWidth),
                            PrintUtils.columnRatio(printWidth, printWidth, 4.0, printWidth)
                    };
                    rowGravities = new int[]{0, 1, 2};
                    printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Item", "Subtotal(Cost)", "Qty"});
                    printer.printBlankLine();
                    for (LineCost cost : sales) {
                        String totalCost = cost.totalCost == null ? "" : priceFormat.format(cost.totalCost);
                        String dblQty = cost.quantity == null ? "" : quantityFormat.format(cost.quantity);
                        printer.printTable(rowWeights, ' ', rowGravities, new String[]{cost.itemName, totalCost, dblQty});
                    }
                    printer.printRepeatedLine(' ');
                    rowWeights = new double[]{
                            (printWidth - 8.0 - 4.0 - 2.0) / printWidth,
                            PrintUtils.columnRatio(printWidth, printWidth, 8.0, printWidth),
                            PrintUtils.columnRatio(printWidth, printWidth, 4.0, printWidth)
                    };
                    rowGravities = new int[]{0, 1, 2};
                    // Bad-stock totals come from itemTarget, formatted as a price, and
                    // targetAmount, formatted as a quantity.
                    String dblGroup = summary.itemTarget == null ? "" : priceFormat.format(summary.itemTarget);
                    String dblQty = summary.targetAmount == null ? "" : quantityFormat.format(summary.targetAmount);
                    printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Total", dblGroup, dblQty});
                }
                else {
                    rowWeights = new double[]{
                            PrintUtils.remainingRatio(printWidth, printWidth, printWidth, 4.0, 1.0, printWidth, printWidth, printWidth),
                            PrintUtils.columnRatio(printWidth, printWidth, 4.0, printWidth)
                    };
                    rowGravities = new int[]{0, 2};
                    printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Item", "Qty"});
                    printer.printBlankLine();
                    for (LineCost cost : sales) {
                        String quantity = cost.quantity == null ? "" : quantityFormat.format(cost.quantity);
                        printer.printTable(rowWeights, ' ', rowGravities, new String[]{cost.itemName, quantity});
                    }
                    printer.printRepeatedLine(' ');
                    rowWeights = new double[]{
                            PrintUtils.remainingRatio(printWidth, printWidth, printWidth, 4.0, 1.0, printWidth, printWidth, printWidth),
                            PrintUtils.columnRatio(printWidth, printWidth, 4.0, printWidth)
                    };
                    rowGravities = new int[]{0, 2};
                    String quantity = summary.targetAmount == null ? "" : quantityFormat.format(summary.targetAmount);
                    printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Total", quantity});
                }
                // Here one closing line after Total serves both branches, giving the same output
                // as the per-branch lines in the good-stock section.
                printer.printRepeatedLine(' ');
            }
            // This blank line prints only when a summary exists, closing the stock-take region.
            printer.printBlankLine();
        }
        //endregion

        //region <Staff>
        PartyNames staff = segment.metadata;
        if (staff != null) {
            // A width above 45 gives the value column whatever remains after the label; a narrower
            // one sizes it from a fixed 12. A width of 48 takes the first form and 32 the second.
            double[] rowWeights = printWidth > 45
                    ? new double[]{
                    PrintUtils.columnRatio(printWidth, printWidth, 11.0, printWidth),
                    PrintUtils.remainingRatio(printWidth, printWidth, printWidth, 11.0, 1.0, printWidth, printWidth, printWidth)}
                    : new double[]{
                    PrintUtils.columnRatio(printWidth, printWidth, 11.0, printWidth),
                    PrintUtils.columnRatio(printWidth, printWidth, 12.0, printWidth)
            };
            // Both cells use gravity 0, unlike the header tables above, which use 2 for the value
            // cell.
            int[] rowGravities = new int[]{0, 0};

            // printedOn and performedBy go to printTable as they are, with no null replacement.
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Printed on:", staff.printedOn});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Printed by:", staff.performedBy});
            printer.printBlankLine();
        }
        //endregion

        //region <App Items>
        List<PrintJob> appItems = segment.items;
        // Nested jobs print after this report on the same printer; a job for which makePlate
        // returns null is skipped.
        if (appItems != null) {
            for (PrintJob app : appItems) {
                Starter starter = plateMaker.makePlate(app);
                if (starter != null)
                    starter.start(printer);
            }
        }
        //endregion
    }

    @Override
    public void onError(Throwable e)
    {
        // Uses the application context from the PrintModule singleton; the message prefix, the
        // closing parenthesis and the exception go to PrintUtils.showError together.
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(e, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }
}
