/*
 * Prints an end-of-day report on a Bluetooth receipt printer: a company header, the report
 * sections, a signature and site footer, and then any nested print jobs. start either prints at
 * once when the printer is already connected or hands this object to the printer through
 * addCallback, and onSuccess does all the printing with the printer it receives. Every block and
 * most rows print only when their source object or field is present, so a sparse SeedJob yields a
 * shorter slip. Table column widths are computed as fractions of the printer's printable width,
 * and onError shows a failure message through the module's application context.
 */
package app.print.creditnote;

import android.content.Context;
import android.text.TextUtils;

import app.printing.PrintModule;
import app.printing.model.PrintJob;
import app.printing.model.SeedJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.text.PrintUtils;
import app.util.async.Callbacks;
import app.util.async.Starter;
import billing.model.CompanyAddress;
import billing.model.PartyNames;
import billing.model.StatusEntry;
import billing.model.TransactionRecord;

import java.text.DecimalFormat;

public class ReportPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    /**
     * Carries every input the report reads: outline feeds the header, seedLayout the report body,
     * metadata the printed-on row and items the nested jobs; each may be null and is checked
     * before use.
     */
    public final SeedJob data;
    /**
     * Always shows two decimals with no grouping, e.g. 5 becomes "5.00" and 1234.5 becomes
     * "1234.50".
     */
    public final DecimalFormat currencyFormat = new DecimalFormat("0.00");
    /**
     * Drops trailing zero decimals for counts, e.g. 3.0 becomes "3" and 2.5 stays "2.5".
     */
    public final DecimalFormat quantityFormat = new DecimalFormat("0.##");

    /**
     * The PlateMaker goes to the base class and is later reached as plateMaker to build printers
     * for nested jobs.
     */
    public ReportPrinter(PlateMaker maker, SeedJob data) {
        super(maker);
        this.data = data;
    }

    @Override
    public void start(Callbacks plate) {
        // Any Callbacks that isn't a BluetoothPrinter makes this cast throw ClassCastException.
        BluetoothPrinter printer = (BluetoothPrinter) plate;
        // If not connected, nothing prints here; this listener is registered instead, and the
        // printing in onSuccess runs only when the printer calls it.
        if(!printer.isConnected()) {
            printer.addCallback(this);
        } else {
            onSuccess(printer);
        }
    }

    @Override
    public void onSuccess(Callbacks callbacks) {
        // Reached either directly from start or as the listener callback, so the same cast rule
        // applies to whatever object is passed in.
        BluetoothPrinter printer = (BluetoothPrinter) callbacks;
        int totalWidth = printer.getPrintableWidth();
        // Each header line prints only when its text is non-empty; TextUtils.isEmpty treats null
        // and "" alike.
        final CompanyAddress generateReport = data.outline;
        if(generateReport!=null) {
            if(!TextUtils.isEmpty(generateReport.officeName)) {
                printer.printText(generateReport.officeName, 1, 0, 0);
            }
            if(!TextUtils.isEmpty(generateReport.customerName)) {
                printer.printText(generateReport.customerName, 1, 0, 0);
            }
            if(!TextUtils.isEmpty(generateReport.customerRegNumber)) {
                printer.printText(generateReport.customerRegNumber, 1, 0, 0);
            }
            // joinOfficeAddress is called twice, once for the check and once to print, so both
            // calls must give the same text.
            if(!TextUtils.isEmpty(generateReport.joinOfficeAddress())) {
                printer.printText(generateReport.joinOfficeAddress(), 1, 0, 0);
            }
            // The tax line needs both values, e.g. rate "A" and id "B" print as "(A: B)"; if
            // either is missing the line is skipped.
            if(!TextUtils.isEmpty(generateReport.taxRate) && !TextUtils.isEmpty(generateReport.taxRegistrationId)) {
                printer.printText(String.format("(%s: %s)",
                        generateReport.taxRate,
                        generateReport.taxRegistrationId
                ), 1, 0, 0);
            }
            if(!TextUtils.isEmpty(generateReport.officeContactNumber)) {
                printer.printText(String.format("Contact Tel: %s", generateReport.officeContactNumber), 1, 0, 0);
            }
            // Unlike the other header fields, fax is trimmed first, so a whitespace-only value is
            // skipped rather than printed.
            if(generateReport.faxNumber!=null && !generateReport.faxNumber.trim().isEmpty()) {
                printer.printText(String.format("Fax: %s", generateReport.faxNumber), 1, 0, 0);
            }
            if(!TextUtils.isEmpty(generateReport.officeEmail)) {
                printer.printText(String.format("Email: %s", generateReport.officeEmail), 1, 0, 0);
            }
            // The blank line separates the header from the body and prints only when a header was
            // printed.
            printer.printBlankLine();
        }
        // The whole body, including the footer, depends on seedLayout; without it only the header
        // and nested jobs print.
        final TransactionRecord reportDetail = data.seedLayout;
        if(reportDetail!=null) {
            printer.printText("END OF DAY REPORT", 1, 0, 0);
            printer.printBlankLine();
            // Copying to a double keeps the width divisions below from truncating to integers;
            // e.g. w = 48 gives label 28/48 and value 20/48, which sum to 1.
            double w = totalWidth;
            // Column widths are fractions of the printable width
            double aw = 20.0/w;
            double[] widths = { (w - 20.0)/w, aw };
            int[] alignments = { 0, 2 };
            // These rows test only for null, so an empty string still prints its label with a
            // blank value.
            if(reportDetail.baseCode!=null) {
                printer.printTable(widths, ' ', alignments, new String[] { "Business Date:", reportDetail.baseCode });
            }
            if(reportDetail.categoryCode!=null) {
                printer.printTable(widths, ' ', alignments, new String[] { "EOD On:", reportDetail.categoryCode });
            }
            if(reportDetail.createdBy!=null) {
                printer.printTable(widths, ' ', alignments, new String[] { "EOD By:", reportDetail.createdBy });
            }
            // Each block ends with one fed line plus a blank line, which keeps the sections
            // visibly apart.
            printer.feedLines(1);
            printer.printBlankLine();
            if(reportDetail.summaryStatus!=null) {
                // Money sections narrow the value column to 12 units, e.g. w = 48 gives 36/48 for
                // the label and 12/48 for the amount; each section rebuilds widths and alignments
                // so it does not depend on which earlier section ran.
                aw = 12.0/w;
                widths = new double[] { (w - 12.0)/w, aw };
                alignments = new int[] { 0, 2 };
                printer.printText("Sales Summary", 0, 0, 0);
                printer.printBlankLine();
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Gross Sales (Tax Exc)",
                        currencyFormat.format(reportDetail.summaryStatus.grossSales) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Total Discount",
                        currencyFormat.format(reportDetail.summaryStatus.totalDiscount) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Net Sales (Tax Exc)",
                        currencyFormat.format(reportDetail.summaryStatus.netSales) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Rounding",
                        currencyFormat.format(reportDetail.summaryStatus.rounding) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Tax",
                        currencyFormat.format(reportDetail.summaryStatus.tax) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Total Sales (Tax Exc)",
                        currencyFormat.format(reportDetail.summaryStatus.totalSales) });
                printer.feedLines(1);
                printer.printBlankLine();
            }
            if(reportDetail.chargeData!=null) {
                aw = 12.0/w;
                widths = new double[] { (w - 12.0)/w, aw };
                alignments = new int[] { 0, 2 };
                printer.printText("Cash Audit", 0, 0, 0);
                printer.printBlankLine();
                printer.printTable(widths, ' ', alignments, new String[] {
                        "+ Opening Fund (Float)",
                        currencyFormat.format(reportDetail.chargeData.openingFund) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "+ Cash Collection",
                        currencyFormat.format(reportDetail.chargeData.cashCollection) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "+ Cash In",
                        currencyFormat.format(reportDetail.chargeData.cashIn) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "- Pay Out",
                        currencyFormat.format(reportDetail.chargeData.payOut) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "- Cash Out",
                        currencyFormat.format(reportDetail.chargeData.cashOut) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "= Cash Over(-)/Short(+)",
                        currencyFormat.format(reportDetail.chargeData.cashOverShort) });
                printer.feedLines(1);
                printer.printBlankLine();
            }
            if(reportDetail.contactSummary!=null) {
                aw = 12.0/w;
                widths = new double[] { (w - 12.0)/w, aw };
                alignments = new int[] { 0, 2 };
                printer.printText("Collection Summary", 0, 0, 0);
                printer.printBlankLine();
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Cash Collection",
                        currencyFormat.format(reportDetail.contactSummary.cashCollection) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Cheque Collection",
                        currencyFormat.format(reportDetail.contactSummary.chequeCollection) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Card Collection",
                        currencyFormat.format(reportDetail.contactSummary.cardCollection) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Total Collection",
                        currencyFormat.format(reportDetail.contactSummary.totalCollection) });
                printer.feedLines(1);
                printer.printBlankLine();
            }
            if(reportDetail.pricing!=null) {
                aw = 12.0/w;
                widths = new double[] { (w - 12.0)/w, aw };
                alignments = new int[] { 0, 2 };
                printer.printText("Performance Statistics", 0, 0, 0);
                printer.printBlankLine();
                // Only this row uses quantityFormat, because it is a count and not an amount.
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Total Sales",
                        quantityFormat.format(reportDetail.pricing.totalSalesCount) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Average Per Sales",
                        currencyFormat.format(reportDetail.pricing.averagePerSale) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Monthly Sales Target",
                        currencyFormat.format(reportDetail.pricing.monthlySalesTarget) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Month To Date (Tax Inc)",
                        currencyFormat.format(reportDetail.pricing.monthToDateTaxInc) });
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Month To Date (Tax Exc)",
                        currencyFormat.format(reportDetail.pricing.monthToDateTaxExc) });
                // The percentage goes through currencyFormat and so always shows two decimals,
                // e.g. 85 prints as "85.00".
                printer.printTable(widths, ' ', alignments, new String[] {
                        "Monthly Target Met(%)",
                        currencyFormat.format(reportDetail.pricing.monthlyTargetMet) });
                printer.feedLines(1);
                printer.printBlankLine();
            }
            // The shared heading prints once if any of the three analytic blocks exists, and those
            // blocks then share one three-column layout.
            if(reportDetail.discountDetails!=null
                    || reportDetail.baseValues!=null
                    || reportDetail.subtotalSummary!=null) {
                printer.printText("Analytic Statistics", 1, 0, 0);
                printer.printBlankLine();
                printer.feedLines(1);
                printer.printBlankLine();
                aw = 12.0/w;
                double awc = 7.0/w;
                // Three columns: label, 7-unit count and 12-unit amount, with 2 more units removed
                // from the label but given to no column, so the fractions sum to (w-2)/w; e.g. w =
                // 48 gives 27/48, 7/48 and 12/48.
                widths = new double[] { (w - 7.0 - 12.0 - 2.0)/w, awc, aw };
                alignments = new int[] { 0, 2, 2 };
                if(reportDetail.discountDetails!=null) {
                    // The first row of each analytic block is a column heading printed in the same
                    // layout as its data rows.
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Discount Details", "Bill Count", "Amt" });
                    printer.printBlankLine();
                    // Within each analytic row the amount is formatted first into amt, while the
                    // count is formatted inline.
                    String amt = currencyFormat.format(reportDetail.discountDetails.openDiscountAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Open Discount",
                            quantityFormat.format(reportDetail.discountDetails.openDiscountCount),
                            amt
                    });
                    amt = currencyFormat.format(reportDetail.discountDetails.promotionalDiscountAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Promotional Discount",
                            quantityFormat.format(reportDetail.discountDetails.promotionalDiscountCount),
                            amt
                    });
                    amt = currencyFormat.format(reportDetail.discountDetails.totalDiscountAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Total Discount",
                            quantityFormat.format(reportDetail.discountDetails.totalDiscountCount),
                            amt
                    });
                    printer.feedLines(1);
                    printer.printBlankLine();
                }
                if(reportDetail.baseValues!=null) {
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Bill Void Audit", "Bill Count", "Amt" });
                    printer.printBlankLine();
                    String amt = currencyFormat.format(reportDetail.baseValues.openVoidAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Open Bill Void",
                            quantityFormat.format(reportDetail.baseValues.openVoidCount),
                            amt
                    });
                    amt = currencyFormat.format(reportDetail.baseValues.refundedVoidAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Bill Void (Refunded)",
                            quantityFormat.format(reportDetail.baseValues.refundedVoidCount),
                            amt
                    });
                    amt = currencyFormat.format(reportDetail.baseValues.totalVoidAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Total Void",
                            quantityFormat.format(reportDetail.baseValues.totalVoidCount),
                            amt
                    });
                    printer.feedLines(1);
                    printer.printBlankLine();
                }
                if(reportDetail.subtotalSummary!=null) {
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Sales Type", "Item Count", "Amt" });
                    printer.printBlankLine();
                    String amt = currencyFormat.format(reportDetail.subtotalSummary.invoiceSalesAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Invoice Sales",
                            quantityFormat.format(reportDetail.subtotalSummary.invoiceSalesCount),
                            amt
                    });
                    amt = currencyFormat.format(reportDetail.subtotalSummary.retailAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Retail",
                            quantityFormat.format(reportDetail.subtotalSummary.retailCount),
                            amt
                    });
                    amt = currencyFormat.format(reportDetail.subtotalSummary.returnAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Return",
                            quantityFormat.format(reportDetail.subtotalSummary.returnCount),
                            amt
                    });
                    // Extra sales types print between Return and Total Sales in list order; a null
                    // or empty list adds no rows.
                    if(reportDetail.subtotalSummary.salesTypes!=null
                            && reportDetail.subtotalSummary.salesTypes.size()>0) {
                        for(StatusEntry status : reportDetail.subtotalSummary.salesTypes) {
                            // Each entry supplies its own label from status plus its amount and
                            // count, in the same column layout as the fixed rows.
                            amt = currencyFormat.format(status.timeSpan);
                            final String quantity = quantityFormat.format(status.timeSpanCount);
                            printer.printTable(widths, ' ', alignments, new String[] {
                                    status.status,
                                    quantity,
                                    amt
                            });
                        }
                    }
                    amt = currencyFormat.format(reportDetail.subtotalSummary.totalSalesAmount);
                    printer.printTable(widths, ' ', alignments, new String[] {
                            "Total Sales",
                            quantityFormat.format(reportDetail.subtotalSummary.totalSalesCount),
                            amt
                    });
                    // The last analytic block feeds three lines instead of one, which leaves extra
                    // space before the footer.
                    printer.feedLines(3);
                    printer.printBlankLine();
                }
            }
            // The footer builds its own 20-unit layout because widths and alignments may have been
            // overwritten by the sections above; this layout matches the one used for the first
            // table.
            double[] wt = new double[] { (w - 20.0)/w, 20.0/w };
            int[] tA = new int[] { 0, 2 };
            // The EOD By row is repeated in the footer next to the signature, again only when
            // createdBy is set.
            if(reportDetail.createdBy!=null) {
                printer.printTable(wt, ' ', tA, new String[] {
                        "EOD By:", reportDetail.createdBy });
            }
            // The three lines fed after the label leave blank space for a handwritten signature.
            printer.printText("Signature : ", 0, 0, 0);
            printer.feedLines(3);
            // The site row prints whenever the body prints; String.valueOf turns sequenceId into
            // text whatever its type.
            printer.printTable(wt, ' ', tA, new String[] {
                    "Site ID:", String.valueOf(reportDetail.sequenceId) });
            final PartyNames employeeName = data.metadata;
            // Printed-on appears only when metadata exists and, being inside this block, only when
            // seedLayout exists too.
            if(employeeName!=null) {
                printer.printTable(wt, ' ', tA, new String[] {
                        "Printed on:", employeeName.printedOn });
            }
            printer.feedLines(1);
        }
        // Nested jobs run after the report even when outline and seedLayout are both null, so a
        // SeedJob may carry only items.
        if(data.items!=null) {
            for(PrintJob detail : data.items) {
                // makePlate may return null for a job it cannot handle; such jobs are skipped
                // silently.
                Starter sectionPrinter = plateMaker.makePlate(detail);
                if(sectionPrinter!=null) {
                    // Each nested printer is started with this same printer object, so its output
                    // follows the report on the same slip, in list order.
                    sectionPrinter.start(printer);
                }
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        // This class holds no Context, so the application context comes from the PrintModule
        // singleton.
        Context ctx = PrintModule.getInstance().appContext;
        // The error is shown between the "Print failed" prefix and the closing ")" suffix.
        PrintUtils.showError(error,
                PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "),
                ")",
                ctx,
                0);
    }

}
