/*
 * Opens one RFCOMM socket on a background thread, publishes it in volatile fields, and writes to
 * its stream from the caller's thread. Every state change reaches the listener through deliver, so
 * events arrive on the main thread in the order they were queued. Writing before a connection or
 * after disconnect does nothing.
 */
package b.c.b.a.a.c.i;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The link to one Bluetooth device: an RFCOMM socket to the Serial Port Profile, opened off the
 * main thread. The listener, when there is one, hears of the connection on the main thread.
 */
public class BluetoothLink {
    public static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * May be null, and deliver then drops every event.
     */
    public final ConnectionListener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the connect thread and read by others; both are null until connected and again after
     * disconnect.
     */
    public volatile BluetoothSocket socket;
    public volatile OutputStream output;

    public BluetoothLink(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect(final BluetoothDevice device) {
        // On the main thread onDeviceConnecting runs before connect returns; from any other thread
        // it is posted.
        deliver(ConnectionListener::onDeviceConnecting);
        new Thread(() -> {
            BluetoothSocket opened = null;
            try {
                opened = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    // A running discovery slows the connection down.
                    adapter.cancelDiscovery();
                }
                opened.connect();
                // The stream is published before the socket, so anything that sees the socket set
                // also sees a stream to write to.
                output = opened.getOutputStream();
                socket = opened;
                deliver(ConnectionListener::onDeviceConnected);
            } catch (IOException e) {
                // opened is still null if creating the socket threw, and close then does nothing.
                close(opened);
                deliver(ConnectionListener::onDeviceUnableToConnect);
            }
        }, "bluetooth-connect").start();
    }

    public void write(byte[] data) {
        // Read once into a local so a concurrent disconnect cannot null the stream mid-write;
        // without a stream the data is dropped.
        OutputStream out = output;
        if (out == null) {
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            disconnect();
            // Posted, so a write failing while the connection is being announced is heard after it.
            mainHandler.post(() -> deliver(ConnectionListener::onDeviceConnectionLost));
        }
    }

    public void disconnect() {
        // The fields are cleared before the close, so a write that starts now finds no stream
        // instead of a closing one.
        BluetoothSocket opened = socket;
        socket = null;
        output = null;
        close(opened);
    }

    static void close(BluetoothSocket opened) {
        if (opened != null) {
            try {
                opened.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Runs the event at once on the main thread, and posts it there from any other thread.
     */
    void deliver(final Event event) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.on(listener);
        } else {
            mainHandler.post(() -> event.on(listener));
        }
    }

    interface Event {
        void on(ConnectionListener listener);
    }

    public interface ConnectionListener {
        void onDeviceConnected();

        void onDeviceConnecting();

        void onDeviceConnectionLost();

        void onDeviceUnableToConnect();
    }
}
