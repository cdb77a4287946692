/*
 * Start screen: on creation it asks for external-storage read and write permissions not yet
 * granted, then shows the layout with a fixed version label, hides the test-print button and opens
 * ManagePrinterActivity when the settings view is clicked. Lifecycle calls are logged under the
 * class tag.
 */
package com.obtevia.xilnex.printer.addon.bluetooth;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    private final static String TAG = "wb_HomeActivity";

    public MaterialButton testPrintButton;

    @Override
    public void finish() {
        Log.d(TAG, "finish() called");
        super.finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

        // Collects only the storage permissions not already granted, so the request below never
        // asks again for one the app holds.
        List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Skips the dialog when nothing is missing; the request is asynchronous, so the layout
        // below is set up without waiting for the user's answer.
        if(permissions.size() > 0){
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 18001);
        }

        setContentView(R.layout.activity_home);

        TextView version = findViewById(R.id.vVersion);
        testPrintButton = findViewById(R.id.vTestPrint);

        // Hidden from the start; this class never makes it visible again, though the field is
        // public.
        testPrintButton.setVisibility(View.GONE);

        // The shown version comes from this literal, not from the package metadata.
        version.setText(String.format("Version: %s", "1.9.1"));

        findViewById(R.id.vSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the printer list on top of this screen, which stays in the back stack.
                startActivity(new Intent(HomeActivity.this, ManagePrinterActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() called");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
