/*
 * Edits one Bluetooth printer profile, either a new one or an existing one passed in, and saves it
 * to the shared PrinterProfileStore. launchCreate and launchEdit start the screen with intent
 * extras that onCreate reads to choose the mode and fill the form; the options menu then saves,
 * and the discard button removes a profile and closes. Picking a printer runs a chain of checks
 * (location permission, location services, Bluetooth), each of which may start a system request
 * and stop the chain, and the matching result callback resumes the flow using pendingAction. The
 * chosen device's address lands in macView, whose text saving, discarding and the test print all
 * read as the printer address.
 */
package com.obtevia.xilnex.printer.addon.bluetooth;

import b.c.b.a.a.PrinterProfileStore;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PrinterConfig;
import b.c.b.a.a.c.i.BluetoothLink;
import b.c.b.a.a.c.i.PrinterConnection;
import app.printing.plate.discovery.BluetoothDeviceDialog;
import app.printing.plate.model.PrinterProfile;
import app.util.async.Callbacks;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;
import java.util.UUID;

public class PrinterProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Key under which launchEdit stores the whole PrinterProfile parcelable.
     */
    private static final String PRINTER_PROFILE_PARAM = ".db";
    /**
     * Boolean extra telling onCreate which mode to run; when it is absent getBoolean yields false,
     * so the screen falls back to create mode.
     */
    private static final String PRINTER_EDIT_PARAM = "printerEdit";

    /**
     * Request codes for the Bluetooth enable request, the location settings screen and the
     * permission request; they must stay distinct because onActivityResult and
     * onRequestPermissionsResult dispatch on them.
     */
    private static final int REQUEST_ENABLE_BT = 18001;
    private static final int LOCATION_ENABLE = 18002;
    private static final int LOCATION_PERMISSION_ID = 18003;

    /**
     * True only when launched with launchEdit; it picks the menu, keeps the existing profile id on
     * save and selects the update or create toast texts.
     */
    public boolean editMode;
    public TextInputEditText printerNameInput;
    public TextView titleView;
    public TextView macView;
    public LinearLayout settingsLayout;
    public Switch primarySwitch;
    public TextInputEditText maxCharacterInput;
    public TextInputEditText leftPaddingInput;
    public TextInputEditText rightPaddingInput;
    public TextInputEditText bottomLineFeedInput;
    public AutoCompleteTextView encodingInput;
    public AutoCompleteTextView modifierGroupingInput;
    public MaterialButton printerButton;
    public MaterialButton discardButton;
    /**
     * Profile being edited, read from the intent; it stays null in create mode, which onCreate
     * uses to choose between filling the form from it and filling defaults.
     */
    public PrinterProfile printerProfile;
    /**
     * Used only by ensureBluetoothEnabled to check for an adapter and whether Bluetooth is on; the
     * test print builds its own connection.
     */
    public final PrinterConnection bluetoothManager= new PrinterConnection(new BluetoothLink(null));

    /**
     * Set by onClick before the checks run, so that onActivityResult knows which flow to resume
     * once Bluetooth has been turned on.
     */
    public PendingAction pendingAction;

    /*****************************************************************************
     * LIFECYCLE METHODS START
     ****************************************************************************/
    public static void launchCreate(Context context) {
        Intent intent = new Intent(context, PrinterProfileActivity.class);
        // Marks create mode explicitly; no profile extra is added, so onCreate leaves
        // printerProfile null.
        intent.putExtra(PRINTER_EDIT_PARAM, false);
        context.startActivity(intent);
    }

    public static void launchEdit(Context context, PrinterProfile profile) {
        Intent intent = new Intent(context, PrinterProfileActivity.class);
        intent.putExtra(PRINTER_PROFILE_PARAM, profile);
        // The edit flag must go with the profile, since onCreate reads the profile only when the
        // flag is true.
        intent.putExtra(PRINTER_EDIT_PARAM, true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_profile);

        LinearLayout printerLayout = findViewById(R.id.vPrinter);
        MaterialButton testPrintButton = findViewById(R.id.vTestPrint);
        MaterialButton testMaxCharacterButton = findViewById(R.id.vTestMaxCharacter);
        printerNameInput = findViewById(R.id.vPrinterName);
        titleView = findViewById(R.id.vPrinterTitle);
        macView = findViewById(R.id.vPrinterMac);
        settingsLayout = findViewById(R.id.vSettings);
        primarySwitch = findViewById(R.id.vPrimaryPrinter);
        maxCharacterInput = findViewById(R.id.vMaxCharacter);
        rightPaddingInput = findViewById(R.id.vRightPadding);
        leftPaddingInput = findViewById(R.id.vLeftPadding);
        bottomLineFeedInput = findViewById(R.id.vBottomLineFeed);
        encodingInput = findViewById(R.id.vEncoding);
        modifierGroupingInput = findViewById(R.id.vModifierGrouping);
        printerButton = findViewById(R.id.vSelectPrinter);
        discardButton = findViewById(R.id.vDiscardProfile);

        // The MAC line and discard button start hidden and are shown only once a profile supplies
        // an address; the test print button stays hidden on every path here.
        macView.setVisibility(View.GONE);
        testPrintButton.setVisibility(View.GONE);
        discardButton.setVisibility(View.GONE);

        //setup autocomplete
        String [] encodings = {"Default", "ISO-8859-1"};
        // The order of this list matters: item 0, Default, is what onCreate shows for a null
        // encoding, and save keeps only ISO-8859-1.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item, encodings);
        encodingInput.setAdapter(adapter);

        // Positions here are the stored modifierGrouping values: Default is 0, Brand 1, Item Type
        // 2, matching the mapping in onOptionsItemSelected and the index lookup in onCreate.
        String [] modifierGroupings = {"Default", "Brand", "Item Type"};
        ArrayAdapter<String> modifierGroupingAdapter = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item, modifierGroupings);
        modifierGroupingInput.setAdapter(modifierGroupingAdapter);

        // activity 'personality' params
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity stays in create mode with no profile.
        if (bundle != null) {
            editMode = bundle.getBoolean(PRINTER_EDIT_PARAM);

            if (editMode) {
                printerProfile = bundle.getParcelable(PRINTER_PROFILE_PARAM);
                // An edit launch without a profile cannot be shown, so the screen reports an error
                // and finishes; returning keeps the rest of setup from touching the missing
                // profile.
                if (printerProfile != null) {
                    printerNameInput.setText(printerProfile.name);
                    titleView.setText(printerProfile.name);
                    macView.setVisibility(View.VISIBLE);
                    macView.setText(printerProfile.mac);
                    discardButton.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, getString(R.string.activity_printer_profile_error_occured), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
        }

        if (getSupportActionBar() != null) {
            // enable the up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // All these views share this activity as listener; onClick tells them apart by view id.
        printerLayout.setOnClickListener(this);
        testMaxCharacterButton.setOnClickListener(this);
        testPrintButton.setOnClickListener(this);
        printerButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);

        // Fills the form from the stored profile, or in create mode with an empty width, zero
        // paddings and line feed, and the first entry of each list.
        if(printerProfile != null){
            maxCharacterInput.setText(String.valueOf(printerProfile.maxCharacter));
            leftPaddingInput.setText(String.valueOf(printerProfile.leftPadding));
            rightPaddingInput.setText(String.valueOf(printerProfile.rightPadding));
            bottomLineFeedInput.setText(String.valueOf(printerProfile.bottomLineFeed));
            // A null encoding shows as the adapter's first entry, Default, so saving the form
            // again keeps it null.
            encodingInput.setText(printerProfile.encoding == null ? encodingInput.getAdapter().getItem(0).toString() : printerProfile.encoding, false);
            // modifierGrouping is used as an index into the three-entry adapter, so it must be 0,
            // 1 or 2; for example 2 shows Item Type.
            modifierGroupingInput.setText(modifierGroupingInput.getAdapter().getItem(printerProfile.modifierGrouping).toString(), false);
            // The switch is on only when the store has a primary profile whose id equals this
            // profile's id; no primary means off.
            if(PrinterProfileStore.getInstance().getPrimaryProfile() == null)
                primarySwitch.setChecked(false);
            else
                primarySwitch.setChecked(PrinterProfileStore.getInstance().getPrimaryProfile().id.equals(printerProfile.id));
        }else{
            // The empty width field does not parse on save and so becomes the 32 fallback.
            maxCharacterInput.setText("");
            leftPaddingInput.setText(String.valueOf(0));
            rightPaddingInput.setText(String.valueOf(0));
            bottomLineFeedInput.setText(String.valueOf(0));
            primarySwitch.setChecked(false);
            encodingInput.setText(encodingInput.getAdapter().getItem(0).toString(), false);
            modifierGroupingInput.setText(modifierGroupingInput.getAdapter().getItem(0).toString(), false);
        }

        // Runs after the MAC view is filled so that edit mode shows the settings and create mode
        // hides them until a device is picked.
        updateSettingsVisibility();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus lead to the same save handler, which tells create and update apart by
        // editMode.
        if (!editMode) {
            // create new entry; offer insertion
            getMenuInflater().inflate(R.menu.menu_activity_printer_profile_create, menu);
        } else {
            // existing profile; offer update
            getMenuInflater().inflate(R.menu.menu_activity_printer_profile_update, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Create and update share one path: collect and normalise the form, then write the
            // primary flag and the profile while holding a lock on the store.
            case R.id.action_create:
            case R.id.action_update:

                //determine persistence result
                boolean saveResult = false;

                // No MAC means no printer was picked; saveResult stays false, so the failure toast
                // also follows this one.
                if(macView.getText().length() == 0) {
                    Toast.makeText(this, getString(R.string.printer_profile_no_printer_selected), Toast.LENGTH_SHORT).show();
                }else {
                    //use the MAC address as name if none supplied
                    String printerName = !Objects.requireNonNull(printerNameInput.getText()).toString().trim().isEmpty() ? printerNameInput.getText().toString() : macView.getText().toString();
                    String printerMac = macView.getText().toString();
                    int maxCharacter;
                    try {
                        // Text that does not parse, and widths of zero or less, fall back to 32:
                        // for example "abc", "0" and "-5" all give 32, while "48" gives 48.
                        maxCharacter = Integer.parseInt(Objects.requireNonNull(maxCharacterInput.getText()).toString());
                        if (maxCharacter <= 0)
                            maxCharacter = 32;
                    } catch (NumberFormatException e) {
                        maxCharacter = 32;
                    } catch (Throwable th) {
                        throw th;
                    }

                    int leftPadding;
                    try {
                        // The paddings and the bottom line feed fall back to 0 instead: text that
                        // does not parse or a negative value becomes 0, so "-3" gives 0 and "4"
                        // gives 4.
                        leftPadding = Integer.parseInt(Objects.requireNonNull(leftPaddingInput.getText()).toString());
                        if (leftPadding <= 0)
                            leftPadding = 0;
                    } catch (NumberFormatException e) {
                        leftPadding = 0;
                    } catch (Throwable th) {
                        throw th;
                    }

                    int rightPadding;
                    try {
                        rightPadding = Integer.parseInt(Objects.requireNonNull(rightPaddingInput.getText()).toString());
                        if (rightPadding <= 0)
                            rightPadding = 0;
                    } catch (NumberFormatException e) {
                        rightPadding = 0;
                    } catch (Throwable th) {
                        throw th;
                    }

                    int bottomLineFeed;
                    try {
                        bottomLineFeed = Integer.parseInt(Objects.requireNonNull(bottomLineFeedInput.getText()).toString());
                        if (bottomLineFeed <= 0)
                            bottomLineFeed = 0;
                    } catch (NumberFormatException e) {
                        bottomLineFeed = 0;
                    } catch (Throwable th) {
                        throw th;
                    }

                    // Only ISO-8859-1, matched case-insensitively after trimming, is stored, as
                    // the untrimmed field text; Default or any other text is stored as null.
                    String encoding = encodingInput.getText() != null && !TextUtils.isEmpty(encodingInput.getText().toString().trim()) && encodingInput.getText().toString().trim().equalsIgnoreCase("ISO-8859-1") ? encodingInput.getText().toString() : null;
                    // Maps the shown label back to its list position: Brand gives 1, Item Type
                    // gives 2, and empty or any other text gives 0.
                    int modifierGrouping = modifierGroupingInput.getText() != null && !TextUtils.isEmpty(modifierGroupingInput.getText().toString().trim()) ? (modifierGroupingInput.getText().toString().trim().equalsIgnoreCase("Brand") ? 1 : modifierGroupingInput.getText().toString().trim().equalsIgnoreCase("Item Type") ? 2 : 0) : 0;
                    // The store is a shared singleton; its preferences hold the primary printer id
                    // under the primary_p key.
                    PrinterProfileStore cache = PrinterProfileStore.getInstance();

                    // persist
                    synchronized (cache) {
                        // The lock on the store instance is the same one the discard handler
                        // takes, so the two don't interleave on its data. Edit mode reuses the
                        // existing id so the store keeps one record for it; create mode draws a
                        // fresh random UUID.
                        final PrinterProfile printerProfile = new PrinterProfile(editMode ? this.printerProfile.id : UUID.randomUUID().toString(), printerName, printerMac, maxCharacter, leftPadding, rightPadding, bottomLineFeed, encoding, modifierGrouping);
                        final boolean primaryTemp = primarySwitch.isChecked();

                        // clear the stored primary printer if this profile no longer is the primary one
                        if (cache.preferences.getString("primary_p", null) == null
                                || !printerProfile.id.equals(cache.preferences.getString("primary_p", null))
                                || primaryTemp
                                || cache.preferences.edit().remove("primary_p").commit()) {
                            // Reached unless this profile is the stored primary, the switch is now
                            // off and removing the key fails. Example: the stored primary is this
                            // id and the switch was turned off, so the fourth test removes the
                            // key; if that commit fails, nothing is saved and saveResult stays
                            // false.
                            saveResult = true;
                            // Turning the switch on first removes the old primary key and then
                            // writes this id; each commit must succeed before the next step runs.
                            if(primaryTemp){
                                saveResult = cache.preferences.edit().remove("primary_p").commit();
                                if(saveResult)
                                    saveResult = cache.preferences.edit().putString("primary_p", printerProfile.id).commit();
                            }

                            // The profile itself is saved only after the primary flag was written,
                            // so a failed flag commit leaves the stored profile unchanged.
                            if(saveResult)
                                saveResult = cache.saveProfile(printerProfile);
                        }
                    }
                }

                // Every attempt ends in a toast, worded for update or create by editMode.
                if (!saveResult) {
                    Toast.makeText(
                            this,
                            editMode ? getString(R.string.activity_printer_profile_update_fail) : getString(R.string.activity_printer_profile_create_fail),
                            Toast.LENGTH_SHORT
                    ).show();
                }else{
                    Toast.makeText(
                            this,
                            editMode ? getString(R.string.activity_printer_profile_update_success) : getString(R.string.activity_printer_profile_create_success),
                            Toast.LENGTH_SHORT
                    ).show();
                }

                // Only a successful save closes the screen; on failure the form stays open for
                // another try. Both cases report the item as handled.
                if (saveResult) {
                    // exit when profile saved

                    finish();
                    return true;
                }
                return true;
            // The up button in the action bar just closes the screen without saving.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /*****************************************************************************
     * LIFECYCLE METHODS END
     ****************************************************************************/

    /*****************************************************************************
     * UI CONTROL METHODS START
     ****************************************************************************/
    public AlertDialog showDialog(
            String title,
            String message,
            String positiveText,
            DialogInterface.OnClickListener positiveListener,
            String negativeText,
            DialogInterface.OnClickListener negativeListener,
            boolean isCancelable
    ) {
        // Builds and shows a dialog whose cancelable flag decides whether back or outside taps
        // close it; every call in this activity passes false. The dialog is returned already
        // showing.
        AlertDialog dialog = new AlertDialog
                .Builder(this)
                .setTitle(title)
                .setCancelable(isCancelable)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();

        dialog.show();

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vSelectPrinter:
            case R.id.vPrinter:
                // The action is recorded before the checks, so a check that leaves for a system
                // request can be resumed from onActivityResult.
                pendingAction = PendingAction.SELECT_PRINTER;

                // Checks run in the order permission, location, Bluetooth, and stop at the first
                // that fails, since each failing one starts its own request or dialog; the device
                // dialog opens here only when all pass at once.
                if (ensureLocationPermission() && ensureLocationEnabled() && ensureBluetoothEnabled()) {
                    new BluetoothDeviceDialog().show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.vTestMaxCharacter:
                pendingAction = PendingAction.PRINT_MAX;

                // The test print needs only Bluetooth; if it is off, the enable request is started
                // and onActivityResult runs the test once it is granted.
                if (ensureBluetoothEnabled()) {
                    testMaxCharacters();
                }
                break;
            case R.id.vDiscardProfile:
                // Removes the first stored profile whose MAC matches the shown one, ignoring case,
                // writes the shortened list back, and then closes the screen whether or not a
                // match was found.
                PrinterProfileStore cache = PrinterProfileStore.getInstance();

                synchronized (cache) {
                    for (int i = 0; i < cache.profiles.size(); i++) {
                        PrinterProfile printerProfile = cache.profiles.get(i);

                        if (printerProfile.mac.equalsIgnoreCase(macView.getText().toString())) {
                            cache.profiles.remove(i);
                            // persist receives the store's own list after the removal, and the
                            // loop stops because the indices have shifted.
                            cache.persist(cache.profiles);
                            break;
                        }
                    }
                }

                finish();
                break;
        }
    }

    public final void updateSettingsVisibility() {
        // The settings stay hidden until macView holds a non-blank address from a profile or a
        // picked device.
        if (macView.getText().toString().trim().length() == 0) {
            settingsLayout.setVisibility(View.GONE);
        } else {
            settingsLayout.setVisibility(View.VISIBLE);
        }
    }
    /*****************************************************************************
     * UI CONTROL METHODS END
     ****************************************************************************/

    /*****************************************************************************
     * BUSINESS METHODS START
     ****************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A granted Bluetooth request resumes the pending action. Selecting a printer still needs
        // permission and location; the test print needs only Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            if (pendingAction == PendingAction.SELECT_PRINTER) {
                // show printer list
                if (ensureLocationPermission() && ensureLocationEnabled()) {
                    new BluetoothDeviceDialog().show(getSupportFragmentManager(), null);
                }
            }

            if (pendingAction == PendingAction.PRINT_MAX) {
                testMaxCharacters();
            }
        }

        // The result code is not used; location is read again on return, and the device dialog
        // opens only if it is now on, and Bluetooth too.
        if (requestCode == LOCATION_ENABLE) {
            if (ensureLocationEnabled() && ensureBluetoothEnabled())
                new BluetoothDeviceDialog().show(getSupportFragmentManager(), null);
        }
    }
    /*****************************************************************************
     * BUSINESS METHODS END
     ****************************************************************************/

    /*****************************************************************************
     * DIALOG START
     ****************************************************************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request delivers no results.
        if (requestCode == LOCATION_PERMISSION_ID && grantResults.length > 0) {
            // A denial for which the system still shows a rationale offers to ask again; otherwise
            // the user is pointed to the app's settings page instead.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showDialog(
                            "",
                            getString(R.string.activity_printer_profile_location_permission_required),
                            getString(R.string.activity_printer_profile_dialog_button_grant_permission),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface p1, int p2) {
                                    p1.dismiss();
                                    // Asks for the permission again through
                                    // ensureLocationPermission, whose answer comes back to this
                                    // method.
                                    retryLocationPermission(PrinterProfileActivity.this);
                                }
                            },
                            getString(R.string.general_dismiss),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface p1, int p2) {
                                    p1.dismiss();
                                }
                            },
                            false
                    );
                } else {
                    showDialog(
                            "",
                            getString(R.string.activity_printer_profile_permission_denied),
                            getString(R.string.activity_printer_profile_dialog_button_to_setting),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface p1, int p2) {
                                    p1.dismiss();
                                    // Opens this app's details page in system settings as a new
                                    // task and closes the profile screen.
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null)
                                    );
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            },
                            getString(R.string.general_dismiss),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface p1, int p2) {
                                    p1.dismiss();
                                }
                            },
                            false
                    );
                }
            }

            // A grant goes straight to the device list once Bluetooth and location are on; in this
            // code only the select flow asks for this permission, so pendingAction is not checked
            // here.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ensureBluetoothEnabled() && ensureLocationEnabled())
                    new BluetoothDeviceDialog().show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Static helper used from the rationale dialog's listener; it re-runs the permission check,
     * which requests the permission again while it is still missing.
     */
    public static boolean retryLocationPermission(PrinterProfileActivity that) {
        return that.ensureLocationPermission();
    }

    /**
     * Every fragment attached here is cast to BluetoothDeviceDialog and given a host, and the
     * device dialogs opened above are the only fragments this code shows. Picking a device writes
     * its name to the title and its address to macView, which save, discard and the test print
     * read, and then reveals the settings.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        ((BluetoothDeviceDialog) fragment).host = new BluetoothDeviceDialog.DialogHost() {
            @Override
            public void onDeviceSelected(BluetoothDevice device) {
                titleView.setText(device.getName());
                macView.setVisibility(View.VISIBLE);
                macView.setText(device.getAddress());
                updateSettingsVisibility();
            }
        };
    }
    /*****************************************************************************
     * DIALOG END
     ****************************************************************************/

    /*****************************************************************************
     * private/public method
     ****************************************************************************/
    public final boolean ensureBluetoothEnabled() {
        // Returns true only when an adapter exists and Bluetooth is on. Without an adapter it
        // shows a toast; when Bluetooth is off it starts the system enable request, whose answer
        // arrives in onActivityResult under REQUEST_ENABLE_BT.
        if (!bluetoothManager.isAdapterAvailable()) {
            Toast.makeText(this, getString(R.string.bluetoothService_status_notSupported), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!bluetoothManager.isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            return false;
        }

        return true;
    }

    public final boolean ensureLocationPermission() {
        // When fine location is not granted it starts the request and returns false; the answer
        // arrives in onRequestPermissionsResult under LOCATION_PERMISSION_ID.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_ID);
            return false;
        }

        return true;
    }

    public final boolean ensureLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean locationEnabled = false;

        // Android 9 and later report location as a single setting; older versions count location
        // as on when either the network or the GPS provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            locationEnabled = lm.isLocationEnabled();
        else
            locationEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // When location is off, a non-cancelable dialog offers the location settings screen, whose
        // return lands in onActivityResult under LOCATION_ENABLE; dismissing ends the flow. False
        // is returned at once, before the user answers.
        if (!locationEnabled) {
            showDialog(
                    "",
                    getString(R.string.activity_printer_printer_location_service_required),
                    getString(R.string.activity_label_setting),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface p1, int p2) {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_ENABLE);
                        }
                    },
                    getString(R.string.general_dismiss),
                    null,
                    false
            );

            return false;
        }

        return true;
    }

    public final void testMaxCharacters()
    {
        // Builds its own connection just to turn the shown MAC into a device.
        PrinterConnection blueToothManager = new PrinterConnection(new BluetoothLink(null));

        String printerMac = macView.getText().toString();
        BluetoothDevice device;
        synchronized (blueToothManager) {
            device = blueToothManager.adapter.getRemoteDevice(printerMac);
        }
        // The printer gets a fixed configuration here, not the width, paddings or encoding entered
        // in the form.
        BluetoothPrinter printer = new BluetoothPrinter(
                this,
                device,
                new PrinterConfig(
                        10,
                        0,
                        0,
                        0,
                        '-',
                        ' ',
                        null,
                        0
                ),
                null
        );

        // The work waits for the callback: on success the result is cast back to BluetoothPrinter,
        // the check text is printed and five lines are fed; on error the error's message is shown
        // as a toast.
        printer.addCallback(new Callbacks.ResultListener() {
            @Override
            public void onSuccess(Callbacks result) {
                String text = getString(R.string.activity_printer_profile_rowMaxCharacter_contentCheck);
                BluetoothPrinter ptr = (BluetoothPrinter) result;

                ptr.printText(
                        text,
                        0,
                        0,
                        0
                );

                ptr.feedLines(5);
            }

            @Override
            public void onError(Throwable error) {
                Toast.makeText(PrinterProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*****************************************************************************
     * private/public method
     ****************************************************************************/

    public enum PendingAction {
        /**
         * SELECT_PRINTER resumes by opening the device list after checking permission and
         * location; PRINT_MAX resumes by running the test print.
         */
        SELECT_PRINTER,
        PRINT_MAX;
    }
}
