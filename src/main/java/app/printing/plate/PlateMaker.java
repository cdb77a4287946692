/*
 * Chooses the Starter that will print a given job by testing the job's runtime type against a
 * fixed chain of instanceof checks, one per job type, and constructing the matching printer with
 * this maker and the job cast to that type. The checks run top to bottom and the first match
 * returns, so if one job type ever extends another, whichever check comes earlier takes the job. A
 * job that matches none is logged with its jobId and yields null, which callers must handle before
 * starting anything.
 */
package app.printing.plate;

import android.util.Log;

import app.print.creditnote.CreditNotePrinter;
import app.print.creditnote.DeliveryNotePrinter;
import app.print.creditnote.GoodsReceiptPrinter;
import app.print.creditnote.GuestCheckPrinter;
import app.print.creditnote.InvoicePrinter;
import app.print.creditnote.ItemListPrinter;
import app.print.creditnote.LogoPrinter;
import app.print.creditnote.OrderReceiptPrinter;
import app.print.creditnote.PurchaseReturnPrinter;
import app.print.creditnote.ReceiptPrinter;
import app.print.creditnote.ReportPrinter;
import app.print.creditnote.RequestPrinter;
import app.print.creditnote.RowPrint;
import app.print.creditnote.SalesReceiptPrinter;
import app.print.creditnote.StockPrinter;
import app.print.creditnote.StockTakePrint;
import app.print.creditnote.SymbolPrinter;
import app.print.creditnote.TextLinePrint;
import app.printing.lib.addon.render.plates.TextPrinter;
import app.print.creditnote.TicketCountPrinter;
import app.print.creditnote.TransferNotePrint;
import app.util.async.Starter;
import app.printing.model.BlockJob;
import app.printing.model.FlagJob;
import app.printing.model.GraphicJob;
import app.printing.model.HeaderJob;
import app.printing.model.ImageJob;
import app.printing.model.ListJob;
import app.printing.model.OptionsJob;
import app.printing.model.PageJob;
import app.printing.model.PageSetJob;
import app.printing.model.PrintJob;
import app.printing.model.QueueJob;
import app.printing.model.RangeJob;
import app.printing.model.ReportJob;
import app.printing.model.SeedJob;
import app.printing.model.SheetListJob;
import app.printing.model.StatusJob;
import app.printing.model.SummaryJob;
import app.printing.model.TaskJob;
import app.printing.model.TextJob;
import app.printing.model.TextStyleJob;
import app.printing.model.TransferJob;
import app.printing.model.ValuesJob;

public class PlateMaker {
    /**
     * Builds a new printer object on every call, and nothing is cached, so two calls with the same
     * job give two separate Starters. Example: a TextJob that is none of the earlier types falls
     * through the first nine checks and returns a TextPrinter built on it.
     */
    public Starter makePlate(PrintJob job) {
        // Each branch passes this maker into the printer's constructor alongside the cast job.
        if (job instanceof FlagJob)
            return new TicketCountPrinter(this, (FlagJob) job);
        if (job instanceof OptionsJob)
            return new SymbolPrinter(this, (OptionsJob) job);
        if (job instanceof PageSetJob)
            return new ReceiptPrinter(this, (PageSetJob) job);
        if (job instanceof SeedJob)
            return new ReportPrinter(this, (SeedJob) job);
        if (job instanceof TransferJob)
            return new TransferNotePrint(this, (TransferJob) job);
        if (job instanceof PageJob)
            return new SalesReceiptPrinter(this, (PageJob) job);
        if (job instanceof TextStyleJob)
            return new TextLinePrint(this, (TextStyleJob) job);
        if (job instanceof ImageJob)
            return new LogoPrinter(this, (ImageJob) job);
        if (job instanceof QueueJob)
            return new DeliveryNotePrinter(this, (QueueJob) job);
        if (job instanceof TextJob)
            return new TextPrinter(this, (TextJob) job);
        if (job instanceof ValuesJob)
            return new RowPrint(this, (ValuesJob) job);
        if (job instanceof ListJob)
            return new ItemListPrinter(this, (ListJob) job);
        if (job instanceof ReportJob)
            return new InvoicePrinter(this, (ReportJob) job);
        if (job instanceof SummaryJob)
            return new RequestPrinter(this, (SummaryJob) job);
        if (job instanceof SheetListJob)
            return new CreditNotePrinter(this, (SheetListJob) job);
        if (job instanceof TaskJob)
            return new StockTakePrint(this, (TaskJob) job);
        if (job instanceof BlockJob)
            return new StockPrinter(this, (BlockJob) job);
        if (job instanceof HeaderJob)
            return new GuestCheckPrinter(this, (HeaderJob) job);
        if (job instanceof GraphicJob)
            return new OrderReceiptPrinter(this, (GraphicJob) job);
        if (job instanceof StatusJob)
            return new PurchaseReturnPrinter(this, (StatusJob) job);
        if (job instanceof RangeJob)
            return new GoodsReceiptPrinter(this, (RangeJob) job);
        // Reached only when no check matched. A null job also ends up here, since instanceof is
        // false for null, and reading job.jobId then throws NullPointerException instead of
        // logging.
        Log.w("wb_PrintingPlateMaker", "makePlate: Plate not found (Job ID : " + job.jobId);
        return null;
    }
}
