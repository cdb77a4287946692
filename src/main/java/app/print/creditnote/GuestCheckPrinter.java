/*
 * Prints a guest check from the HeaderJob's OrderHeader: a title, then owner, type, date and
 * server lines, then one table row per line item with its name, quantity and an empty "[ ]" box,
 * followed by any note and modifier rows. start calls onSuccess at once when the printer is
 * connected, and otherwise registers this object as the printer's callback, so the printing
 * happens in onSuccess either way. Both methods cast the Callbacks argument to BluetoothPrinter,
 * so only that printer type can run this job. onError reports failures through
 * PrintUtils.showError with the PrintModule application context.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.printing.PrintModule;
import app.printing.model.HeaderJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;
import billing.model.LineItem;
import billing.model.OrderHeader;

import java.text.DecimalFormat;
import java.util.List;

public class GuestCheckPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    public final HeaderJob guestCheck;
    /**
     * Shows at most two decimals and drops trailing zeros, so 2.0 prints as "2", 1.5 as "1.5" and
     * 1.256 as "1.26".
     */
    public final DecimalFormat quantityFormat = new DecimalFormat("0.##");

    public GuestCheckPrinter(PlateMaker handler, HeaderJob guestCheck) {
        super(handler);
        this.guestCheck = guestCheck;
    }

    @Override
    public void start(Callbacks callbacks) {
        BluetoothPrinter handler = (BluetoothPrinter) callbacks;
        if (!handler.isConnected()) {
            handler.addCallback(this);
            return;
        }
        onSuccess(callbacks);
    }

    @Override
    public void onSuccess(Callbacks callbacks) {

        BluetoothPrinter handler = (BluetoothPrinter) callbacks;
        // The printable width sets the item column used to build the column ratios below.
        int printWidth = handler.getPrintableWidth();

        handler.printBlankLine();
        handler.printText("GUEST CHECK", 1, 20, 0);
        handler.printBlankLine();

        OrderHeader header = guestCheck.header;
        // With a null header, only the title and its blank lines print.
        if (header != null) {

            // The owner line needs both parts non-empty, while the next three fields are only
            // null-checked, so an empty value still prints its label.
            if (!TextUtils.isEmpty(header.ownerType) && !TextUtils.isEmpty(header.ownerName)) {
                handler.printText(String.format("%s: %s", header.ownerType, header.ownerName), 0, 0, 0);
            }

            if (header.orderType != null) {
                handler.printText(PrintUtils.createBuilder("Type: ").append(header.orderType).toString(), 0, 0, 0);
            }

            if (header.orderDate != null) {
                handler.printText(PrintUtils.createBuilder("Date: ").append(header.orderDate).toString(), 0, 0, 0);
            }

            if (header.salesPerson != null) {
                handler.printText(PrintUtils.createBuilder("Server Name: ").append(header.salesPerson).toString(), 0, 0, 0);
            }

            handler.printBlankLine();

            List<LineItem> details = header.groupItems;
            if (details != null) {

                // The item column starts at the full printable width, and the quantity and check
                // columns get a fixed 5 each.
                double itemColumn = printWidth;
                double quantityColumn = 5.;
                double checkColumn = 5.;

                // column widths as fractions of the printable width
                double[] columnWidths = {
                        PrintUtils.remainingRatio(itemColumn, itemColumn, itemColumn, quantityColumn, checkColumn, itemColumn, itemColumn, itemColumn),
                        PrintUtils.columnRatio(itemColumn, itemColumn, quantityColumn, itemColumn),
                        PrintUtils.columnRatio(itemColumn, itemColumn, checkColumn, itemColumn)
                };

                int[] alignments = {
                        0,
                        2,
                        2
                };

                for (LineItem item : details) {

                    String name = item.itemName;
                    String serial = null;

                    // Status 2 takes minBound and status 3 takes serialNumber as the extra line.
                    // Any other status, or an empty value, leaves serial null so the name stays
                    // alone.
                    switch (item.validatedStatus()) {
                        case 2: {
                            if (!TextUtils.isEmpty(item.minBound)) {
                                serial = item.minBound;
                            }
                        }
                        break;

                        case 3: {
                            if (!TextUtils.isEmpty(item.serialNumber)) {
                                serial = item.serialNumber;
                            }
                        }
                    }

                    // When a serial was chosen, the result of PrintUtils.concat on a line break
                    // and the serial is appended to the name cell; otherwise nothing is appended.
                    name = PrintUtils.createBuilder(name).append(serial != null ? PrintUtils.concat("\n", serial) : "").toString();

                    Double quantity = item.quantity;
                    // A null quantity leaves the cell as a bare "x".
                    String quantityAmount = quantity == null ? "" : quantityFormat.format(quantity);

                    // Item rows carry a fixed "[ ]" box in the third cell. Modifier rows below
                    // leave it empty but reuse the same widths and alignments, so the columns line
                    // up.
                    String[] contents = {
                            name,
                            String.format("x%s", quantityAmount),
                            "[ ]"
                    };

                    handler.printTable(columnWidths, ' ', alignments, contents);

                    if (!TextUtils.isEmpty(item.itemRef)) {
                        handler.printText(
                                String.format("(Note: %s)", item.itemRef),
                                0,
                                0,
                                0
                        );
                    }

                    if (item.modifiers != null) {
                        for (LineItem i : item.modifiers) {

                            // String.format renders a null modifier name as "null".
                            String i_name = String.format(" - %s", i.itemName);

                            Double i_quantity = i.quantity;
                            String i_quantityAmount = i_quantity == null ? "" : quantityFormat.format(i_quantity);

                            String[] i_contents = {
                                    i_name,
                                    String.format("x%s", i_quantityAmount),
                                    ""
                            };

                            handler.printTable(columnWidths, ' ', alignments, i_contents);
                        }
                    }

                    // Each item block, with its note and modifiers, ends with one line feed.
                    handler.feedLine();
                }
            }
        }

    }

    @Override
    public void onError(Throwable error) {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(error, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }
}
