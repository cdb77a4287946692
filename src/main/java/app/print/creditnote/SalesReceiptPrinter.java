/*
 * Prints a sales bill on a Bluetooth printer, using the same connect-or-register start as the
 * goods receipt printer. onSuccess sends output in a fixed order: the job's page jobs, the company
 * header, an optional client block, the "BILL" title, any extra jobs, invoice detail rows, the
 * item table with notes and modifiers, the money totals and finally the footer jobs. The plate
 * maker turns print jobs into starters that are handed the same printer and started at those
 * points between the text. Most rows print only when their field is non-null, and onError reports
 * failures through PrintUtils.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.printing.PrintModule;
import app.printing.model.PageJob;
import app.printing.model.PrintJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;
import billing.model.CompanyAddress;
import billing.model.InvoiceDocument;
import billing.model.LineItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Prints a sales bill.
 */
public class SalesReceiptPrinter extends BasePrint implements Starter, Callbacks.ResultListener {
    /**
     * Source of every section: pages, info, invoice, extras and footers, each skipped when null.
     */
    public final PageJob sales;

    public SalesReceiptPrinter(PlateMaker plateMaker, PageJob job) {
        super(plateMaker);
        this.sales = job;
    }

    /**
     * When the printer is not connected, nothing prints until it calls onSuccess on this listener.
     * The cast fails for anything other than a BluetoothPrinter.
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

    public final DecimalFormat moneyFormat = new DecimalFormat("0.00");
    public final DecimalFormat quantityFormat = new DecimalFormat("0.##");

    @Override
    public void onSuccess(Callbacks callbacks) {
        final BluetoothPrinter printer = (BluetoothPrinter) callbacks;
        final int printableWidth = printer.getPrintableWidth();
        double[] widthRatio;
        int[] ag;


        // Page jobs are started before any header text, unlike the goods receipt printer, which
        // starts its jobs last.
        List<PrintJob> items = this.sales.pages;
        if (null != items) {
            for (PrintJob j : items) {
                Starter p = this.plateMaker.makePlate(j);
                if (null != p) p.start(printer);
            }
        }


        // TextUtils.isEmpty rejects only null or zero-length text, so a value made of spaces still
        // prints here, whereas the client block below trims before testing.
        CompanyAddress header = this.sales.info;
        if (null != header) {
            if (!TextUtils.isEmpty(header.officeName)) {
                printer.printText(header.officeName, 1, 0, 0);
            }
            if (!TextUtils.isEmpty(header.customerName)) {
                printer.printText(header.customerName, 1, 0, 0);
            }
            if (!TextUtils.isEmpty(header.customerRegNumber)) {
                printer.printText(header.customerRegNumber, 1, 0, 0);
            }
            if (!TextUtils.isEmpty(header.joinOfficeAddress())) {
                printer.printText(header.joinOfficeAddress(), 1, 0, 0);
            }
            if (!TextUtils.isEmpty(header.taxRate) && !TextUtils.isEmpty(header.taxRegistrationId)) {
                printer.printText(String.format("(%s: %s)",  header.taxRate,  header.taxRegistrationId), 1, 0, 0);
            }
            if (!TextUtils.isEmpty(header.officeContactNumber)) {
                printer.printText(String.format("Contact Tel: %s",  header.officeContactNumber), 1, 0, 0);
            }
            if (!TextUtils.isEmpty(header.officeEmail)) {
                printer.printText(String.format("Email: %s",  header.officeEmail), 1, 0, 0);
            }
            printer.printBlankLine();
        }

        InvoiceDocument body = this.sales.invoice;
        if (null != body) {
            // The client block and its trailing blank line appear only when at least one of name,
            // contact or address is non-blank.
            if ((null != body.companyName && !body.companyName.trim().isEmpty())
                    ||(null != body.contactName && !body.contactName.trim().isEmpty())
                    || (null != body.joinAddress() && !body.joinAddress().trim().isEmpty())) {
                if (null != body.companyName && !body.companyName.trim().isEmpty()) {
                    printer.printText(String.format("Client Name: %s",  body.companyName), 0, 0, 0);
                }
                if (null != body.contactName && !body.contactName.trim().isEmpty()) {
                    printer.printText(String.format("Client Contact: %s",  body.contactName), 0, 0, 0);
                }
                if (null != body.joinAddress() && !body.joinAddress().trim().isEmpty()) {
                    printer.printText(body.joinAddress(), 0, 0, 0);
                }
                printer.printBlankLine();
            }
            printer.printText("BILL", 1, 0, 0);
            printer.printBlankLine();


            // Extra jobs are started after the title and before the invoice rows.
            List<PrintJob> extras = this.sales.extras;
            // extras if any
            if (null != extras) {
                for (PrintJob j : extras) {
                    Starter p = this.plateMaker.makePlate(j);
                    if (null != p) p.start(printer);
                }
            }

            // Label column sized for 15 characters; with width 32 the value column gets (32 - 15)
            // / 32 ≈ 0.53.
            widthRatio = new double[]{
                    PrintUtils.columnRatio(printableWidth, printableWidth, 15f, printableWidth),
                    (printableWidth - 15.0) / printableWidth
            };
            ag = new int[]{
                    0
                    , 2
            };
            // Each row prints only when its field is non-null. The owner row needs both the owner
            // type and the owner name, and uses the owner type followed by a colon as its label.
            if (null != body.invoiceId)
                printer.printTable(widthRatio, ' ', ag
                        , new String[]{"Sales No:", String.valueOf(body.invoiceId)});
            if (null != body.invoiceType)
                printer.printTable(widthRatio, ' ', ag
                        , new String[]{"Type:", body.invoiceType});
            if (!TextUtils.isEmpty(body.ownerType) && !TextUtils.isEmpty(body.ownerName)) {
                printer.printTable(widthRatio, ' ', ag
                        , new String[]{String.format("%s:", body.ownerType), body.ownerName});
            }
            if (null != body.invoiceDate)
                printer.printTable(widthRatio, ' ', ag
                        , new String[]{"Date:", body.invoiceDate});
            if (null != body.paymentDate)
                printer.printTable(widthRatio, ' ', ag
                        , new String[]{"Pick Up Time:", body.paymentDate});
            if (null != body.dueDate)
                printer.printTable(widthRatio, ' ', ag
                        , new String[]{"Delivery Time:", body.dueDate});
            // Upper-cased with the default locale.
            if (null != body.invoiceStatus)
                printer.printTable(widthRatio, ' ', ag
                        , new String[]{"Status:", body.invoiceStatus.toUpperCase()});

            if (null != body.salesItems) {
                // Quantity gets 4 characters and price 8, and the item column takes the rest less
                // 2. With width 48 that is (48 - 4 - 8 - 2) / 48 ≈ 0.708.
                double[] wg = new double[]{
                        (printableWidth - 4 - 8 - 2.0) / printableWidth,
                        PrintUtils.columnRatio(printableWidth, printableWidth, 4, printableWidth),
                        PrintUtils.columnRatio(printableWidth, printableWidth, 8, printableWidth),
                };
                int[] ag2 = new int[]{
                        0
                        , 2
                        , 2
                };

                printer.printTable(wg, ' ', ag2, new String[]{"Item", "Qty", "Price"});

                String name, tmpName;
                String receivedCP;
                printer.printBlankLine();
                for (LineItem lineItem : body.salesItems) {
                    name = lineItem.itemName;
                    tmpName = null;
                    receivedCP = null;

                    // Same name suffix rule as the goods receipt: status 2 adds minBound and
                    // status 3 adds serialNumber, on a new line.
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

                    name = new StringBuilder(PrintUtils.createBuilder(name))
                            .append(tmpName != null ? PrintUtils.concat("\n", tmpName) : "")
                            .toString();

                    // The name variables are reused for the formatted quantity and total price,
                    // and null values leave empty cells.
                    tmpName = lineItem.quantity == null ? "" : this.quantityFormat.format(lineItem.quantity);
                    receivedCP = lineItem.totalPrice == null ? "" : this.moneyFormat.format(lineItem.totalPrice);

                    printer.printTable(wg, ' ', ag2, new String[]{name, tmpName, receivedCP});

                    // A non-empty itemRef adds a "(Note: ...)" line beneath the item row.
                    if (!TextUtils.isEmpty(lineItem.itemRef)) {
                        printer.printText(String.format("(Note: %s)", lineItem.itemRef)
                                , 0
                                , 0, 0);
                    }
                    // modifiers (- modifierName, quantity, price)
                    List<LineItem> modifiers = lineItem.modifiers;
                    // Modifiers use the same three columns with a "- " prefix on the name. Only
                    // one level is printed, so modifiers of a modifier are not shown.
                    if (null != modifiers) {
                        for (LineItem m : modifiers) {
                            tmpName = m.quantity == null ? "" : this.quantityFormat.format(m.quantity);
                            receivedCP = m.totalPrice == null ? "" : this.moneyFormat.format(m.totalPrice);

                            printer.printTable(wg, ' ', ag2, new String[]{
                                    String.format("- %s", m.itemName)
                                    , tmpName
                                    , receivedCP
                            });
                        }
                    }
                }
                // end looping items
                printer.printBlankLine();
            }

            // Totals use a fixed 60/40 split.
            widthRatio = new double[]{0.6, 0.4};
            ag = new int[]{
                    0
                    , 2
            };

            // val holds the subtotal and later the rounding, so each field is read once for both
            // the test and the print.
            Double val;
            if (null != (val = body.totalSubtotal))
                printer.printTable(widthRatio, ' ', ag, new String[]{"Subtotal", this.moneyFormat.format(val)});
            // A rate, when present, is added to the label through the quantity format, so 10 gives
            // "Discount (10%)" and 12.5 gives "Discount (12.5%)". The service charge and tax rows
            // follow the same pattern.
            if (null != body.totalDiscountCharge)
                printer.printTable(widthRatio, ' ', ag
                        , new String[]{String.format("Discount%s", body.totalDiscountChargeRate == null ? ""
                                : PrintUtils.createBuilder(" (").append(this.quantityFormat.format(body.totalDiscountChargeRate)).append("%)").toString())
                        , this.moneyFormat.format(body.totalDiscountCharge)});
            if (null != body.serviceCharge)
                printer.printTable(widthRatio,  ' ', ag
                        , new String[]{String.format("Service Charge%s", body.serviceChargeRate == null ? ""
                                : PrintUtils.createBuilder(" (").append(this.quantityFormat.format(body.serviceChargeRate)).append("%)").toString())
                        , this.moneyFormat.format(body.serviceCharge)});
            if (null != body.salesTax)
                printer.printTable(widthRatio, ' ', ag
                        , new String[]{String.format("Service Tax%s", body.salesTaxRate != null
                                ? PrintUtils.createBuilder(" (").append(this.quantityFormat.format(body.salesTaxRate)).append("%)").toString() : "")
                        , this.moneyFormat.format(body.salesTax)});

            if (null != (val = body.totalRounding))
                printer.printTable(widthRatio,  ' ', ag,
                        new String[]{"Rounding"
                                , this.moneyFormat.format(val)});
            if (null != body.grandTotal)
                printer.printTable(widthRatio,  ' ', ag
                        , new String[]{"Total".toUpperCase(), this.moneyFormat.format(body.grandTotal)});
        }

        // Footer jobs are started last, even when the invoice body is null.
        items = this.sales.footers;
        if (null != items) {
            for (PrintJob j : items) {
                Starter p = this.plateMaker.makePlate(j);
                if (null != p) p.start(printer);
            }
        }
    }

    @Override
    public void onError(Throwable ex) {
        // Reports the exception the same way as the goods receipt printer, using the application
        // context from the PrintModule singleton.
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(ex,
                PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "),
                ")",
                context, 0);
    }
}
