/*
 * Scans for nearby Bluetooth devices, lists the imaging-class ones, and hands the device the user
 * taps to a host. onCreate registers a broadcast receiver for discovery and adapter-state actions,
 * and onCreateDialog builds the views and list adapter. When the dialog is shown, the first scan
 * starts and the Rescan button is wired. The receiver and startScan share foundDevices, which
 * becomes the adapter's list, and they also share the visibility of the spinner, list and message.
 * Dismissal cancels discovery, and onDestroy unregisters the receiver.
 */
package app.printing.plate.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.c.b.a.a.c.i.BluetoothLink;
import b.c.b.a.a.c.i.PrinterConnection;
import app.printing.plate.list.DeviceListAdapter;

import com.obtevia.xilnex.printer.addon.bluetooth.R;

import java.util.ArrayList;
import java.util.Objects;

public class BluetoothDeviceDialog extends DialogFragment {
    public TextView messageView;
    public RecyclerView deviceList;
    public DeviceListAdapter deviceAdapter;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Built once in the constructor around a BluetoothLink made with null. In this class it is
     * only asked isBluetoothEnabled, when Rescan is pressed.
     */
    public PrinterConnection bluetoothStatus;

    public ContentLoadingProgressBar progressBar;
    public AlertDialog dialog;
    /**
     * Receives the tapped device. It is a public field set from outside, and the row click calls
     * it without a null check, so it must be assigned before a row can be tapped.
     */
    public BluetoothDeviceDialog.DialogHost host;
    public final BroadcastReceiver discoveryReceiver;
    /**
     * Devices shown in the list, unique by address. After the first device is added the adapter
     * holds this same list object, so clearing it in startScan also empties the adapter's data.
     */
    public ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();

