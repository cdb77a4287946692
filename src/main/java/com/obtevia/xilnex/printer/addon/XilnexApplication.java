package com.obtevia.xilnex.printer.addon;

import a.q.b_2;
import b.c.b.a.a.PrinterProfileStore;

public class XilnexApplication extends b_2 {

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before any activity starts, so it comes ahead of ManagePrinterActivity's
        // PrinterProfileStore.getInstance() calls.
        PrinterProfileStore.init(getApplicationContext());
    }

}
