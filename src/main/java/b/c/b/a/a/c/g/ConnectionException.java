/*
 * Checked exception with a fixed message and no cause.
 */
package b.c.b.a.a.c.g;

/**
 * The device has no Bluetooth adapter to connect with.
 */
public class ConnectionException extends Exception {
    public ConnectionException() {
        super("Bluetooth is not available");
    }
}