    public BluetoothDeviceDialog() {
        super();
        this.bluetoothStatus = new PrinterConnection(new BluetoothLink(null));
        // Created in the constructor so that the same receiver instance is registered in onCreate
        // and unregistered in onDestroy. It is registered without a handler, so it runs on the
        // main thread and can update views directly.
        this.discoveryReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String message;
                int index;
                if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
                    BluetoothDeviceDialog.this.progressBar.setVisibility(View.VISIBLE);
                    BluetoothDeviceDialog.this.messageView.setVisibility(View.GONE);
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                    BluetoothDeviceDialog.this.progressBar.setVisibility(View.GONE);
                    // The no-printer message appears only when the finished scan added nothing;
                    // otherwise the rows already found stay as they are.
                    if (BluetoothDeviceDialog.this.foundDevices.size() <= 0) {
                        BluetoothDeviceDialog.this.messageView.setVisibility(View.VISIBLE);
                        message = BluetoothDeviceDialog.this.getContext().getString(R.string.dialog_display_printer_dialog_error_no_printer_found);
                        BluetoothDeviceDialog.this.messageView.setText(message);
                    }
                } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                    // At STATE_OFF the list is hidden, a message shown and discovery stopped.
                    if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) == BluetoothAdapter.STATE_OFF) {
                        BluetoothDeviceDialog.this.deviceList.setVisibility(View.GONE);
                        BluetoothDeviceDialog.this.messageView.setVisibility(View.VISIBLE);
                        message = BluetoothDeviceDialog.this.getContext().getString(R.string.dialog_display_printer_dialog_error_bluetooth_turned_off);
                        BluetoothDeviceDialog.this.messageView.setText(message);
                        BluetoothDeviceDialog.this.bluetoothAdapter.cancelDiscovery();
                    }
                    // Turning Bluetooth back on, for example after the enable request, starts a
                    // new scan.
                    if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) == BluetoothAdapter.STATE_ON) {
                        BluetoothDeviceDialog.this.startScan();
                    }
                } else if ("android.bluetooth.device.action.FOUND".equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // Unnamed devices are dropped without being stored, so a later FOUND broadcast
                    // for the same address that carries a name can still add it.
                    if (device.getName() == null) {
                        return;
                    }
                    // Linear duplicate check by address: when the address is already stored, a
                    // repeat broadcast for it returns here and nothing changes.
                    index = 0;
                    while (index < BluetoothDeviceDialog.this.foundDevices.size()) {
                        if (device.getAddress().equals(BluetoothDeviceDialog.this.foundDevices.get(index).getAddress())) {
                            return;
                        }
                        ++index;
                    }
                    // only imaging-class devices (printers) or the fixed test address are listed
                    if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING || device.getAddress().equals("00:11:22:33:44:55")) {
                        // The first accepted device hides the spinner and any message, so the list
                        // shows as soon as one printer appears.
                        BluetoothDeviceDialog.this.progressBar.setVisibility(View.GONE);
                        BluetoothDeviceDialog.this.messageView.setVisibility(View.GONE);
                        BluetoothDeviceDialog.this.foundDevices.add(device);
                        // The adapter gets the list by reference, not a copy, and then redraws in
                        // full; the null branch would give it an empty list instead.
                        DeviceListAdapter adapter = BluetoothDeviceDialog.this.deviceAdapter;
                        ArrayList<BluetoothDevice> devices = BluetoothDeviceDialog.this.foundDevices;
                        if (devices == null) {
                            adapter.devices = new ArrayList<>();
                        } else {
                            adapter.devices = devices;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        };
    }

    /**
     * Undoes the registration in onCreate. The two must stay paired, since unregistering a receiver that
     * was never registered throws IllegalArgumentException.
     */
    public void onDestroy() {
        super.onDestroy();
        Objects.requireNonNull(this.getActivity()).unregisterReceiver(this.discoveryReceiver);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog builder takes the view through
        // setView.
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_bluetooth_device, null, false);
        this.deviceList = view.findViewById(R.id.vBluetoothDevicesList);
        this.progressBar = view.findViewById(R.id.vLoadingIcon);
        this.messageView = view.findViewById(R.id.vErrorMessage);
        this.messageView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // On a tap the host is told first, then discovery is cancelled and the dialog closed;
        // onDismiss then cancels discovery once more.
        this.deviceAdapter = new DeviceListAdapter(new DeviceListAdapter.DeviceClickListener() {
            public void onDeviceClick(View view, BluetoothDevice device) {
                BluetoothDeviceDialog.this.host.onDeviceSelected(device);
                BluetoothDeviceDialog.this.bluetoothAdapter.cancelDiscovery();
                BluetoothDeviceDialog.this.dismiss();
            }
        });
        this.deviceList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.deviceList.setAdapter(this.deviceAdapter);
        this.deviceList.addItemDecoration(new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(this.getActivity()));

        dialogBuilder.setView(view);
        dialogBuilder.setTitle(R.string.com_obtevia_xilnex_printer_addon_bluetooth_deviceDiscoveryTitle);
        dialogBuilder.setNegativeButton(R.string.general_cancel, null);
        // Both buttons get null listeners here. The positive one is rewired in onShow, because
        // only a click listener set directly on the shown button runs without the dialog closing
        // itself.
        dialogBuilder.setPositiveButton(R.string.dialog_display_printer_dialog_button_rescan, null);
        dialog = dialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                BluetoothDeviceDialog.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // When Bluetooth is off, the enable request is launched and startScan
                        // still runs at once. startDiscovery then returns false, so the failure
                        // message shows until the activity result or the STATE_ON broadcast starts
                        // another scan.
                        if (!BluetoothDeviceDialog.this.bluetoothStatus.isBluetoothEnabled()) {
                            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                            // 18001 is the request code for enabling Bluetooth
                            BluetoothDeviceDialog.this.startActivityForResult(intent, 18001);
                        }
                        BluetoothDeviceDialog.this.startScan();
                    }
                });
                // The first scan starts only once the dialog is shown, when the views and adapter
                // already exist.
                BluetoothDeviceDialog.this.startScan();
            }
        });
        return dialog;
    }

    public final void startScan() {
        // The list is emptied and any running discovery cancelled before the new scan starts.
        this.foundDevices.clear();
        // Notifying right after the clear removes the old rows at once, since the adapter may
        // share this list.
        this.deviceAdapter.notifyDataSetChanged();
        this.bluetoothAdapter.cancelDiscovery();
        // startDiscovery returns false when discovery can't start, for example while the adapter
        // is off; in that case the spinner is hidden and the failure text shown.
        if (this.bluetoothAdapter.startDiscovery()) {
            // The list is made visible again because a STATE_OFF broadcast hides it.
            this.deviceList.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.messageView.setVisibility(View.GONE);
            this.messageView.setText(null);
        } else {
            this.progressBar.setVisibility(View.GONE);
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(R.string.com_obtevia_xilnex_printer_addon_bluetooth_deviceDiscovery_failed);
        }

    }

    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Discovery runs on the adapter independently of this dialog, so it is cancelled on every
        // dismissal, including Cancel and a device tap.
        this.bluetoothAdapter.cancelDiscovery();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 18001) {
            // Refusing to enable Bluetooth closes the dialog.
            if (resultCode == Activity.RESULT_OK) {
                // A scan starts here on RESULT_OK. The STATE_ON broadcast also calls startScan,
                // and each call cancels the discovery that the previous one began.
                this.startScan();
            } else {
                this.dialog.dismiss();
            }
        }

    }

    /**
     * Registers for the four actions handled in discoveryReceiver; onDestroy unregisters it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.FOUND");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // Throws if the fragment is not attached to an activity; the same holds for the unregister
        // in onDestroy.
        Objects.requireNonNull(this.getActivity()).registerReceiver(this.discoveryReceiver, filter);
    }

    /**
     * Implemented by the object stored in host. onDeviceSelected gets the tapped device before the
     * dialog is dismissed.
     */
    public interface DialogHost {
        void onDeviceSelected(BluetoothDevice device);
    }
}
