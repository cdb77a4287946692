/*
 * Prints a ReportJob as an invoice on a Bluetooth printer: a company header, the customer and
 * invoice details, the sold and returned item tables, the totals, the payments, the print
 * metadata, and then any nested jobs. start either prints at once or registers this object with
 * the printer as a callback. onSuccess writes all of the output, and onError only shows a toast.
 * Each column layout is an array of weights worked out from the printer's characters per line,
 * with a wide variant above 45 characters and a narrow one otherwise. A section or row is skipped
 * when its source data is null.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.printing.PrintModule;
import app.printing.model.PrintJob;
import app.printing.model.ReportJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import billing.model.CompanyAddress;
import billing.model.CustomerContact;
import billing.model.InvoiceSummary;
import billing.model.LineItem;
import billing.model.PartyNames;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Acts both as the Starter that begins the job and as the listener that receives the printer's
 * result, so the same object can be handed to the printer when printing has to wait.
 */
public class InvoicePrinter extends BasePrint implements Starter, Callbacks.ResultListener {
    /**
     * Always gives exactly two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00"; used for
     * every money column.
     */
    public final DecimalFormat moneyFormat = new DecimalFormat("0.00");
    /**
     * Gives up to two decimals and drops trailing zeros, so 2.0 becomes "2" and 1.256 becomes
     * "1.26"; used for quantities, discount rates and charge rates.
     */
    public final DecimalFormat quantityFormat = new DecimalFormat("0.##");

    /**
     * The job being printed; its info, source, metadata and items fields feed the header, the
     * invoice body, the footer and the nested jobs, in that order.
     */
    public final ReportJob document;

    public InvoicePrinter(PlateMaker plateMaker, ReportJob document) {
        super(plateMaker);

        this.document = document;
    }

    @Override
    public void start(Callbacks callbacks) {
        // The cast assumes the callbacks object is a BluetoothPrinter; any other implementation
        // throws ClassCastException here.
        BluetoothPrinter printer = (BluetoothPrinter) callbacks;
        // When the printer is not connected yet, this object is registered with it instead of
        // printing now; when it is connected, onSuccess is called directly and synchronously.
        if (!printer.isConnected()) {
            printer.addCallback(this);
        } else {
            onSuccess(printer);
        }
    }

