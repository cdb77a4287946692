/*
 * Prints an invoice receipt on a Bluetooth printer, drawing everything from one PageSetJob. start
 * either prints at once or registers this object as a callback when the printer is not connected.
 * onSuccess then prints in a fixed order: header jobs, company block, client block, invoice
 * metadata, sale lines, return lines, charges and totals, payments, and footer jobs. Header, extra
 * and footer jobs are printed through plates that the PlateMaker builds, and each plate writes to
 * the same printer at that point in the sequence. onError reports a failure as a short toast.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.printing.PrintModule;
import app.printing.model.PageSetJob;
import app.printing.model.PrintJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;
import billing.model.CompanyAddress;
import billing.model.CustomerContact;
import billing.model.InvoiceDocument;
import billing.model.LineItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReceiptPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    /**
     * The job being printed. Its pages, extras and footers lists, info and invoice may each be
     * null, and every part that is null is left out of the printout.
     */
    private final PageSetJob document;

    /**
     * Always two decimals, e.g. 3.5 prints as "3.50"; used for every money column.
     */
    final DecimalFormat moneyFormat = new DecimalFormat("0.00");
    /**
     * Up to two decimals with trailing zeros dropped, e.g. 2.0 prints as "2" and 1.5 as "1.5";
     * used for quantities and percentage rates.
     */
    final DecimalFormat quantityFormat = new DecimalFormat("0.##");

    /**
     * plateMaker goes to BasePrint, and onSuccess uses it to turn each PrintJob into something it
     * can start.
     */
    public ReceiptPrinter(PlateMaker plateMaker, PageSetJob document) {
        super(plateMaker);
        this.document = document;
    }

    @Override
    public void start(Callbacks sess) {
        // The cast assumes the Callbacks passed in is always a BluetoothPrinter; any other type
        // throws ClassCastException here.
        BluetoothPrinter ps = (BluetoothPrinter) sess;
        // When the printer is not connected, nothing prints now and this object is added as a
        // callback, so printing is left to a later onSuccess.
        if (!ps.isConnected()) {
            ps.addCallback(this);
            return;
        }
        // Already connected, so the whole receipt prints synchronously inside this call.
        onSuccess((BluetoothPrinter) sess);
    }

    @Override
    public void onSuccess(Callbacks sess) {
        BluetoothPrinter ps = (BluetoothPrinter) sess;
        // Printable width, used below as the total for every column-ratio calculation.
        final int pgWidth = ps.getPrintableWidth();

        final List<PrintJob> headers = document.pages;
        if (null != headers) {
            for (PrintJob h : headers) {
                // makePlate may return null for a job, and that job is then skipped; each plate
                // that is returned prints to the same printer before the receipt body.
                Starter starter = plateMaker.makePlate(h);
                if (starter != null) starter.start(ps);
            }
        }

        CompanyAddress coInfo = document.info;
        if (coInfo != null) {

            // Each company field gets its own line only when it is non-empty, and the lines follow
            // the order of these checks.
            if (!TextUtils.isEmpty(coInfo.officeName)) {
                ps.printText(coInfo.officeName, 1, 0, 0);
            }

            if (!TextUtils.isEmpty(coInfo.customerName)) {
                ps.printText(coInfo.customerName, 1, 0, 0);
            }

            if (!TextUtils.isEmpty(coInfo.customerRegNumber)) {
                ps.printText(coInfo.customerRegNumber, 1, 0, 0);
            }

            if (!TextUtils.isEmpty(coInfo.joinOfficeAddress())) {
                ps.printText(coInfo.joinOfficeAddress(), 1, 0, 0);
            }

            // The tax line needs both the rate and the registration id; if either is empty,
            // neither is printed.
            if (!TextUtils.isEmpty(coInfo.taxRate) && !TextUtils.isEmpty(coInfo.taxRegistrationId)) {
                ps.printText(String.format("(%s: %s)", coInfo.taxRate, coInfo.taxRegistrationId), 1, 0, 0);
            }

            if (!TextUtils.isEmpty(coInfo.officeContactNumber)) {
                ps.printText(String.format("Contact Tel: %s", coInfo.officeContactNumber), 1, 0, 0);
            }

            if (!TextUtils.isEmpty(coInfo.officeEmail)) {
                ps.printText(String.format("Email: %s", coInfo.officeEmail), 1, 0, 0);
            }

            // This blank line appears whenever info is present, even if every field above was
            // empty.
            ps.printBlankLine();
        }

        final InvoiceDocument invoice = document.invoice;
        if (null != invoice) {

            // Unlike the TextUtils checks above, these use trim(), so a value made only of spaces
            // counts as absent. The block and its trailing blank line appear only if at least one
            // of the three values remains.
            if ((invoice.companyName != null && !invoice.companyName.trim().isEmpty())
                    || (invoice.contactName != null && !invoice.contactName.trim().isEmpty())
                    || (invoice.joinAddress() != null && !invoice.joinAddress().trim().isEmpty())) {

                if (invoice.companyName != null && !invoice.companyName.trim().isEmpty()) {
                    String coName = String.format("Client Name: %s", invoice.companyName);
                    ps.printText(coName, 0, 0, 0);
                }
                if (invoice.contactName != null && !invoice.contactName.trim().isEmpty()) {
                    String coName = String.format("Client Contact: %s", invoice.contactName);
                    ps.printText(coName, 0, 0, 0);
                }
                if (invoice.joinAddress() != null && !invoice.joinAddress().trim().isEmpty()) {
                    ps.printText(invoice.joinAddress(), 0, 0, 0);
                }

                ps.printBlankLine();
            }

            // The heading prints whenever an invoice exists, even if the client block was skipped.
            ps.printText("INVOICE", 1, 0, 0);
            ps.printBlankLine();

            final List<PrintJob> extras = document.extras;
            if (null != extras) {
                for (PrintJob h : extras) {
                    // Extra jobs print between the heading and the dates, and only when an invoice
                    // exists.
                    Starter starter = plateMaker.makePlate(h);
                    if (starter != null) starter.start(ps);
                }
            }

            if (invoice.paymentDate != null) {
                ps.printText("Pickup at", 1, 0, 0);
                ps.printText(invoice.paymentDate, 1, 2, 1);
            }

            if (invoice.dueDate != null) {
                ps.printText("Delivery at", 1, 0, 0);
                ps.printText(invoice.dueDate, 1, 2, 1);
            }
            // One blank line follows the date block if either date was printed, and none if both
            // are null.
            if (invoice.paymentDate != null | invoice.dueDate != null) {
                ps.printBlankLine();
            }

            //###################### INFO: meta ######################
            final double[] FOOTER_INFO_WIDTHS = new double[2];

            // Two-column layout for the metadata rows: the label column comes from columnRatio
            // with a 15.0 value, and the value column gets the rest. For example, with pgWidth 48
            // the second ratio is (48 - 15) / 48 = 0.6875.
            final double width1 = PrintUtils.columnRatio(pgWidth, pgWidth, 15.0, pgWidth);
            final double width2 = (pgWidth - 15.0) / (double) pgWidth;

            FOOTER_INFO_WIDTHS[0] = width1;
            FOOTER_INFO_WIDTHS[1] = width2;

            final int[] META_ALIGN = new int[]{0, 2};

            // invoice id
            if (invoice.invoiceId != null) {
                // invoiceId is passed through String.valueOf, so any non-null id type prints with
                // its own string form.
                ps.printTable(FOOTER_INFO_WIDTHS, ' ', META_ALIGN, new String[]{"Sales No:", String.valueOf(invoice.invoiceId)});
            }

            // type
            if (invoice.invoiceType != null) {
                ps.printTable(FOOTER_INFO_WIDTHS, ' ', META_ALIGN, new String[]{"Type:", invoice.invoiceType});
            }
            // owner
            if (!TextUtils.isEmpty(invoice.ownerType) && !TextUtils.isEmpty(invoice.ownerName)) {
                // The label is the ownerType followed by a colon, e.g. an ownerType of "Cashier"
                // gives "Cashier:". The row needs both ownerType and ownerName to be non-empty.
                ps.printTable(FOOTER_INFO_WIDTHS, ' ', META_ALIGN, new String[]{String.format("%s:", invoice.ownerType), invoice.ownerName});
            }
            // Invoice date
            if (invoice.invoiceDate != null) {
                ps.printTable(FOOTER_INFO_WIDTHS, ' ', META_ALIGN, new String[]{"Date:", invoice.invoiceDate});
            }
            // status
            if (invoice.invoiceStatus != null) {
                // The status is upper-cased for display only; the invoice object keeps its own
                // value.
                ps.printTable(FOOTER_INFO_WIDTHS, ' ', META_ALIGN, new String[]{"Status:", invoice.invoiceStatus.toUpperCase()});
            }


            // sales
            final List<LineItem> lineItemList = invoice.salesItems;
            final List<LineItem> lineItemListReturn = invoice.salesReturnItems;

            // for sales item
            final double[] ITEM_DETAIL_WIDTHS = new double[3];
            // Three item columns. The name column takes what is left after 4.0 and 8.0 for Qty and
            // Price plus 2.0 more. For example, with pgWidth 48 it gets (48 - 14) / 48 ≈ 0.708.
            // The other two ratios come from columnRatio.
            final double itemNameWidth = (pgWidth - 4.0 - 8.0 - 2.0) / (double) pgWidth;
            final double itemOptionWidth = PrintUtils.columnRatio(pgWidth, pgWidth, 4.0, pgWidth);
            final double itemPriceWidth = PrintUtils.columnRatio(pgWidth, pgWidth, 8.0, pgWidth);

            ITEM_DETAIL_WIDTHS[0] = itemNameWidth;
            ITEM_DETAIL_WIDTHS[1] = itemOptionWidth;
            ITEM_DETAIL_WIDTHS[2] = itemPriceWidth;

            final int[] ITEM_DETAIL_ALIGNS = {0, 2, 2};

            // The column heading prints even when both item lists are null or empty.
            ps.printTable(ITEM_DETAIL_WIDTHS, ' ', ITEM_DETAIL_ALIGNS, new String[]{"Item", "Qty", "Price"});
            ps.printBlankLine();

            if (null != lineItemList) {
                for (LineItem li : lineItemList) {
                    final String itName = li.itemName;
                    // validatedStatus picks the second line under the item name: status 2 uses
                    // minBound and status 3 uses serialNumber. An empty value, or any other
                    // status, adds no line.
                    final int st = li.validatedStatus();

                    String itCode__ = null;
                    if (st == 2) {
                        itCode__ = !TextUtils.isEmpty(li.minBound) ? li.minBound : null;
                    } else if (st == 3) {
                        itCode__ = !TextUtils.isEmpty(li.serialNumber) ? li.serialNumber : null;
                    }

                    // When a code is present, the name cell holds the name, a newline and the
                    // code, so the printer gets a two-line cell.
                    final String itemName = PrintUtils.createBuilder(itName)
                            .append(null == itCode__ ? "" : PrintUtils.concat("\n", itCode__))
                            .toString();

                    // A null quantity or price leaves its cell empty rather than printing zero.
                    final String qty = null == li.quantity ? "" : quantityFormat.format(li.quantity);
                    final String price = null == li.totalPrice ? "" : moneyFormat.format(li.totalPrice);
                    ps.printTable(ITEM_DETAIL_WIDTHS, ' ', ITEM_DETAIL_ALIGNS,
                            new String[]{itemName, qty, price});

                    // A non-empty itemRef prints on its own line below the item row, as "(Note:
                    // ...)".
                    if (!TextUtils.isEmpty(li.itemRef)) {
                        String note = String.format("(Note: %s)", li.itemRef);
                        ps.printText(note, 0, 0, 0);
                    }

                    if (null != li.modifiers) {
                        // ps.config.modifierLayout picks the layout. At 0 or below the list is
                        // flat, at 1 it is grouped by billDate, and at 2 by groupLabel. Any other
                        // value prints no modifier rows at all.
                        int mod_mode = ps.config.modifierLayout;

                        // Flat layout: each modifier prints as an item-style row with its name
                        // prefixed by "- ".
                        if (mod_mode <= 0) {
                            for (LineItem m : li.modifiers) {
                                final String _qty = null == m.quantity ? "" : quantityFormat.format(m.quantity);
                                final String _price = null == m.totalPrice ? "" : moneyFormat.format(m.totalPrice);
                                ps.printTable(ITEM_DETAIL_WIDTHS, ' ', ITEM_DETAIL_ALIGNS,
                                        new String[]{String.format("- %s", m.itemName), _qty, _price});
                            }
                        } else if (1 == mod_mode) {
                            // Labels are kept in order of first appearance, with no duplicates.
                            // For example, modifiers dated A, B, A and one with no date print
                            // header A with the first and third rows, then header B with the
                            // second, then the undated row last.
                            ArrayList<String> mod_dates = new ArrayList<>();
                            ArrayList<LineItem> mod_items = new ArrayList<>();
                            ArrayList<LineItem> single_item = new ArrayList<>();
                            for (LineItem m : li.modifiers) {
                                if (!TextUtils.isEmpty(m.billDate)) {
                                    if (!mod_dates.contains(m.billDate))
                                        mod_dates.add(m.billDate);
                                    mod_items.add(m);
                                } else {
                                    single_item.add(m);
                                }
                            }

                            for (String mx : mod_dates) {
                                ps.printText(String.format("%s", mx), 0, 0, 1);
                                for (LineItem m : mod_items) {
                                    // Only modifiers that went into mod_items reach this point,
                                    // and each of them has a non-empty billDate, so equals is
                                    // never called on null here.
                                    if (m.billDate.equals(mx)) {
                                        final String _qty = null == m.quantity ? "" : quantityFormat.format(m.quantity);
                                        final String _price = null == m.totalPrice ? "" : moneyFormat.format(m.totalPrice);
                                        ps.printTable(ITEM_DETAIL_WIDTHS, ' ', ITEM_DETAIL_ALIGNS,
                                                new String[]{String.format("- %s", m.itemName), _qty, _price});
                                    }
                                }
                            }

                            // Modifiers with no billDate print after all dated groups, with no
                            // header above them.
                            for (LineItem m : single_item) {
                                final String _qty = null == m.quantity ? "" : quantityFormat.format(m.quantity);
                                final String _price = null == m.totalPrice ? "" : moneyFormat.format(m.totalPrice);
                                ps.printTable(ITEM_DETAIL_WIDTHS, ' ', ITEM_DETAIL_ALIGNS,
                                        new String[]{String.format("- %s", m.itemName), _qty, _price});
                            }

                        } else if (2 == mod_mode) {
                            // Same grouping as layout 1, but the key is groupLabel instead of
                            // billDate; modifiers with an empty groupLabel print last with no
                            // header.
                            ArrayList<String> mod_dates = new ArrayList<>();
                            ArrayList<LineItem> mod_items = new ArrayList<>();
                            ArrayList<LineItem> single_item = new ArrayList<>();
                            for (LineItem m : li.modifiers) {
                                if (!TextUtils.isEmpty(m.groupLabel)) {
                                    if (!mod_dates.contains(m.groupLabel))
                                        mod_dates.add(m.groupLabel);
                                    mod_items.add(m);
                                } else {
                                    single_item.add(m);
                                }
                            }

                            for (String mx : mod_dates) {
                                ps.printText(String.format("%s", mx), 0, 0, 1);
                                for (LineItem m : mod_items) {
                                    if (m.groupLabel.equals(mx)) {
                                        final String _qty = null == m.quantity ? "" : quantityFormat.format(m.quantity);
                                        final String _price = null == m.totalPrice ? "" : moneyFormat.format(m.totalPrice);
                                        ps.printTable(ITEM_DETAIL_WIDTHS, ' ', ITEM_DETAIL_ALIGNS,
                                                new String[]{String.format("- %s", m.itemName), _qty, _price});
                                    }
                                }
                            }

                            for (LineItem m : single_item) {
                                final String _qty = null == m.quantity ? "" : quantityFormat.format(m.quantity);
                                final String _price = null == m.totalPrice ? "" : moneyFormat.format(m.totalPrice);
                                ps.printTable(ITEM_DETAIL_WIDTHS, ' ', ITEM_DETAIL_ALIGNS,
                                        new String[]{String.format("- %s", m.itemName), _qty, _price});
                            }
                        }
                    }
                }
            }

            // for return
            if (lineItemListReturn != null && lineItemListReturn.size() > 0) {
                ps.feedLine();
                ps.printText("RETURN", 0, 0, 0);
                ps.feedLine();
                for (LineItem li : lineItemListReturn) {

                    final String itName = li.itemName;
                    // Return lines use the same status rule as sales lines for the code line under
                    // the name.
                    final int st = li.validatedStatus();

                    String itCode__ = null;
                    if (st == 2) {
                        itCode__ = !TextUtils.isEmpty(li.minBound) ? li.minBound : null;
                    } else if (st == 3) {
                        itCode__ = !TextUtils.isEmpty(li.serialNumber) ? li.serialNumber : null;
                    }

                    final String itemName = PrintUtils.createBuilder(itName)
                            .append(null == itCode__ ? "" : PrintUtils.concat("\n", itCode__))
                            .toString();

                    final String qty = null == li.quantity ? "" : quantityFormat.format(li.quantity);
                    final String price = null == li.totalPrice ? "" : moneyFormat.format(li.totalPrice);
                    ps.printTable(ITEM_DETAIL_WIDTHS, ' ', ITEM_DETAIL_ALIGNS,
                            new String[]{itemName, qty, price});

                    if (!TextUtils.isEmpty(li.itemRef)) {
                        String note = String.format("(Note: %s)", li.itemRef);
                        ps.printText(note, 0, 0, 0);
                    }

                    if (null != li.modifiers) {
                        // Return modifiers are always printed flat, whatever
                        // ps.config.modifierLayout says.
                        for (LineItem m : li.modifiers) {
                            final String _qty = null == m.quantity ? "" : quantityFormat.format(m.quantity);
                            final String _price = null == m.totalPrice ? "" : moneyFormat.format(m.totalPrice);
                            ps.printTable(ITEM_DETAIL_WIDTHS, ' ', ITEM_DETAIL_ALIGNS,
                                    new String[]{String.format("- %s", m.itemName), _qty, _price});
                        }
                    }
                }
            }

            // A non-null sales list triggers this blank line even when it is empty, while the
            // return list must also be non-empty.
            if (null != lineItemList || (lineItemListReturn != null && lineItemListReturn.size() > 0)) {
                ps.printBlankLine();
            }

            // payment info
            final double[] PRICE_WIDTHS = new double[]{0.6D, 1.0D - 0.6D};
            final int[] PRICE_ALIGNS = {0, 2};

            //// --------   discount charge ========
            if (null != invoice.totalDiscountCharge) {
                // The label becomes, for example, "Discount (10%)" when the rate is 10, or just
                // "Discount" when the rate is null; the amount uses two decimals.
                ps.printTable(PRICE_WIDTHS, ' ', PRICE_ALIGNS,
                        new String[]{String.format("Discount%s",
                                null == invoice.totalDiscountChargeRate ? "" :
                                        PrintUtils.createBuilder(" (")
                                                .append(quantityFormat.format(invoice.totalDiscountChargeRate))
                                                .append("%)").toString()
                        ),
                                moneyFormat.format(invoice.totalDiscountCharge)}
                );
                // Only the discount row is followed by an extra fed line, which sets it apart from
                // the subtotal and charges below.
                ps.feedLines(1);
            }
            //// --------   subtotal ========
            if (null != invoice.totalSubtotal) {
                ps.printTable(PRICE_WIDTHS, ' ', PRICE_ALIGNS,
                        new String[]{"Subtotal", moneyFormat.format(invoice.totalSubtotal)});
            }
            /// delivery
            if (null != invoice.deliveryCharge) {
                ps.printTable(PRICE_WIDTHS, ' ', PRICE_ALIGNS,
                        new String[]{"Delivery Charge", moneyFormat.format(invoice.deliveryCharge)});
            }
            /// service charge
            if (null != invoice.serviceCharge) {
                // The rate suffix follows the same pattern as the discount row, e.g. a rate of 6.5
                // gives "Service Charge (6.5%)".
                ps.printTable(PRICE_WIDTHS, ' ', PRICE_ALIGNS,
                        new String[]{String.format("Service Charge%s",
                                null == invoice.serviceChargeRate ? "" :
                                        PrintUtils.createBuilder(" (")
                                                .append(quantityFormat.format(invoice.serviceChargeRate))
                                                .append("%)").toString()
                        ), moneyFormat.format(invoice.serviceCharge)}
                );
            }
            /// tax
            if (null != invoice.salesTax) {
                // This row shows invoice.salesTax and salesTaxRate under the label text given
                // here.
                ps.printTable(PRICE_WIDTHS, ' ', PRICE_ALIGNS,
                        new String[]{String.format("Service Tax%s",
                                null == invoice.salesTaxRate ? "" :
                                        PrintUtils.createBuilder(" (")
                                                .append(quantityFormat.format(invoice.salesTaxRate))
                                                .append("%)").toString()
                        ), moneyFormat.format(invoice.salesTax)}
                );
            }
            // -----  rounding-----
            if (null != invoice.totalRounding) {
                ps.printTable(PRICE_WIDTHS, ' ', PRICE_ALIGNS,
                        new String[]{"Rounding", moneyFormat.format(invoice.totalRounding)});
            }
            //// --------  grand total ========
            if (null != invoice.grandTotal) {
                // Each charge and total row is printed only when its amount is non-null; a zero
                // amount still prints as "0.00".
                ps.printTable(PRICE_WIDTHS, ' ', PRICE_ALIGNS,
                        new String[]{"Total".toUpperCase(), moneyFormat.format(invoice.grandTotal)});
            }

            // Collects the tendered payment and any extra contacts, so they print as one list in
            // the same format.
            final ArrayList<CustomerContact> contactItems = new ArrayList<>();

            //// ---------  payment method  ========
            if (null != invoice.paymentMethod && null != invoice.amountTendered) {
                // The payment method and tendered amount are put into a CustomerContact so they go
                // through the same loop as the contacts; they print first because they are added
                // first.
                CustomerContact _paymontItem = new CustomerContact();
                _paymontItem.comment = invoice.paymentMethod;
                _paymontItem.amount = invoice.amountTendered;
                contactItems.add(_paymontItem);
            }

            //// ---------  payment contact  ========
            if (invoice.contacts != null && invoice.contacts.size() > 0) {
                // Contacts are appended after the tendered payment and keep their list order.
                contactItems.addAll(invoice.contacts);
            }

            ps.feedLines(1);
            //// ---------  payment item  ========
            for (CustomerContact pmItem : contactItems) {

                String pmName = pmItem.comment;
                // An entry is printed only when both its name and amount are non-null; otherwise
                // it is skipped without a row.
                if (null != pmName && null != pmItem.amount) {
                    if (pmItem.contactType != null) {
                        // With a contactType, the label is built by PrintUtils.wrapWith from the
                        // name plus "(", the contactType and ")".
                        pmName = PrintUtils.wrapWith(new StringBuilder().append(pmName).append("("), pmItem.contactType, ")");
                    }
                    ps.printTable(PRICE_WIDTHS, ' ', PRICE_ALIGNS,
                            new String[]{pmName, moneyFormat.format(pmItem.amount)});
                }
            }

            //// ------------ change / balance
            if (null != invoice.change && invoice.change > 0d) {
                ps.printTable(PRICE_WIDTHS, ' ', PRICE_ALIGNS,
                        new String[]{"Change / Balance", moneyFormat.format(invoice.change)});
            }
        }

        final List<PrintJob> footers = document.footers;
        if (null != footers) {
            // Footer jobs print after the invoice body, and also when there is no invoice, using
            // the same plate rule as the headers.
            for (PrintJob f : footers) {
                Starter starter = plateMaker.makePlate(f);
                if (starter != null) starter.start(ps);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        // Reads the application context from the PrintModule singleton, since this class holds no
        // Context of its own.
        Context context = PrintModule.getInstance().appContext;
        // The toast message is the given prefix, the error from PrintUtils and the closing ")",
        // shown for Toast.LENGTH_SHORT.
        PrintUtils.showError(error,
                PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "),
                ")", context, Toast.LENGTH_SHORT);
    }
}
