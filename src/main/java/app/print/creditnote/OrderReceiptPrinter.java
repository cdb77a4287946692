/*
 * Prints an order receipt from the GraphicJob's OrderDetails. It prints an "ORDER" title, then
 * owner and order lines, then a block of client, recipient, contact, address and time lines. A
 * two-column table of item names and quantities follows, with notes and modifier rows. start calls
 * onSuccess at once when the printer is connected, and otherwise registers this object as the
 * printer's callback. Both methods cast Callbacks to BluetoothPrinter. onError reports failures
 * through PrintUtils.showError with the PrintModule application context.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.printing.PrintModule;
import app.printing.model.GraphicJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;
import billing.model.LineItem;
import billing.model.OrderDetails;

import java.text.DecimalFormat;
import java.util.List;

public class OrderReceiptPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    public final GraphicJob order;
    /**
     * Formats quantities with up to two decimals and no trailing zeros, so 3.0 prints as "3" and
     * 0.75 as "0.75".
     */
    public final DecimalFormat quantityFormat = new DecimalFormat("0.##");

    public OrderReceiptPrinter(PlateMaker handler, GraphicJob order) {
        super(handler);
        this.order = order;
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
        int printWidth = handler.getPrintableWidth();

        handler.printBlankLine();
        handler.printText("ORDER", 1, 20, 0);
        handler.printBlankLine();

        OrderDetails graphic = order.graphic;
        // A null OrderDetails prints only the title and its blank lines.
        if (graphic != null) {

            // The owner line prints only when both type and name are non-empty.
            if (!TextUtils.isEmpty(graphic.ownerType) && !TextUtils.isEmpty(graphic.ownerName)) {
                handler.printText(String.format("%s: %s", graphic.ownerType, graphic.ownerName), 0, 0, 0);
            }

            // These three fields are only null-checked, so an empty string still prints its bare
            // label. The fields after the blank line also skip whitespace-only values.
            if (graphic.orderType != null) {
                handler.printText(PrintUtils.createBuilder("Type: ").append(graphic.orderType).toString(), 0, 0, 0);
            }

            if (graphic.orderDate != null) {
                handler.printText(PrintUtils.createBuilder("Date: ").append(graphic.orderDate).toString(), 0, 0, 0);
            }

            if (graphic.salesPerson != null) {
                handler.printText(PrintUtils.createBuilder("Server Name: ").append(graphic.salesPerson).toString(), 0, 0, 0);
            }

            handler.printBlankLine();

            // Each line in this block needs a value that is non-null and not just whitespace, so a
            // value of "  " is skipped.
            if (graphic.contactCode != null && !graphic.contactCode.trim().isEmpty()) {
                handler.printText(String.format("Client Code: %s", graphic.contactCode), 0, 0, 0);
            }

            if (graphic.recipientName != null && !graphic.recipientName.trim().isEmpty()) {
                handler.printText(PrintUtils.createBuilder("Recipient: ").append(graphic.recipientName).toString(), 0, 0, 0);
            }

            if (graphic.contactName != null && !graphic.contactName.trim().isEmpty()) {
                handler.printText(PrintUtils.createBuilder("Contact: ").append(graphic.contactName).toString(), 0, 0, 0);
            }

            if (graphic.contactEmail != null && !graphic.contactEmail.trim().isEmpty()) {
                handler.printText(PrintUtils.createBuilder("Email: ").append(graphic.contactEmail).toString(), 0, 0, 0);
            }

            // joinAddress() is evaluated up to three times here: twice for the checks and once for
            // the printed text.
            if (graphic.joinAddress() != null && !graphic.joinAddress().trim().isEmpty()) {
                handler.printText(PrintUtils.createBuilder("Address: ").append(graphic.joinAddress()).toString(), 0, 0, 0);
            }

            if (graphic.dueDate != null && !graphic.dueDate.trim().isEmpty()) {
                handler.printText(PrintUtils.createBuilder("Delivery Time: ").append(graphic.dueDate).toString(), 0, 0, 0);
            }

            if (graphic.paymentDate != null && !graphic.paymentDate.trim().isEmpty()) {
                handler.printText(PrintUtils.createBuilder("Pickup Time: ").append(graphic.paymentDate).toString(), 0, 0, 0);
            }

            // This blank line prints even when every line of the contact block was skipped.
            handler.printBlankLine();

            List<LineItem> details = graphic.detailItems;
            if (details != null) {

                // The item column is the full printable width and the quantity column a fixed 5.
                // With a width of 32, the first ratio is (32 - 5) / 32 = 0.84375, and
                // PrintUtils.columnRatio derives the second.
                double itemColumn = printWidth;
                double quantityColumn = 5.;

                // column widths as fractions of the printable width
                double[] columnWidths = {
                        (itemColumn - quantityColumn) / itemColumn,
                        PrintUtils.columnRatio(itemColumn, itemColumn, quantityColumn, itemColumn)
                };

                int[] alignments = {
                        0,
                        2
                };

                for (LineItem item : details) {

                    String name = item.itemName;
                    String serial = null;

                    // Status 2 takes minBound and status 3 takes serialNumber as the extra line.
                    // Other statuses, or empty values, leave serial null and the name unchanged.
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

                    // A chosen serial is appended to the name through PrintUtils.concat with a
                    // line break. Without a serial, an empty string is appended.
                    name = PrintUtils.createBuilder(name).append(serial != null ? PrintUtils.concat("\n", serial) : "").toString();

                    Double quantity = item.quantity;
                    // A null quantity leaves the cell as a bare "x".
                    String quantityAmount = quantity == null ? "" : quantityFormat.format(quantity);

                    // Rows hold exactly two cells, matching the two widths and two alignments, and
                    // the modifier rows below use the same layout.
                    String[] contents = {
                            name,
                            String.format("x%s", quantityAmount)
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
                                    String.format("x%s", i_quantityAmount)
                            };

                            handler.printTable(columnWidths, ' ', alignments, i_contents);
                        }
                    }

                    // Each item block, including its note and modifiers, ends with one line feed.
                    handler.feedLine();
                }
            }
        }

    }

    @Override
    public void onError(Throwable error) {
        // The context comes from the PrintModule singleton and is passed to PrintUtils.showError
        // along with the message prefix and closing ")".
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(error, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }
}
