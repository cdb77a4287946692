/*
 * Prints a transfer note from a TransferJob: a title and ID, status and date, an optional remark,
 * the from and to offices, line items with their modifiers, quantity and price totals, any nested
 * print jobs, then a final paper feed. start prints at once on a connected BluetoothPrinter or
 * adds this object as a callback on it. The BatchRecord header gates the description, line items
 * and totals, while the address block needs both offices to be non-null. Optional fields print
 * only when non-null.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.util.text.PrintUtils;

import app.printing.PrintModule;
import app.printing.model.PrintJob;
import app.printing.model.TransferJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;

import billing.model.BatchRecord;
import billing.model.CompanyAddress;
import billing.model.LineItem;

import java.text.DecimalFormat;
import java.util.List;

public class TransferNotePrint extends BasePrint implements Starter, Callbacks.ResultListener
{
    public final TransferJob transfer;
    /**
     * Prices always keep two decimals, so 4 prints as 4.00; quantities keep up to two and drop
     * trailing zeros, so 4.0 prints as 4.
     */
    public final DecimalFormat priceFormat = new DecimalFormat("0.00");
    public final DecimalFormat quantityFormat = new DecimalFormat("0.##");

    public TransferNotePrint(PlateMaker plateMaker, TransferJob job)
    {
        super(plateMaker);
        this.transfer = job;
    }

    @Override
    public void start(Callbacks callback)
    {
        // A callback of any other type throws ClassCastException.
        BluetoothPrinter printer = (BluetoothPrinter) callback;
        if (!printer.isConnected())
            printer.addCallback(this);
        else onSuccess(printer);
    }

    @Override
    public void onSuccess(Callbacks callback)
    {
        BluetoothPrinter printer = (BluetoothPrinter) callback;
        int printWidth = printer.getPrintableWidth();
        BatchRecord header = transfer.name;

        //<editor-fold desc="Description">
        printer.printText("Transfer Note", 1, 0, 0);

        if (header != null) {
            // The ID line is left out when batchId is null, but the rest of the header block still
            // prints.
            if (header.batchId != null)
                printer.printText(String.format("ID: %s", header.batchId), 1, 0, 0);

            printer.printBlankLine();
            // The label column is sized from 8 through columnRatio, and the value column takes the
            // rest as a fraction: at a width of 32 that is (32 - 8) / 32 = 0.75.
            double[] rowWeights = new double[]{
                    PrintUtils.columnRatio(printWidth, printWidth, 8.0, printWidth),
                    (printWidth - 8.0) / printWidth
            };
            int[] rowGravities = new int[]{0, 2};
            // The Status and Date rows are each skipped when null, but the blank line after them
            // always prints once a header exists.
            if (header.batchName != null)
                printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Status:", header.batchName});
            if (header.batchDetail != null)
                printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Date:", header.batchDetail});
            printer.printBlankLine();

            if (header.rank != null) {
                // A single column weighted by the whole width, used for the remark heading and the
                // remark text.
                rowWeights = new double[]{printWidth};
                rowGravities = new int[]{0};
                printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Remark"});
                printer.printTable(rowWeights, ' ', rowGravities, new String[]{header.rank});
                printer.printBlankLine();
            }
        }
        //</editor-fold>

        //<editor-fold desc="From / To">
        CompanyAddress fromCo = transfer.from;
        CompanyAddress toCo = transfer.to;
        // If either office is null, the whole From / To block, headings included, is left out.
        if (fromCo != null && toCo != null) {
            double[] rowWeights = new double[]{printWidth};
            int[] rowGravities = new int[]{0};

            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Transfer From"});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{fromCo.officeName});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{fromCo.joinOfficeAddress()});
            // One fed line separates the From block from the To block.
            printer.feedLines(1);
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Transfer To"});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{toCo.officeName});
            printer.printTable(rowWeights, ' ', rowGravities, new String[]{toCo.joinOfficeAddress()});

            printer.printBlankLine();
        }
        //</editor-fold>

        //<editor-fold desc="Line Items">
        if (header != null) {
            // A null item list skips only the table; the totals below still print.
            List<LineItem> lines = header.items;
            if (lines != null) {
                // The item column gets the width left after 4, 8 and 2 more: at 48 that is (48 -
                // 14) / 48 = 34/48, about 0.708. Qty comes before Price here, so the column sized
                // from 4 is second.
                double[] rowWeights = new double[]{
                        (printWidth - 4.0 - 8.0 - 2.0) / printWidth,
                        PrintUtils.columnRatio(printWidth, printWidth, 4.0, printWidth),
                        PrintUtils.columnRatio(printWidth, printWidth, 8.0, printWidth)
                };
                int[] rowGravities = new int[]{0, 1, 2};
                printer.printTable(rowWeights, ' ', rowGravities, new String[]{
                        "Item",
                        "Qty",
                        "Price"
                });
                printer.printBlankLine();
                for (LineItem line : lines) {
                    String otherName = null;
                    // Status 2 adds the minBound and status 3 the serial number, each only when
                    // non-empty; any other status shows the item name alone.
                    if (line.validatedStatus() == 2) {
                        if (!TextUtils.isEmpty(line.minBound))
                            otherName = line.minBound;
                    }
                    else if (line.validatedStatus() == 3 && !TextUtils.isEmpty(line.serialNumber)) {
                        otherName = line.serialNumber;
                    }

                    // When otherName is null an empty string is appended, so the cell is just the
                    // item name; otherwise the extra text follows on a new line in the same cell.
                    String createText = PrintUtils
                            .createBuilder(line.itemName)
                            .append(otherName == null ? "" : PrintUtils.concat("\n", otherName))
                            .toString();

                    // A null quantity or price prints as an empty cell, not as zero.
                    String createQty = line.quantity == null ? "" : quantityFormat.format(line.quantity);
                    String createPrice = line.totalPrice == null ? "" : priceFormat.format(line.totalPrice);
                    printer.printTable(rowWeights, ' ', rowGravities, new String[]{
                            createText,
                            createQty,
                            createPrice
                    });

                    // printing order modifiers
                    List<LineItem> modifiers = line.modifiers;
                    if (modifiers != null) {
                        for (LineItem modifier : modifiers) {
                            // Each modifier prints as its own row under its item, with a dash
                            // before its name and the same three columns; modifiers of modifiers
                            // are not read.
                            String quantity = modifier.quantity == null ? "" : quantityFormat.format(modifier.quantity);
                            String summary = modifier.totalPrice == null ? "" : priceFormat.format(modifier.totalPrice);
                            printer.printTable(rowWeights, ' ', rowGravities, new String[]{
                                    String.format("- %s", modifier.itemName),
                                    quantity,
                                    summary
                            });
                        }
                    }
                }
                printer.printBlankLine();
            }

            // Totals use a fixed 60/40 split instead of width-derived ratios, so they need not
            // line up with the item columns.
            double[] rowWeights = new double[]{0.6, 0.4};
            int[] rowGravities = new int[]{0, 2};
            // Each total row prints only when its value is non-null.
            if (header.quantity != null)
                printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Total Qty", quantityFormat.format(header.quantity)});
            if (header.total != null)
                printer.printTable(rowWeights, ' ', rowGravities, new String[]{"Total", priceFormat.format(header.total)});
        }
        //</editor-fold>

        //<editor-fold desc="App Items">
        List<PrintJob> appItems = transfer.items;
        // Nested jobs come from the TransferJob itself, not from the header, and start on the same
        // printer in list order; a null Starter from makePlate is skipped.
        if (appItems != null) {
            for (PrintJob app : appItems) {
                Starter starter = this.plateMaker.makePlate(app);
                if (starter != null)
                    starter.start(printer);
            }
        }
        //</editor-fold>

        printer.feedLines(5);
    }

    @Override
    public void onError(Throwable e)
    {
        Context context = PrintModule.getInstance().appContext;
        // Uses the application context from the PrintModule singleton to show the error through
        // PrintUtils.showError.
        PrintUtils.showError(e, PrintUtils.createBuilder("Print failed, an error occurred. (Ex :"), ")", context, 0);
    }
}
