/*
 * Lists saved printer profiles in a vertical RecyclerView with dividers, loading them from
 * PrinterProfileStore on creation and again on each resume, so changes made while another activity
 * was in front appear on return. Tapping a profile opens it for editing, the add entry opens it
 * for creating, and the action bar's up arrow finishes the activity.
 */
package com.obtevia.xilnex.printer.addon.bluetooth;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.c.b.a.a.PrinterProfileStore;
import app.printing.plate.list.PrinterListAdapter;
import app.printing.plate.model.PrinterProfile;

public class ManagePrinterActivity extends AppCompatActivity {

    public PrinterListAdapter printerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_printer);


        RecyclerView printerList = findViewById(R.id.vPrinterList);

        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        printerAdapter = new PrinterListAdapter(new PrinterListAdapter.PrinterListListener() {
            @Override
            public void onPrinterClick(View view, PrinterProfile printerProfile) {
                PrinterProfileActivity.launchEdit(ManagePrinterActivity.this, printerProfile);
            }
            @Override
            public void onAddClick(View view) {
                PrinterProfileActivity.launchCreate(ManagePrinterActivity.this);
            }
        }, true);
        printerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        printerList.setAdapter(printerAdapter);

        printerList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // getInstance depends on PrinterProfileStore.init having run earlier in
        // XilnexApplication.onCreate.
        PrinterProfileStore printerProfileStore = PrinterProfileStore.getInstance();

        printerAdapter.setPrinters(printerProfileStore.getProfiles());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        PrinterProfileStore printerProfileStore = PrinterProfileStore.getInstance();

        // Runs after onCreate too, so on first display the profiles are loaded twice.
        printerAdapter.setPrinters(printerProfileStore.getProfiles());
    }
}
