package app.print.creditnote;

import android.content.Context;

import app.printing.PrintModule;
import app.printing.model.FlagJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;

/**
 * Feeds paper by the count held in the FlagJob's feedLineCount.
 */
public class TicketCountPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    public final FlagJob ticket;

    public TicketCountPrinter(PlateMaker handler, FlagJob ticket) {
        super(handler);
        this.ticket = ticket;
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

        // A feedLineCount below 1 first feeds one line, and then feedLines still runs with that
        // same value. For example, 0 gives one line plus feedLines(0), while 3 gives three lines.
        if (ticket.feedLineCount < 1) {
            ((BluetoothPrinter) callbacks).feedLines(1);
        }

        ((BluetoothPrinter) callbacks).feedLines(ticket.feedLineCount);
    }

    @Override
    public void onError(Throwable error) {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(error, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }

}
