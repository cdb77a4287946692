package com.obtevia.xilnex.printer.addon.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.printing.PrintModule;
import app.printing.plate.SocketCapture;
import app.printing.plate.model.PrinterProfile;
import b.c.b.a.a.PrinterProfileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrintingLobbyTest {
    static final String JOB = "{\"___jt\":65552,\"a\":1,\"tx\":\"Grand caf\u00e9 au lait\"}";
    // reset, centre, normal size, bold off, underline off
    static final String HEAD = "\u001b@\u001ba\u0001\u001d!\u0000\u001bE\u0000\u001b-\u0000";
    // width 16 less margins 1 and 2 wraps at 13; ISO-8859-1; then the bottom line feed of 3
    static final String PRINTED = HEAD + "Grand caf\u00e9 au\n\r\0" + HEAD + "lait\n\r\0\n\n\n";

    /** A fresh store with the one profile, primary or not, on Robolectric's Bluetooth device. */
    static void store(boolean primary) {
        PrintModule.instance = null;
        PrinterProfileStore store = PrinterProfileActivityTest.freshStore();
        store.saveProfile(new PrinterProfile("a", "Front", SocketCapture.MAC, 16, 1, 2, 3, "ISO-8859-1", 0));
        store.preferences.edit().putString("primary_p", primary ? "a" : null).commit();
    }

    static PrintingLobby start(Intent intent) {
        return Robolectric.buildActivity(PrintingLobby.class, intent).setup().get();
    }

    static PrintingLobby start() {
        return start(new Intent().putExtra("com.obtevia.xilnex.printing.extra.pdm", 1)
                .putExtra("com.obtevia.xilnex.printing.intent.extra.pd", JOB));
    }

    static String status(PrintingLobby lobby) {
        return lobby.statusMessage.getText().toString();
    }

    static void printedThenCloses(PrintingLobby lobby, SocketCapture capture) {
        SocketCapture.await(() -> capture.text().equals(PRINTED) && status(lobby).equals("Connected"));
        // the delay counts from the print; the screen's frames move the clock a little since
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(lobby.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void printsJobInlineAndFromContentUriOnPrimaryPrinterThenCloses() throws Exception {
        Uri uri = Uri.parse("content://pos.jobs/1");
        for (int pdm = 1; pdm <= 2; pdm++) {
            ShadowBluetoothDevice.reset();
            SocketCapture capture = SocketCapture.attach();
            shadowOf(capture.socket).blockConnect();
            store(true);
            Intent intent = new Intent().putExtra("com.obtevia.xilnex.printing.extra.pdm", pdm);
            if (pdm == 1) {
                intent.putExtra("com.obtevia.xilnex.printing.intent.extra.pd", JOB);
            } else {
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
                        new ByteArrayInputStream(JOB.getBytes(StandardCharsets.UTF_8)));
                intent.setData(uri);
            }
            PrintingLobby lobby = start(intent);
            assertEquals("Connecting…", status(lobby));
            assertEquals(SocketCapture.MAC, lobby.addressText.getText().toString());
            shadowOf(capture.socket).unblockConnect();
            printedThenCloses(lobby, capture);
        }
        assertEquals(Collections.singletonList(uri),
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeletedUris());
    }

    @Test
    public void withoutProfilesToastsAndCloses() throws Exception {
        SocketCapture.attach();
        PrinterProfileActivityTest.freshStore();
        assertTrue(start().isFinishing());
        assertTrue(ShadowToast.showedToast("No printer profile found"));
    }

    @Test
    public void withoutPrimaryPickerPrintsOnThePickedProfileOrCancelCloses() throws Exception {
        SocketCapture capture = SocketCapture.attach();
        store(false);
        PrintingLobby lobby = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lobby.isFinishing());

        lobby = start();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.vBluetoothDevicesList);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        printedThenCloses(lobby, capture);
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndRefusalClosesConsentPrintsOrOffersThePicker() throws Exception {
        SocketCapture capture = SocketCapture.attach();
        store(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            PrintingLobby lobby = start();
            ShadowActivity.IntentForResult request = shadowOf(lobby).getNextStartedActivityForResult();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(result == Activity.RESULT_OK);
            shadowOf(lobby).receiveResult(request.intent, result, null);
            if (result == Activity.RESULT_CANCELED) {
                assertTrue(lobby.isFinishing());
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            } else {
                printedThenCloses(lobby, capture);
            }
        }

        // consent without a primary profile: the lobby starts again and offers the picker
        store(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        PrintingLobby lobby = start();
        ShadowActivity.IntentForResult request = shadowOf(lobby).getNextStartedActivityForResult();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(lobby).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.vBluetoothDevicesList);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void refusedSocketShowsErrorWithCancelThatCloses() throws Exception {
        SocketCapture.attach().refuse();
        store(true);
        PrintingLobby lobby = start();
        // after the two retries, a second apart
        SocketCapture.await(() -> status(lobby).equals("Unable to connect"));
        assertEquals(View.GONE, lobby.retryButton.getVisibility());
        assertEquals(View.VISIBLE, lobby.cancelButton.getVisibility());
        lobby.cancelButton.performClick();
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void lostConnectionOffersRetryThatConnectsAgain() throws Exception {
        // an unconnected pipe: every write to the socket fails
        shadowOf(SocketCapture.attach().socket).setOutputStream(new PipedOutputStream());
        store(true);
        PrintingLobby lobby = start();
        SocketCapture.await(() -> status(lobby).equals("Connection lost"));
        assertEquals(View.VISIBLE, lobby.retryButton.getVisibility());
        assertEquals(View.VISIBLE, lobby.cancelButton.getVisibility());

        ShadowBluetoothDevice.reset();
        SocketCapture capture = SocketCapture.attach();
        lobby.retryButton.performClick();
        printedThenCloses(lobby, capture);
    }

    @Test
    public void jobMissingToastsUnsupportedAfterConnectingAndCloses() throws Exception {
        SocketCapture capture = SocketCapture.attach();
        store(true);
        PrintingLobby lobby = start(new Intent());
        SocketCapture.await(() -> ShadowToast.showedToast("Unsupported print job"));
        assertEquals(0, capture.received().length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void withoutBluetoothToastsNotSupportedAndCloses() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        store(true);
        assertTrue(start().isFinishing());
        assertTrue(ShadowToast.showedToast("Bluetooth is not supported on this device"));
    }
}
