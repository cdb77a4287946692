/*
 * Prints a separator line: when the OptionsJob is enabled, the printer repeats its separator
 * character across a line, and otherwise it prints a blank line. start calls onSuccess at once
 * when the printer is connected, and otherwise registers this object as the printer's callback.
 */
package app.print.creditnote;

import android.content.Context;

import app.printing.PrintModule;
import app.printing.model.OptionsJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;

public class SymbolPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    public final OptionsJob symbol;

    public SymbolPrinter(PlateMaker handler, OptionsJob symbol) {
        super(handler);
        this.symbol = symbol;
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

        // Both branches cast Callbacks to BluetoothPrinter. A disabled job still advances the
        // paper by one blank line rather than printing nothing.
        if (symbol.enabled) {
            char separator = symbol.separator;
            ((BluetoothPrinter) callbacks).printRepeatedLine(separator);
        } else {
            ((BluetoothPrinter) callbacks).printBlankLine();
        }
    }

    @Override
    public void onError(Throwable error) {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(error, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }

}
