/*
 * Checks that the printer management screen lists the stored profiles in store order, marks the
 * primary one, ends with an add row, and opens the profile screen in create or edit mode. It also
 * checks that returning to the screen reloads the list and that the home menu item closes it. The
 * store is reset first through freshStore so profiles from other tests do not show.
 */
package com.obtevia.xilnex.printer.addon.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.printing.plate.model.PrinterProfile;
import b.c.b.a.a.PrinterProfileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ManagePrinterActivityTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsProfilesWithPrimaryThenAddRowAndOpensThem() {
        PrinterProfileStore store = PrinterProfileActivityTest.freshStore();
        store.saveProfile(PrinterProfileActivityTest.profile("a", "Kitchen", "00:11:22:33:44:55"));
        store.saveProfile(PrinterProfileActivityTest.profile("b", "Bar", "66:77:88:99:AA:BB"));
        store.preferences.edit().putString("primary_p", "b").commit();

        ActivityController<ManagePrinterActivity> controller = Robolectric.buildActivity(ManagePrinterActivity.class).setup();
        ManagePrinterActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.vPrinterList);
        // Two profile rows plus the trailing add row.
        assertEquals(3, list.getChildCount());
        assertEquals("Kitchen", text(list.getChildAt(0), R.id.vPrinterName));
        // A non-primary row shows an empty primary label.
        assertEquals("", text(list.getChildAt(0), R.id.vPrimaryPrinter));
        assertEquals("Bar", text(list.getChildAt(1), R.id.vPrinterName));
        assertEquals("Primary Printer", text(list.getChildAt(1), R.id.vPrimaryPrinter));
        assertEquals("Add Printer Profile", text(list.getChildAt(2), R.id.vAddPrinterProfile));

        list.getChildAt(2).performClick();
        // The add row starts the profile screen with printerEdit false; the default of true makes
        // an absent extra fail the check.
        assertFalse(shadowOf(screen).getNextStartedActivity().getBooleanExtra("printerEdit", true));
        list.getChildAt(1).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("printerEdit", false));
        // A profile row opens edit mode with that profile passed as a Parcelable under ".db".
        assertEquals("b", edit.<PrinterProfile>getParcelableExtra(".db").id);

        store.saveProfile(PrinterProfileActivityTest.profile("c", "Till", "CC:77:88:99:AA:BB"));
        // Pausing and resuming reloads the list, so the profile saved meanwhile becomes the third
        // row and moves the add row down.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Till", text(list.getChildAt(2), R.id.vPrinterName));

        // The home menu item closes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
