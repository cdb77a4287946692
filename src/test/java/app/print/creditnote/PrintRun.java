/*
 * Builds a fresh print run on each call: it resets the PrintModule singleton, attaches the socket
 * capture, makes a BluetoothPrinter for the capture's MAC and starts the job's printer on it.
 * print waits until that printer reports a connection, and row checks the captured text with a
 * regular expression.
 */
package app.print.creditnote;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.printing.PrintJobParser;
import app.printing.PrintModule;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.printing.plate.PrinterConfig;
import app.printing.plate.SocketCapture;
import app.util.async.Starter;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

/**
 * Test helper: parses a JSON job as the lobby does, gets its printer from PlateMaker and starts it
 * on a BluetoothPrinter connected over Robolectric's socket.
 */
public final class PrintRun {
    public final SocketCapture capture;
    public final BluetoothPrinter printer;

    PrintRun(SocketCapture capture, BluetoothPrinter printer) {
        this.capture = capture;
        this.printer = printer;
    }

    /** Starts the job's printer at the given width (no margins) with the modifier layout given. */
    public static PrintRun start(String json, int width, int modifierLayout) throws Exception {
        // A new module for each run, so nothing from an earlier test's module carries over;
        // TextPrinter.onError, for one, reads it through PrintModule.getInstance.
        PrintModule.instance = new PrintModule(RuntimeEnvironment.getApplication());
        SocketCapture capture = SocketCapture.attach();
        BluetoothPrinter printer = new BluetoothPrinter(RuntimeEnvironment.getApplication(),
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SocketCapture.MAC),
                new PrinterConfig(width, 0, 0, 0, '-', ' ', null, modifierLayout), null);
        // The same two extras as the lobby's pdm 1 path, with the job JSON sent inline.
        Intent intent = new Intent()
                .putExtra("com.obtevia.xilnex.printing.extra.pdm", 1)
                .putExtra("com.obtevia.xilnex.printing.intent.extra.pd", json);
        Starter starter = new PlateMaker().makePlate(PrintJobParser.parseJob(RuntimeEnvironment.getApplication(), intent));
        // The BluetoothPrinter is the Callbacks that the job's printer receives; TextPrinter, for
        // one, casts it back.
        starter.start(printer);
        return new PrintRun(capture, printer);
    }

    /** Prints the job at the given width (no margins) with the modifier layout given. */
    public static PrintRun print(String json, int width, int modifierLayout) throws Exception {
        PrintRun run = start(json, width, modifierLayout);
        SocketCapture.await(run.printer::isConnected);
        return run;
    }

    public static String print(String json, int width) throws Exception {
        return print(json, width, 0).capture.text();
    }

    /** Asserts a printed line holding the cells in order, apart only by spaces. */
    public static void row(String out, String... cells) {
        StringBuilder regex = new StringBuilder();
        for (String cell : cells) {
            // Each cell is quoted so dots and brackets match literally, and the cells are joined
            // by one or more spaces. row("TOTAL", "13.25") matches TOTAL, spaces, then 13.25
            // anywhere, with no newline between them.
            regex.append(regex.length() == 0 ? "" : " +").append(Pattern.quote(cell));
        }
        assertTrue(regex + " in:\n" + out, Pattern.compile(regex.toString()).matcher(out).find());
    }
}
