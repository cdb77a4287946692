/*
 * Prints a queued job's name on a Bluetooth printer. start casts the given callbacks to
 * BluetoothPrinter. If the printer is not connected, it registers this object with the printer and
 * prints nothing yet; otherwise onSuccess prints job.queueName at once. onError shows the failure
 * through PrintUtils, using the application context from PrintModule.
 */
package app.print.creditnote;

import android.content.Context;

import app.printing.PrintModule;
import app.printing.model.QueueJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.text.PrintUtils;
import app.util.async.Callbacks;
import app.util.async.Starter;

public class DeliveryNotePrinter extends BasePrint
        implements Starter, Callbacks.ResultListener {
    public final QueueJob job;

    public DeliveryNotePrinter(PlateMaker plateMaker, QueueJob queueJob) {
        super(plateMaker);
        this.job = queueJob;
    }

    @Override
    public void start(Callbacks callbacks) {
        // The cast throws ClassCastException if start is given any Callbacks that is not a
        // BluetoothPrinter.
        BluetoothPrinter bluetoothPrinter = (BluetoothPrinter) callbacks;

        if (!bluetoothPrinter.isConnected()) {
            bluetoothPrinter.addCallback(this);
            return;
        }

        onSuccess(callbacks);
    }

    @Override
    public void onSuccess(Callbacks result) {
        ((BluetoothPrinter) result).printText(job.queueName, 0, 0, 0);
    }

    @Override
    public void onError(Throwable e) {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(e, PrintUtils.createBuilder(
                "Print failed, an error occurred. (Ex : "), ")", context, 0);
    }
}
