/*
 * Prints one table row from a ValuesJob on the BluetoothPrinter passed in as the callback. start
 * prints at once when the printer is connected; otherwise it adds this object as a callback on the
 * printer, so the row prints only if the printer later calls onSuccess. onError shows the failure
 * through PrintUtils.
 */
package app.print.creditnote;

import android.content.Context;

import app.util.text.PrintUtils;

import app.printing.PrintModule;
import app.printing.model.ValuesJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;

public class RowPrint extends BasePrint implements Starter, Callbacks.ResultListener
{
    public final ValuesJob row;
    public RowPrint(PlateMaker plateMaker, ValuesJob job) {
        super(plateMaker);
        this.row = job;
    }

    @Override
    public void start(Callbacks callback)
    {
        // Any callback that is not a BluetoothPrinter throws ClassCastException here.
        BluetoothPrinter printer = (BluetoothPrinter) callback;
        if (!printer.isConnected())
            printer.addCallback(this);
        else onSuccess(printer);
    }

    @Override
    public void onSuccess(Callbacks callback)
    {
        // The job's ratios, separator, alignments and texts go to printTable unchanged, so their
        // agreement depends on the job that built them.
        ((BluetoothPrinter) callback).printTable(row.widthRatios, row.separator, row.alignments, row.cellTexts);
    }

    @Override
    public void onError(Throwable e)
    {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(e, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }
}
