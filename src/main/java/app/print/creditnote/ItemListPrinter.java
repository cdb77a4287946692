/*
 * Prints a list job by handing each PrintJob in ListJob.entries to the inherited plateMaker, which
 * returns a Starter for it, and then starting that Starter with the same Callbacks. start defers
 * to the printer's callback when the printer is not connected, and otherwise runs onSuccess at
 * once.
 */
package app.print.creditnote;

import android.content.Context;

import app.printing.PrintModule;
import app.printing.model.ListJob;
import app.printing.model.PrintJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;

import java.util.List;

public class ItemListPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    public final ListJob list;

    public ItemListPrinter(PlateMaker handler, ListJob list) {
        super(handler);
        this.list = list;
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

        List<PrintJob> entries = list.entries;
        // A null entries list prints nothing.
        if (entries == null)
            return;

        for (PrintJob it : entries) {
            // Entries print in list order. A null Starter from makePlate skips only that entry,
            // and the rest still run.
            Starter handler = plateMaker.makePlate(it);
            if (handler != null) {
                handler.start(callbacks);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(error, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }

}
