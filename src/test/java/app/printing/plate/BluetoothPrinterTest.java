/*
 * Checks how BluetoothPrinter lays out table rows by connecting it to the captured Robolectric
 * socket and reading back the text it writes. connect waits for the printer's result callback
 * before any printing, so the tests only print once the link is up.
 */
package app.printing.plate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import app.util.async.Callbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest {

    /**
     * The printer is built for the device at SocketCapture.MAC, so its writes land in the capture
     * attached beforehand.
     */
    static BluetoothPrinter connect(SocketCapture capture, PrinterConfig config) {
        BluetoothPrinter printer = new BluetoothPrinter(RuntimeEnvironment.getApplication(),
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SocketCapture.MAC), config, null);
        AtomicReference<Object> result = new AtomicReference<>();
        // Either outcome is stored so that await stops and a failed connection shows its cause in
        // the assertion message.
        printer.addCallback(new Callbacks.ResultListener() {
            @Override
            public void onSuccess(Callbacks printer) {
                result.set(printer);
            }

            @Override
            public void onError(Throwable cause) {
                result.set(cause);
            }
        });
        // The connect result is delivered through the main looper, which await keeps running.
        SocketCapture.await(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), printer.isConnected());
        return printer;
    }

    @Test
    public void tableRowKeepsWeightsAlignmentsAndMargins() throws Exception {
        SocketCapture capture = SocketCapture.attach();
        BluetoothPrinter printer = connect(capture, new PrinterConfig(20, 1, 1, 0, '-', ' ', null, 0));
        // Weights 2:1:1, separator '|', alignments 0, 1 and 2 as shown in the expected line: left,
        // centred and right.
        printer.printTable(new double[]{2, 1, 1}, '|', new int[]{0, 1, 2}, new String[]{"Tea", "2", "4.50"});
        // Width 20 with one space on each side leaves 18; the two separators leave 16, split 8/4/4
        // by the weights, so "Tea" is padded to 8, "2" is centred in 4 and "4.50" fills 4.
        assertTrue(capture.text(), capture.text().contains(" Tea     | 2  |4.50 \n"));
    }

    @Test
    public void tableGivesAWholeColumnShareAllItsColumns() throws Exception {
        SocketCapture capture = SocketCapture.attach();
        BluetoothPrinter printer = connect(capture, new PrinterConfig(42, 0, 0, 0, '-', ' ', null, 0));
        // The purchase return's columns at width 42: 2, 21, 8 and 8 characters as fractions of 42.
        printer.printTable(new double[]{2 / 42.0, 21 / 42.0, 8 / 42.0, 8 / 42.0}, ' ', new int[]{0, 0, 0, 0},
                new String[]{"NO", "ITEM", "QTY", "UOM"});
        // Each fraction times 42 is whole, so the columns are exactly 2, 21, 8 and 8 wide, plus
        // three single-space separators: 42 characters with no margin.
        assertTrue(capture.text(), capture.text().contains("NO ITEM                  QTY      UOM     \n"));
    }
}