    @Override
    public void onSuccess(Callbacks callbacks) {
        BluetoothPrinter printer = (BluetoothPrinter) callbacks;
        // Every weight below is a count of characters divided by this width, so the same layout
        // scales to narrow and wide paper.
        int paperCharactersPerLine = printer.getPrintableWidth();
        // column weights are fractions of the printable line width
        double lineWidth = paperCharactersPerLine;

        printer.printBlankLine();
        printer.printText("INVOICE", 1, 0, 0);
        printer.printBlankLine();

        // printing company header
        CompanyAddress info = document.info;
        // Each header line is printed only when its field is non-null and not blank after
        // trimming; an empty header still ends with a blank line.
        if (info != null) {
            if (info.officeName != null && !info.officeName.trim().isEmpty()) {
                printer.printText(info.officeName, 1, 0, 0);
            }
            if (info.officeAddressLine1 != null && !info.officeAddressLine1.trim().isEmpty()) {
                printer.printText(info.officeAddressLine1, 1, 0, 0);
            }
            if (info.officeAddressLine2 != null && !info.officeAddressLine2.trim().isEmpty()) {
                printer.printText(info.officeAddressLine2, 1, 0, 0);
            }
            if (info.officeAddressLine3 != null && !info.officeAddressLine3.trim().isEmpty()) {
                printer.printText(info.officeAddressLine3, 1, 0, 0);
            }
            // Needs both the tax rate and the registration id; with rate "A" and id "B" the line
            // reads "(A: B)".
            if (info.taxRate != null && info.taxRegistrationId != null && !info.taxRate.trim().isEmpty() && !info.taxRegistrationId.trim().isEmpty()) {
                printer.printText(String.format("(%s: %s)", info.taxRate, info.taxRegistrationId), 1, 0, 0);
            }
            if (info.officeContactNumber != null && !info.officeContactNumber.trim().isEmpty()) {
                printer.printText(String.format("Tel: %s", info.officeContactNumber), 1, 0, 0);
            }
            if (info.faxNumber != null && !info.faxNumber.trim().isEmpty()) {
                printer.printText(String.format("Fax: %s", info.faxNumber), 1, 0, 0);
            }
            if (info.officeEmail != null && !info.officeEmail.trim().isEmpty()) {
                printer.printText(info.officeEmail, 1, 0, 0);
            }
            printer.printBlankLine();
        }

        // printing invoice summary
        InvoiceSummary summary = document.source;
        if (summary != null) {
            if (summary.contactCode != null && !summary.contactCode.trim().isEmpty()) {
                printer.printText(String.format("Client Code: %s", summary.contactCode), 0, 0, 0);
            }
            if (summary.companyName != null && !summary.companyName.trim().isEmpty()) {
                printer.printText(summary.companyName, 0, 0, 0);
            }
            if (summary.addressLine1 != null && !summary.addressLine1.trim().isEmpty()) {
                printer.printText(summary.addressLine1, 0, 0, 0);
            }
            if (summary.addressLine2 != null && !summary.addressLine2.trim().isEmpty()) {
                printer.printText(summary.addressLine2, 0, 0, 0);
            }
            printer.printBlankLine();

            // The label column is 14 characters and the value column takes the rest; on 48
            // characters that is 14/48 + 34/48 = 1.
            double[] infoTableWeight = {
                    14.0 / lineWidth, (lineWidth - 13.0 - 1.0) / lineWidth
            };
            // The narrower label column fits "Date:"; on 48 characters the weights are 6/48 +
            // 41/48, which leaves one character spare.
            double[] infoTableDateWeight = {
                    6.0 / lineWidth, (lineWidth - 6.0 - 1.0) / lineWidth
            };
            int[] infoWidth = {0, 2};
            // These rows check only for null, so a blank value still prints its label. Only
            // externalRefId uses TextUtils.isEmpty, which also skips an empty string.
            if (summary.salesPerson != null) {
                printer.printTable(infoTableWeight, ' ', infoWidth, new String[]{"Sales Person:", summary.salesPerson});
            }
            if (summary.invoiceId != null) {
                printer.printTable(infoTableWeight, ' ', infoWidth, new String[]{"Sales No:", summary.invoiceId});
            }
            if (!TextUtils.isEmpty(summary.externalRefId)) {
                printer.printTable(infoTableWeight, ' ', infoWidth, new String[]{"External Ref ID:", summary.externalRefId});
            }
            if (summary.invoiceStatus != null) {
                printer.printTable(infoTableWeight, ' ', infoWidth, new String[]{"Sales Status:", summary.invoiceStatus.toUpperCase()});
            }
            if (summary.paymentStatus != null) {
                printer.printTable(infoTableWeight, ' ', infoWidth, new String[]{"Payment:", summary.paymentStatus.toUpperCase()});
            }
            if (summary.invoiceDate != null) {
                printer.printTable(infoTableDateWeight, ' ', infoWidth, new String[]{"Date:", summary.invoiceDate});
            }
            printer.printBlankLine();

            // printing invoice line items
            if (summary.recordItems != null) {
                double[] tableWeight;
                int[] width = {
                        0, 2, 2, 2, 2
                };

                // At 46 characters or more the header fits on one line. At 48 the weights are 8,
                // 4, 12, 8 and 12 out of 48, which leaves 4 characters for the gaps between the
                // five columns.
                if (paperCharactersPerLine > 45) {
                    tableWeight = new double[]{
                            (lineWidth - 4.0 - 12.0 - 8.0 - 12.0 - 4.0) / lineWidth,
                            4.0 / lineWidth, 12.0 / lineWidth, 8.0 / lineWidth, 12.0 / lineWidth
                    };

                    printer.printTable(tableWeight, ' ', width, new String[]{
                            "ITEM", "QTY", "PRICE(RM)", "DISC", "SUBTOTAL(RM)"
                    });
                } else {
                    // In the narrow layout the first column shrinks to almost nothing; on 32
                    // characters it is 32-5-8-6-8-4 = 1 character. That is why "Item" is printed
                    // on its own line and the price and subtotal headers wrap with "\n".
                    tableWeight = new double[]{
                            (lineWidth - 5.0 - 8.0 - 6.0 - 8.0 - 4.0) / lineWidth,
                            5.0 / lineWidth, 8.0 / lineWidth, 6.0 / lineWidth, 8.0 / lineWidth
                    };

                    printer.printText("Item", 0, 0, 0);
                    printer.printTable(tableWeight, ' ', width, new String[]{
                            "", "QTY", "PRICE\n(RM)", "DISC", "SUBTOTAL\n(RM)"
                    });
                }

                printer.printBlankLine();

                // Each item takes two steps: its name goes on a full line of its own, then its
                // numbers go in a table row with the first column left empty, so long names never
                // squeeze the number columns.
                for (LineItem item : summary.recordItems) {
                    String titleText = item.itemName;
                    String nameText = null;
                    // Status 2 appends minBound as a second name line and status 3 appends
                    // serialNumber; any other status, or an empty value, prints the name alone.
                    if (item.validatedStatus() == 2) {
                        if (!TextUtils.isEmpty(item.minBound)) {
                            nameText = item.minBound;
                        }
                    } else if (item.validatedStatus() == 3) {
                        if (!TextUtils.isEmpty(item.serialNumber)) {
                            nameText = item.serialNumber;
                        }
                    }

                    titleText += (nameText == null ? "" : "\n" + nameText);

                    String totalText = item.totalPrice == null ? "" : moneyFormat.format(item.totalPrice);
                    String qtyText = item.quantity == null ? "" : quantityFormat.format(item.quantity);
                    String unitText = item.unitPrice == null ? "" : moneyFormat.format(item.unitPrice);
                    // A null or zero discount prints nothing. A rate of 10.5 prints "10.5%".
                    String discText = (item.taxDiscountRate != null && item.taxDiscountRate != 0) ? quantityFormat.format(item.taxDiscountRate) + "%" : "";

                    printer.printText(titleText, 0, 0, 0);
                    // A null quantity still prints a bare "x", because the prefix is added
                    // whatever qtyText holds.
                    printer.printTable(tableWeight, ' ', width, new String[]{
                            "", String.format("x%s", qtyText), unitText, discText, totalText
                    });

                    if (item.modifiers != null) {
                        for (LineItem modifier : item.modifiers) {
                            String modQtyText = modifier.quantity == null ? "" : quantityFormat.format(modifier.quantity);
                            String modTotalText = modifier.totalPrice == null ? "" : moneyFormat.format(modifier.totalPrice);
                            String modUnitText = modifier.unitPrice == null ? "" : moneyFormat.format(modifier.unitPrice);
                            String modDiscText = (modifier.taxDiscountRate != null && modifier.taxDiscountRate != 0) ? quantityFormat.format(modifier.taxDiscountRate) + "%" : "";

                            // The one-character empty first column indents the "- name" line of
                            // each modifier under its parent item.
                            double[] itemTableWeight = {
                                    1.0 / lineWidth, (lineWidth - 1.0) / lineWidth
                            };
                            int[] itemWidth = {
                                    0, 0
                            };
                            printer.printTable(itemTableWeight, ' ', itemWidth, new String[]{
                                    "", String.format("- %s", modifier.itemName)
                            });
                            // The number row for a modifier is skipped only when quantity, total,
                            // unit price and discount are all empty, so a modifier that has only a
                            // name takes one line.
                            if (!(TextUtils.isEmpty(modQtyText) && TextUtils.isEmpty(modTotalText) && TextUtils.isEmpty(modUnitText) && TextUtils.isEmpty(modDiscText))) {
                                printer.printTable(tableWeight, ' ', width, new String[]{
                                        "", String.format("x%s", modQtyText), modUnitText, modDiscText, modTotalText
                                });
                            }
                        }
                    }

                }

                // A subtotal for sold items is printed only when the same invoice also has
                // returns; a sale with no returns shows just the grand totals below.
                if (summary.recordItems.size() > 0 && summary.returnItems != null && summary.returnItems.size() > 0) {
                    // The weights give (width-13) + 12 characters, which is the whole line less
                    // one; on 48 that is 35/48 + 12/48.
                    double[] itemTableWeight = {
                            (lineWidth - 12.0 - 1.0) / lineWidth, 12.0 / lineWidth
                    };
                    int[] itemWidth = {
                            2, 2
                    };
                    if (summary.itemSubtotal != null) {
                        printer.printTable(itemTableWeight, ' ', itemWidth, new String[]{
                                "SUBTOTAL", moneyFormat.format(summary.itemSubtotal)
                        });
                    }
                }

                // Printed after the items section even when the item list is empty, because it is
                // guarded only by recordItems being non-null.
                printer.printRepeatedLine(' ');

            }

            // printing return line items
            if (summary.returnItems != null && summary.returnItems.size() > 0) {
                double[] tableWeight;
                printer.printText("RETURN", 0, 0, 0);
                int[] width = {
                        0, 2, 2, 2, 2
                };
                // Uses the same two layouts as the sold items, but no column header row is printed
                // for returns.
                if (paperCharactersPerLine > 45) {
                    tableWeight = new double[]{
                            (lineWidth - 4.0 - 12.0 - 8.0 - 12.0 - 4.0) / lineWidth,
                            4.0 / lineWidth, 12.0 / lineWidth, 8.0 / lineWidth, 12.0 / lineWidth
                    };
                } else {
                    tableWeight = new double[]{
                            (lineWidth - 5.0 - 8.0 - 6.0 - 8.0 - 4.0) / lineWidth,
                            5.0 / lineWidth, 8.0 / lineWidth, 6.0 / lineWidth, 8.0 / lineWidth
                    };
                }

                for (LineItem item : summary.returnItems) {
                    // Unlike sold items, a returned item never gets a second name line from
                    // minBound or serialNumber.
                    String titleText = item.itemName;
                    String totalText = item.totalPrice == null ? "" : moneyFormat.format(item.totalPrice);
                    String qtyText = item.quantity == null ? "" : quantityFormat.format(item.quantity);
                    String unitText = item.unitPrice == null ? "" : moneyFormat.format(item.unitPrice);
                    String discText = (item.taxDiscountRate != null && item.taxDiscountRate != 0) ? quantityFormat.format(item.taxDiscountRate) + "%" : "";

                    printer.printText(titleText, 0, 0, 0);
                    printer.printTable(tableWeight, ' ', width, new String[]{
                            "", String.format("x%s", qtyText), unitText, discText, totalText
                    });

                    if (item.modifiers != null) {
                        for (LineItem modifier : item.modifiers) {
                            String modQtyText = modifier.quantity == null ? "" : quantityFormat.format(modifier.quantity);
                            String modTotalText = modifier.totalPrice == null ? "" : moneyFormat.format(modifier.totalPrice);
                            String modUnitText = modifier.unitPrice == null ? "" : moneyFormat.format(modifier.unitPrice);
                            String modDiscText = (modifier.taxDiscountRate != null && modifier.taxDiscountRate != 0) ? quantityFormat.format(modifier.taxDiscountRate) + "%" : "";

                            // In the return section a modifier name goes through printText,
                            // without the indent column used for sold-item modifiers.
                            printer.printText(String.format("- %s", modifier.itemName), 0, 0, 0);
                            if (!(TextUtils.isEmpty(modQtyText) && TextUtils.isEmpty(modTotalText) && TextUtils.isEmpty(modUnitText) && TextUtils.isEmpty(modDiscText))) {
                                printer.printTable(tableWeight, ' ', width, new String[]{
                                        "", String.format("x%s", modQtyText), modUnitText, modDiscText, modTotalText
                                });
                            }
                        }
                    }
                }

                // Mirrors the sold-items rule: the return subtotal appears only when the invoice
                // also has sold items.
                if (summary.recordItems != null && summary.recordItems.size() > 0) {
                    double[] itemTableWeight = {
                            (lineWidth - 12.0 - 1.0) / lineWidth, 12.0 / lineWidth
                    };
                    int[] itemWidth = {
                            2, 2
                    };
                    if (summary.returnItemSubtotal != null) {
                        printer.printTable(itemTableWeight, ' ', itemWidth, new String[]{
                                "SUBTOTAL", moneyFormat.format(summary.returnItemSubtotal)
                        });
                    }
                }
                printer.printBlankLine();
            }

            // The label column takes all but 9 characters and the amount gets 8, so on 32
            // characters the weights are 23/32 + 8/32.
            double[] totalTableWeight = {
                    (lineWidth - 8.0 - 1.0) / lineWidth, 8.0 / lineWidth
            };
            int[] totalWidth = {
                    0, 2
            };
            // Each total row is printed only when its value is non-null, so a zero value still
            // prints while a missing one is left out.
            if (summary.totalSubtotal != null) {
                printer.printTable(totalTableWeight, ' ', totalWidth, new String[]{
                        "Subtotal", moneyFormat.format(summary.totalSubtotal)
                });
            }
            if (summary.totalDiscountCharge != null) {
                printer.printTable(totalTableWeight, ' ', totalWidth, new String[]{
                        "Discount", moneyFormat.format(summary.totalDiscountCharge)
                });
            }
            if (summary.serviceCharge != null) {
                // A non-null rate adds a suffix, so a rate of 6 gives "Service Charge (6%)"; a
                // null rate leaves only the label.
                String title = summary.serviceChargeRate == null ? "" : " (" + quantityFormat.format(summary.serviceChargeRate) + "%)";
                printer.printTable(totalTableWeight, ' ', totalWidth, new String[]{
                        String.format("Service Charge%s", title), moneyFormat.format(summary.serviceCharge)
                });
            }
            if (summary.salesTax != null) {
                // The amount comes from salesTax and its rate, printed under the label "Service
                // Tax".
                String title = summary.salesTaxRate == null ? "" : " (" + quantityFormat.format(summary.salesTaxRate) + "%)";
                printer.printTable(totalTableWeight, ' ', totalWidth, new String[]{
                        String.format("Service Tax%s", title), moneyFormat.format(summary.salesTax)
                });
            }
            if (summary.totalRounding != null) {
                printer.printTable(totalTableWeight, ' ', totalWidth, new String[]{
                        "Rounding", moneyFormat.format(summary.totalRounding)
                });
            }
            if (summary.grandTotal != null) {
                printer.printTable(totalTableWeight, ' ', totalWidth, new String[]{
                        "TOTAL", moneyFormat.format(summary.grandTotal)
                });
            }
            printer.printBlankLine();

            // printing payment receipts
            if (summary.contacts != null) {
                printer.printText("RECEIPT", 1, 0, 0);
                printer.printBlankLine();

                // The method and amount columns are 8 characters each and the remark column takes
                // the rest less 2; on 48 that is 8 + 30 + 8.
                double[] paymentHeaderTableWeight = {
                        8.0 / lineWidth, (lineWidth - 8.0 - 8.0 - 2.0) / lineWidth, 8.0 / lineWidth
                };
                double[] paymentChangeTableWeight = {
                        (lineWidth - 8.0 - 1.0) / lineWidth, 8.0 / lineWidth
                };
                int[] paymentHeaderWidth = {
                        0, 1, 2
                };
                int[] paymentChangeWidth = {
                        0, 2
                };

                printer.printTable(paymentHeaderTableWeight, ' ', paymentHeaderWidth, new String[]{
                   "METHOD", "REMARK", "AMOUNT"
                });

                for (CustomerContact contact : summary.contacts) {
                    // Only the amount is formatted and null-checked; the account code and remark
                    // go to the table exactly as stored.
                    String amount = contact.amount == null ? "" : moneyFormat.format(contact.amount);
                    printer.printTable(paymentHeaderTableWeight, ' ', paymentHeaderWidth, new String[]{
                            contact.accountCode, contact.remark, amount
                    });
                }

                printer.printRepeatedLine(' ');
                // The change amount is formatted with no null check, unlike the other money values
                // in this method.
                printer.printTable(paymentChangeTableWeight, ' ', paymentChangeWidth, new String[]{
                    "Change / Balance", moneyFormat.format(summary.change)
                });

                printer.printBlankLine();
            }
        }

        // printing print metadata
        PartyNames metadata = document.metadata;
        if (metadata != null) {
            double[] metaTableWeight;
            // The wide layout lets the value run to the end of the line. The narrow one fixes it
            // at 12 characters, so the two columns cover 23 characters whatever the width.
            if (paperCharactersPerLine > 45) {
                metaTableWeight = new double[]{
                        11.0 / lineWidth, (lineWidth - 11.0 - 1.0) / lineWidth
                };
            } else {
                metaTableWeight = new double[]{
                        11.0 / lineWidth, 12.0 / lineWidth
                };
            }
            int[] metaWidth = {
                    0, 0
            };
            printer.printTable(metaTableWeight, ' ', metaWidth, new String[]{"Printed on:", metadata.printedOn});
            printer.printTable(metaTableWeight, ' ', metaWidth, new String[]{"Printed by:", metadata.performedBy});
            printer.printBlankLine();
        }

        // printing nested print jobs
        List<PrintJob> items = document.items;
        if (items != null) {
            for (PrintJob item : items) {
                // The plate maker given to the constructor turns each job into its own Starter; a
                // null result means that job is skipped without any message.
                Starter jobStarter = plateMaker.makePlate(item);
                if (jobStarter != null) {
                    // Passes the printer itself, which is already connected at this point, so each
                    // nested job prints at once and needs no callback.
                    jobStarter.start(printer);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Takes its context from the PrintModule singleton, because this class holds no Context of
        // its own.
        Context context = PrintModule.getInstance().appContext;
        // The message uses the exception's toString, so it includes the exception class name as
        // well as its message.
        String message = "Print failed, an error occurred. (Ex : " + e + ")";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
