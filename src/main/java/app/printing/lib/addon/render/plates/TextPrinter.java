/*
 * Sends a TextJob's text to a BluetoothPrinter, waiting for the connection first when needed. A
 * failure is reported as a toast on the application context.
 */
package app.printing.lib.addon.render.plates;

import android.content.Context;

import app.print.creditnote.BasePrint;
import app.printing.PrintModule;
import app.printing.model.TextJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;

/**
 * Prints the TextJob's text as it is, left aligned.
 */
public class TextPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    public final TextJob job;

    public TextPrinter(PlateMaker plateMaker, TextJob job) {
        super(plateMaker);
        this.job = job;
    }

    @Override
    public void start(Callbacks callbacks) {
        // The callbacks must be a BluetoothPrinter, or the cast throws ClassCastException. When it
        // is not yet connected, this printer registers itself and prints later from onSuccess.
        BluetoothPrinter handler = (BluetoothPrinter) callbacks;
        if (!handler.isConnected()) {
            handler.addCallback(this);
            return;
        }
        onSuccess(callbacks);
    }

    @Override
    public void onSuccess(Callbacks callbacks) {
        ((BluetoothPrinter) callbacks).printText(job.text, 0, 0, 0);
    }

    @Override
    public void onError(Throwable error) {
        // The context comes from the PrintModule singleton, so that instance must be set before an
        // error arrives.
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(error, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }

}
