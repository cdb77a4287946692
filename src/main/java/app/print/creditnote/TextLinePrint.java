/*
 * Follows the same connect-or-wait flow as the other plates in this package. start casts the
 * callback to BluetoothPrinter and either prints at once or adds this object as a callback;
 * onSuccess passes the job's text, align, fontSize and style to printText in that order; onError
 * reports through PrintUtils.showError.
 */
package app.print.creditnote;

import android.content.Context;

import app.util.text.PrintUtils;

import app.printing.PrintModule;
import app.printing.model.TextStyleJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;

/**
 * Prints one line of text with the alignment, font size and style stored in the job.
 */
public class TextLinePrint extends BasePrint implements Starter, Callbacks.ResultListener
{
    public final TextStyleJob line;

    public TextLinePrint(PlateMaker plateMaker, TextStyleJob job) {
        super(plateMaker);
        this.line = job;
    }

    @Override
    public void start(Callbacks callback)
    {
        BluetoothPrinter printer = (BluetoothPrinter) callback;
        // When the printer is not connected, this object is added as its callback, so the line
        // prints only if onSuccess is called later.
        if (!printer.isConnected())
            printer.addCallback(this);
        else onSuccess(printer);
    }

    @Override
    public void onSuccess(Callbacks callback)
    {
        ((BluetoothPrinter) callback).printText(line.text, line.align, line.fontSize, line.style);
    }

    @Override
    public void onError(Throwable e)
    {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(e, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }
}
