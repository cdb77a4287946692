/*
 * Activity that connects to a Bluetooth printer and prints the job carried by its launching
 * intent. onCreate binds the status views, sets up the shared PrintModule and parses the job. It
 * then checks for an adapter, whether Bluetooth is on and what profiles are stored before choosing
 * a printer: the primary profile directly, or one picked from a dialog when there is no primary.
 * connectToPrinter builds a BluetoothPrinter whose listener drives the status views and whose
 * success callback prints the job, then closes the lobby after three seconds. Retry reconnects
 * with the current profile; cancel, a refused Bluetooth request and the close after printing go
 * through finishAndTerminate, which deletes the intent's data URI and disconnects.
 */
package com.obtevia.xilnex.printer.addon.bluetooth;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.c.b.a.a.PrinterProfileStore;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.DismissListener;
import app.printing.plate.PlateMaker;
import app.printing.plate.PrinterConfig;
import b.c.b.a.a.c.i.BluetoothLink;
import b.c.b.a.a.c.i.PrinterConnection;
import app.printing.plate.list.PrinterListAdapter;
import app.printing.plate.model.PrinterProfile;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.printing.PrintJobParser;
import app.printing.PrintModule;
import app.printing.model.PrintJob;

import com.google.android.material.button.MaterialButton;

import java.util.List;

public class PrintingLobby extends AppCompatActivity implements View.OnClickListener {

    /**
     * Turns the parsed print job into a Starter inside the success callback; one instance serves
     * every connection attempt.
     */
    public final PlateMaker plateMaker = new PlateMaker();
    /**
     * The profile being connected. It is set from the primary profile in onCreate and replaced
     * when a printer is picked from the dialog. The retry button and onActivityResult read it.
     */
    public PrinterProfile printerProfile;
    /**
     * Stays null when the type extra is neither 1 nor 2, and then the success callback shows the
     * unsupported-job toast instead of printing.
     */
    public PrintJob printJob;

    public PrinterConnection bluetoothHelper;
    public PrinterListAdapter printerAdapter;

    public TextView statusMessage;
    public ImageView statusImage;
    public MaterialButton retryButton;
    public MaterialButton cancelButton;
    public TextView addressText;

    /**
     * Assigned only in the branch with no primary profile; the adapter's click handler dismisses
     * it.
     */
    public AlertDialog dialog;

    /**
     * Replaced on each connectToPrinter call, so finishAndTerminate disconnects only the latest
     * printer.
     */
    public BluetoothPrinter printer;

