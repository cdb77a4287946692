/*
 * Captures in memory the bytes the app sends over Robolectric's Bluetooth socket, and offers a
 * polling wait that keeps the main looper running. attach must be called before the code under
 * test connects, because it installs this stream as the socket's output. The write methods and
 * received are synchronized, because the app writes from its own thread while the test reads.
 */
package app.printing.plate;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import b.c.b.a.a.c.i.BluetoothLink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test helper: collects the bytes that the app writes to Robolectric's Bluetooth socket (one
 * socket serves every device in a test).
 */
public class SocketCapture extends PipedOutputStream {
    /**
     * Address used for both the printer and the socket, so tests that connect to it write into
     * this capture.
     */
    public static final String MAC = "00:11:22:33:44:55";
    /**
     * Every byte written through either write method is kept here.
     */
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final BluetoothSocket socket;

    SocketCapture(BluetoothSocket socket) {
        this.socket = socket;
    }

    /** Turns Bluetooth on and captures what is written to the socket. */
    public static SocketCapture attach() throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothSocket socket = adapter.getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(BluetoothLink.SERIAL_PORT_PROFILE);
        SocketCapture capture = new SocketCapture(socket);
        // From here on, every write to the socket's output stream comes to this object.
        shadowOf(socket).setOutputStream(capture);
        return capture;
    }

    /** Makes every connection attempt fail. */
    public void refuse() throws IOException {
        // Closing the socket after setting the exception makes connection attempts fail with it.
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
    }

    /**
     * Writes go straight to the buffer, so the pipe that PipedOutputStream would need is never
     * connected or used.
     */
    @Override
    public synchronized void write(int b) {
        bytes.write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        bytes.write(b, off, len);
    }

    /**
     * Flush and close do nothing, so the app closing its stream does not end the capture or lose
     * the bytes.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    public synchronized byte[] received() {
        return bytes.toByteArray();
    }

    public String text() {
        // ISO-8859-1 maps each byte to one character, so control bytes and padding survive for
        // contains checks.
        return new String(received(), StandardCharsets.ISO_8859_1);
    }

    /** Runs the main looper until the condition holds, as the connect thread posts back to it. */
    public static void await(BooleanSupplier condition) {
        // Gives up after ten seconds so a condition that never becomes true fails the test instead
        // of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper runs what the connect thread posted, and the short sleep lets
            // that thread make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
