/*
 * Launches the app's home screen from the package's launch intent and checks the version label,
 * the hidden test-print button, the storage permission request and the settings button.
 * READ_EXTERNAL_STORAGE is granted beforehand so that only the missing write permission should be
 * requested.
 */
package com.obtevia.xilnex.printer.addon.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherShowsVersionAsksMissingStorageAndOpensSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting read access here means only WRITE_EXTERNAL_STORAGE should be requested later.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals("Version: 1.9.1", ((TextView) home.findViewById(R.id.vVersion)).getText().toString());
        // The test-print button starts hidden.
        assertEquals(View.GONE, home.testPrintButton.getVisibility());
        // The request holds only the permission that was not granted.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // The settings button opens the printer management screen.
        home.findViewById(R.id.vSetting).performClick();
        assertEquals(ManagePrinterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