    /**
     * Connection callbacks that swap the status image and text and decide which buttons and
     * address are shown for each state.
     */
    public BluetoothLink.ConnectionListener connectionListener = new BluetoothLink.ConnectionListener() {
        @Override
        public void onDeviceConnected() {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_printer_success));
            statusMessage.setText(getString(R.string.printinglobby_handler_interface_bluetooth_status_connected));
            addressText.setText(printerProfile.mac);
            retryButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.INVISIBLE);
            addressText.setVisibility(View.GONE);
        }

        @Override
        public void onDeviceConnecting() {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_print_connect));
            statusMessage.setText(getString(R.string.printinglobby_handler_interface_bluetooth_status_connecting));
            addressText.setText(printerProfile.mac);
            retryButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.INVISIBLE);
            addressText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDeviceConnectionLost() {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_printer_error));
            statusMessage.setText(getString(R.string.printinglobby_handler_interface_bluetooth_status_connectionLost));
            // A lost connection offers retry as well as cancel, while the unable-to-connect state
            // below offers only cancel.
            retryButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDeviceUnableToConnect() {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_printer_error));
            statusMessage.setText(getString(R.string.printinglobby_handler_interface_bluetooth_status_unableToConnect));
            retryButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printing_lobby);

        statusMessage = findViewById(R.id.vStatusMessage);
        statusImage = findViewById(R.id.vStatusImage);
        retryButton = findViewById(R.id.vRetry);
        cancelButton = findViewById(R.id.vCancel);
        addressText = findViewById(R.id.vPrinterAdd);

        // All three stay hidden until a connection listener callback shows them.
        retryButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        addressText.setVisibility(View.GONE);

        retryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        final Context appContext = getApplicationContext();
        // Locking on the class keeps two lobbies from each creating a PrintModule, and the module
        // gets the application context rather than this activity.
        synchronized (PrintModule.class) {
            // Lazy initialize PrintModule
            if (PrintModule.instance == null) {
                PrintModule.instance = new PrintModule(appContext);
            }
        }

        boolean readyToConnect = false;
        // May be null. The picker branch handles that case, and onActivityResult uses it to choose
        // between recreate and connecting.
        printerProfile = PrinterProfileStore.getInstance().getPrimaryProfile();

        // A picked printer becomes the current profile and is connected, then the dialog is
        // dismissed. The dialog field is set in the one branch that shows this adapter.
        printerAdapter = new PrinterListAdapter(new PrinterListAdapter.PrinterListListener() {
            @Override
            public void onPrinterClick(View view, PrinterProfile printerProfile) {
                PrintingLobby.this.printerProfile = printerProfile;
                connectToPrinter(printerProfile);
                dialog.dismiss();
            }

            @Override
            public void onAddClick(View view) {

            }
        }, false);

        // Get print data
        final int type = getIntent().getIntExtra("com.obtevia.xilnex.printing.extra.pdm", 0);

        // A missing extra yields 0, which leaves printJob null.
        if (type == 1) {
            printJob = PrintJobParser.parseJob(this, getIntent());
        }

        else if (type == 2) {
            printJob = PrintJobParser.parseJob(this, getIntent());
        }

        // Built before any branch because connectToPrinter later reads its adapter to look up the
        // device.
        bluetoothHelper = new PrinterConnection(new BluetoothLink(null));
        // Checks run in order: no adapter finishes the lobby, Bluetooth off asks the user to
        // enable it, and only then are the profiles examined.
        if (!bluetoothHelper.isAdapterAvailable()) {
            Toast.makeText(this, getString(R.string.bluetoothService_status_notSupported), Toast.LENGTH_SHORT).show();
            finish();
        } else if (!bluetoothHelper.isBluetoothEnabled()) {
            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 18001 is matched in onActivityResult. There, a granted request connects,
            // or without a primary profile starts the lobby again for the checks below, and a
            // refusal runs finishAndTerminate.
            startActivityForResult(enableBluetooth, 18001);
        } else {
            List<PrinterProfile> profiles = PrinterProfileStore.getInstance().getProfiles();
            // With zero saved profiles the lobby ends with a toast and no dialog is shown.
            if (profiles.size() < 1) {
                Toast.makeText(this, getString(R.string.printer_profile_no_profile_found), Toast.LENGTH_SHORT).show();
                finish();
            } else if (PrinterProfileStore.getInstance().getPrimaryProfile() == null) {
                View view = getLayoutInflater().inflate(R.layout.dialog_bluetooth_device, null);
                RecyclerView list = view.findViewById(R.id.vBluetoothDevicesList);
                ContentLoadingProgressBar loader = view.findViewById(R.id.vLoadingIcon);
                loader.setVisibility(View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.printinglobby_dialog_select_printer));
                builder.setView(view);
                // Cancelling the picker goes through DismissListener, which is given this
                // activity.
                builder.setNegativeButton(R.string.general_cancel, new DismissListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
                PrintingLobby.this.dialog = dialog;

                list.setLayoutManager(new LinearLayoutManager(PrintingLobby.this, RecyclerView.VERTICAL, false));
                list.setAdapter(printerAdapter);

                printerAdapter.setPrinters(PrinterProfileStore.getInstance().getProfiles());
            } else {
                // Only a primary profile with Bluetooth already on connects straight from
                // onCreate; the other paths connect later or finish.
                readyToConnect = true;
            }
        }

        if (readyToConnect) connectToPrinter(printerProfile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 18001) {
            if (resultCode == Activity.RESULT_OK) {
                if (printerProfile == null) recreate();
                else connectToPrinter(printerProfile);
            } else {
                finishAndTerminate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry and cancel buttons register this listener.
        switch(v.getId()) {

            case R.id.vRetry:
                connectToPrinter(printerProfile);
                break;

            case R.id.vCancel:
                finishAndTerminate();
                break;
        }
    }

    /**
     * Static entry point used by the delayed close in the success callback.
     */
    public static void closeLobby(PrintingLobby printingLobby) {
        printingLobby.finishAndTerminate();
    }

    public final void connectToPrinter(final PrinterProfile profile) {
        // The profile's width, padding, line feed, encoding and grouping values are passed, along
        // with two fixed characters.
        PrinterConfig printerConfig = new PrinterConfig(profile.maxCharacter, profile.leftPadding,
                profile.rightPadding, profile.bottomLineFeed, '-', ' ',
                profile.encoding, profile.modifierGrouping);
        BluetoothDevice device;
        // The MAC text comes from the profile. BluetoothAdapter.getRemoteDevice throws
        // IllegalArgumentException for an address that is not valid.
        synchronized (bluetoothHelper) {
            device = bluetoothHelper.adapter.getRemoteDevice(profile.mac);
        }
        // The listener passed here is what updates the status views while connecting.
        this.printer = new BluetoothPrinter(this, device, printerConfig, connectionListener);
        this.printer.addCallback(new Callbacks.ResultListener() {
            @Override
            public void onSuccess(Callbacks callbacks) {
                // If there is no job, or plateMaker returns null, nothing is sent and the
                // unsupported toast appears. After printing, the callbacks object is cast to
                // BluetoothPrinter to feed the profile's bottom line count.
                Starter starter = printJob != null ? plateMaker.makePlate(printJob) : null;
                if (starter != null) {
                    Toast.makeText(PrintingLobby.this, String.format("Printing ... (Job : '%s' | Type : '%s')", printJob.jobId, printJob.jobType), Toast.LENGTH_SHORT).show();
                    starter.start(callbacks);
                    ((BluetoothPrinter) callbacks).feedLines(profile.bottomLineFeed);
                } else {
                    Toast.makeText(PrintingLobby.this, getString(R.string.activity_printingLobby_printJob_error_unsupported_print_job), Toast.LENGTH_SHORT).show();
                }
                // The lobby closes 3000 ms after success, whether or not anything printed, through
                // a Handler bound to the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeLobby(PrintingLobby.this);
                    }
                }, 3000);
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * Cancel, a refused Bluetooth request and the close after printing run through here.
     */
    public final void finishAndTerminate() {
        Log.d("wb_PrintingLobby", "finishAndTerminate: ");

        // The launching intent's data URI is deleted through the content resolver on these exits.
        Uri uri = getIntent().getData();

        // Without intent data the delete is skipped.
        if (uri != null) {
            getContentResolver().delete(uri, null, null);
        }


        // Under the printer's lock the connection is closed and the state reset to NOT_CONNECTED
        // before finishing. When no printer was created or it is not connected, the activity just
        // finishes.
        if (printer != null && printer.isConnected()) {
            synchronized (printer) {
                printer.connection.disconnect();
                printer.connectionState = BluetoothPrinter.ConnectionState.NOT_CONNECTED;
                Log.d("wb_PrintingLobby", "finishAndTerminate: finish activity in callback");
                finish();
            }
        } else {
            Log.d("wb_PrintingLobby", "finishAndTerminate: Finish without callback as printer is NOT connected");
            finish();
        }

    }
}
