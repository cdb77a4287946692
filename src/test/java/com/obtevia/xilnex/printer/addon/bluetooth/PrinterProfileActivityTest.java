/*
 * Drives PrinterProfileActivity through creating, editing, saving without a printer and discarding
 * profiles, and through the max-character test print over the captured Bluetooth socket. Each test
 * starts with freshStore so it gets a store built on the current application. Picking a printer
 * has to pass the location permission, the location setting and Bluetooth being on, in that order,
 * before the device dialog opens. Saved fields are read back through PrinterProfileStore.
 */
package com.obtevia.xilnex.printer.addon.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.printing.plate.SocketCapture;
import app.printing.plate.discovery.BluetoothDeviceDialog;
import app.printing.plate.discovery.BluetoothDeviceDialogTest;
import app.printing.plate.model.PrinterProfile;
import b.c.b.a.a.PrinterProfileStore;
import b.c.b.a.a.c.j.PrinterCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PrinterProfileActivityTest {

    /** The store outlives each test's application, so every test starts a new one. */
    static PrinterProfileStore freshStore() {
        // Clearing the static instance makes init build a new store on this test's application.
        PrinterProfileStore.instance = null;
        PrinterProfileStore.init(RuntimeEnvironment.getApplication());
        return PrinterProfileStore.getInstance();
    }

    static PrinterProfile profile(String id, String name, String mac) {
        return new PrinterProfile(id, name, mac, 48, 1, 2, 3, null, 1);
    }

    static PrinterProfileActivity launchEdit(PrinterProfile profile) {
        // A plain Activity collects the Intent that launchEdit starts, and that Intent is then
        // used to build the profile screen.
        Activity list = Robolectric.buildActivity(Activity.class).get();
        PrinterProfileActivity.launchEdit(list, profile);
        return Robolectric.buildActivity(PrinterProfileActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    static void selectPrinter(PrinterProfileActivity screen) {
        screen.findViewById(R.id.vSelectPrinter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createsProfileFromPickedDevice() {
        PrinterProfileStore store = freshStore();
        PrinterProfileActivity screen = Robolectric.buildActivity(PrinterProfileActivity.class).setup().get();
        assertEquals(View.GONE, screen.settingsLayout.getVisibility());

        // The first attempt asks for fine location permission and goes no further.
        selectPrinter(screen);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Taking the permission request out of the started queue keeps it from being read as the
        // next started activity.
        shadowOf(screen).getNextStartedActivityForResult(); // the permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission granted but location off, the screen shows a dialog whose positive
        // button opens location settings.
        shadowOf(screen.getSystemService(LocationManager.class)).setLocationEnabled(false);
        selectPrinter(screen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The location settings screen is started for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        shadowOf(screen.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // With location on but Bluetooth off, the screen asks to enable Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        selectPrinter(screen);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With every condition met, the device dialog opens as the only fragment.
        selectPrinter(screen);

        // The dialog is the screen's only fragment at this point.
        BluetoothDeviceDialog dialog = (BluetoothDeviceDialog) screen.getSupportFragmentManager().getFragments().get(0);
        BluetoothDeviceDialogTest.found(screen, "Kitchen", "AA:BB:CC:DD:EE:01", 0x600);
        // Picking the found device fills in the address and title and shows the settings.
        dialog.deviceList.getChildAt(0).performClick();
        assertEquals("AA:BB:CC:DD:EE:01", screen.macView.getText().toString());
        assertEquals("Kitchen", screen.titleView.getText().toString());
        assertEquals(View.VISIBLE, screen.settingsLayout.getVisibility());

        screen.printerNameInput.setText("Front");
        // "-3" and "x" are both saved as 0 padding below.
        screen.leftPaddingInput.setText("-3");
        screen.rightPaddingInput.setText("x");
        screen.bottomLineFeedInput.setText("4");
        // The second encoding entry saves as "ISO-8859-1" and the third grouping entry as 2.
        screen.encodingInput.setText(screen.encodingInput.getAdapter().getItem(1).toString(), false);
        screen.modifierGroupingInput.setText(screen.modifierGroupingInput.getAdapter().getItem(2).toString(), false);
        screen.primarySwitch.setChecked(true);
        // Creating the profile saves it and closes the screen.
        shadowOf(screen).clickMenuItem(R.id.action_create);

        assertTrue(screen.isFinishing());
        PrinterProfile saved = store.getProfiles().get(0);
        assertEquals("Front", saved.name);
        assertEquals("AA:BB:CC:DD:EE:01", saved.mac);
        // Max characters was not edited, so the new profile gets 32.
        assertEquals(32, saved.maxCharacter);
        assertEquals(0, saved.leftPadding);
        assertEquals(0, saved.rightPadding);
        assertEquals(4, saved.bottomLineFeed);
        assertEquals("ISO-8859-1", saved.encoding);
        assertEquals(2, saved.modifierGrouping);
        // The primary switch makes the new profile the store's primary.
        assertEquals(saved.id, store.getPrimaryProfile().id);
    }

    @Test
    public void savingWithoutPrinterFailsAndStaysOpen() {
        PrinterProfileStore store = freshStore();
        PrinterProfileActivity screen = Robolectric.buildActivity(PrinterProfileActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_create);
        // Saving with no printer shows the no-printer toast, and the last toast is the create
        // failure.
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.printer_profile_no_printer_selected)));
        assertEquals(screen.getString(R.string.activity_printer_profile_create_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(store.getProfiles().isEmpty());
    }

    @Test
    public void editShowsStoredValuesAndUpdatesInPlace() {
        PrinterProfileStore store = freshStore();
        store.saveProfile(profile("a", "Bar", "66:77:88:99:AA:BB"));
        store.preferences.edit().putString("primary_p", "a").commit();
        PrinterProfileActivity screen = launchEdit(store.getProfiles().get(0));
        assertEquals("Bar", screen.printerNameInput.getText().toString());
        assertEquals("66:77:88:99:AA:BB", screen.macView.getText().toString());
        assertEquals("48", screen.maxCharacterInput.getText().toString());
        assertEquals("3", screen.bottomLineFeedInput.getText().toString());
        // A null encoding shows as "Default" and grouping 1 as "Brand".
        assertEquals("Default", screen.encodingInput.getText().toString());
        assertEquals("Brand", screen.modifierGroupingInput.getText().toString());
        assertTrue(screen.primarySwitch.isChecked());

        screen.maxCharacterInput.setText("40");
        screen.primarySwitch.setChecked(false);
        // Update keeps the profile's id and replaces it in place instead of adding one.
        shadowOf(screen).clickMenuItem(R.id.action_update);
        assertTrue(screen.isFinishing());
        assertEquals(1, store.getProfiles().size());
        assertEquals("a", store.getProfiles().get(0).id);
        assertEquals(40, store.getProfiles().get(0).maxCharacter);
        // Turning the primary switch off clears the primary profile.
        assertNull(store.getPrimaryProfile());
    }

    @Test
    public void discardRemovesShownPrinterAndCloses() {
        PrinterProfileStore store = freshStore();
        store.saveProfile(profile("a", "Kitchen", "00:11:22:33:44:55"));
        store.saveProfile(profile("b", "Bar", "66:77:88:99:AA:BB"));
        PrinterProfileActivity screen = launchEdit(store.getProfiles().get(1));
        screen.findViewById(R.id.vDiscardProfile).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, store.getProfiles().size());
        // A rebuilt store still lacks "b", so the removal was saved to preferences.
        assertEquals("a", freshStore().getProfiles().get(0).id);
    }

    @Test
    public void testMaxCharactersSendsSetupTextAndFeeds() throws Exception {
        SocketCapture capture = SocketCapture.attach();
        PrinterProfileActivity screen = launchEdit(profile("a", "Kitchen", SocketCapture.MAC));
        screen.findViewById(R.id.vTestMaxCharacter).performClick();

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Expected bytes: reset and plain-style commands, the check text in ASCII, a line end of
        // LF, CR and NUL, then five line feeds.
        for (byte[] command : new byte[][]{PrinterCommands.RESET, PrinterCommands.ALIGN_LEFT, PrinterCommands.TEXT_SIZE_NORMAL,
                PrinterCommands.BOLD_OFF, PrinterCommands.UNDERLINE_OFF,
                screen.getString(R.string.activity_printer_profile_rowMaxCharacter_contentCheck).getBytes(StandardCharsets.US_ASCII),
                {10, 13, 0}, {10, 10, 10, 10, 10}}) {
            expected.write(command);
        }
        // Waits until enough bytes arrive, then requires them to match exactly with nothing extra.
        SocketCapture.await(() -> capture.received().length >= expected.size());
        assertArrayEquals(expected.toByteArray(), capture.received());
    }

    @Test
    public void testMaxCharactersAsksForBluetoothThenReportsRefusedSocket() throws Exception {
        SocketCapture capture = SocketCapture.attach();
        PrinterProfileActivity screen = launchEdit(profile("a", "Kitchen", SocketCapture.MAC));
        // With Bluetooth off, the test print asks to enable it instead of connecting.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        screen.findViewById(R.id.vTestMaxCharacter).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Every connection attempt from here on fails.
        capture.refuse();
        screen.findViewById(R.id.vTestMaxCharacter).performClick();
        SocketCapture.await(() -> ShadowToast.showedToast("Unable to connect to target device"));
        // The failed connection shows a toast and sends no bytes.
        assertEquals(0, capture.received().length);
    }
}
