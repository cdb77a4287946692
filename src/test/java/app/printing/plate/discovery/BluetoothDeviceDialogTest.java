/*
 * Drives BluetoothDeviceDialog with broadcasts that would come from Bluetooth discovery and
 * adapter state changes, and checks the device list, the message view and the discovery state.
 * send idles the main looper after each broadcast so the dialog's receivers have run before the
 * next assertion. found is shared with the profile screen tests to fake a discovered device.
 */
package app.printing.plate.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obtevia.xilnex.printer.addon.bluetooth.PrinterProfileActivity;
import com.obtevia.xilnex.printer.addon.bluetooth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceDialogTest {

    /**
     * Without idling, the receivers would not yet have run when the caller asserts.
     */
    static void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Broadcasts that discovery found a device with this name, address and major class. */
    public static void found(Context context, String name, String mac, int majorClass) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // The int constructor of BluetoothClass is not public, so it is called through reflection
        // to set the device's major class.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, majorClass)));
        send(context, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    @Test
    public void scansListsPrintersOnceAndReportsScanStates() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        PrinterProfileActivity host = Robolectric.buildActivity(PrinterProfileActivity.class).setup().get();
        BluetoothDeviceDialog dialog = new BluetoothDeviceDialog();
        dialog.show(host.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the dialog starts discovery by itself.
        assertTrue(adapter.isDiscovering());

        send(host, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // Discovery ending with nothing found shows the no-printer message.
        assertEquals(host.getString(R.string.dialog_display_printer_dialog_error_no_printer_found), dialog.messageView.getText().toString());

        // The same device is reported twice and a second device has no name.
        found(host, "Kitchen", "AA:BB:CC:DD:EE:01", 0x600);
        found(host, "Kitchen", "AA:BB:CC:DD:EE:01", 0x600);
        found(host, null, "AA:BB:CC:DD:EE:02", 0x600);
        found(host, "Phone", "AA:BB:CC:DD:EE:03", 0x200);
        found(host, "Test", "00:11:22:33:44:55", 0x200);
        // Only the first Kitchen and the device at 00:11:22:33:44:55 are listed: the repeat, the
        // nameless device and the 0x200 "Phone" at EE:03 are left out.
        assertEquals(2, dialog.deviceAdapter.getItemCount());
        assertEquals("AA:BB:CC:DD:EE:01", dialog.foundDevices.get(0).getAddress());
        assertEquals("00:11:22:33:44:55", dialog.foundDevices.get(1).getAddress());
        assertEquals(View.GONE, dialog.messageView.getVisibility());

        // more printers than the list shows, scrolled down; a rescan empties the list it scrolls
        for (int i = 10; i < 20; i++) {
            found(host, "P" + i, "AA:BB:CC:DD:EE:" + i, 0x600);
        }
        // Ten more printers and a downward scroll set up a rescan while the list is scrolled away
        // from its top.
        dialog.deviceList.scrollBy(0, 300);
        adapter.cancelDiscovery();
        // The positive button restarts discovery and clears the found devices.
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(adapter.isDiscovering());
        assertEquals(0, dialog.deviceAdapter.getItemCount());
        dialog.deviceList.scrollBy(0, -300);
        // Scrolling the emptied list back must leave no rows on screen.
        assertEquals(0, dialog.deviceList.getChildCount());

        // Turning Bluetooth off hides the list, shows the turned-off message and stops discovery.
        send(host, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(View.GONE, dialog.deviceList.getVisibility());
        assertEquals(host.getString(R.string.dialog_display_printer_dialog_error_bluetooth_turned_off), dialog.messageView.getText().toString());
        assertFalse(adapter.isDiscovering());
        // Turning it back on restarts discovery and shows the list again.
        send(host, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(adapter.isDiscovering());
        assertEquals(View.VISIBLE, dialog.deviceList.getVisibility());

        // Dismissing the dialog stops discovery.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adapter.isDiscovering());
    }
}
