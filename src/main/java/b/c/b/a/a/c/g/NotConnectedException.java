/*
 * Checked exception with a fixed message, no cause and no fields.
 */
package b.c.b.a.a.c.g;

/**
 * Bluetooth is off, so the printer cannot be connected.
 */
public class NotConnectedException extends Exception {
    public NotConnectedException() {
        super("Bluetooth is not enabled");
    }
}
