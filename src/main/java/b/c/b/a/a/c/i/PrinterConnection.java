/*
 * Wraps a BluetoothLink, passing connect, write and disconnect straight through. It reads the
 * default adapter once, at construction, under a class-wide lock.
 */
package b.c.b.a.a.c.i;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * The device's Bluetooth adapter and the link to one printer.
 */
public class PrinterConnection {
    /**
     * Shared by every instance; here it only guards the adapter lookup.
     */
    public static final Object LOCK = new Object();

    public final BluetoothAdapter adapter;
    public final BluetoothLink link;

    public PrinterConnection(BluetoothLink link) {
        synchronized (LOCK) {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        this.link = link;
    }

    public void connect(BluetoothDevice device) {
        link.connect(device);
    }

    public void write(byte[] data) {
        link.write(data);
    }

    public void disconnect() {
        link.disconnect();
    }

    /**
     * False on a device without Bluetooth.
     */
    public boolean isAdapterAvailable() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        // Null-safe: false without an adapter, and otherwise the adapter's current enabled state.
        return adapter != null && adapter.isEnabled();
    }
}
