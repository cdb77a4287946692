/*
 * Application subclass that calls PrinterProfileStore.init with the application context at process
 * start, before any activity's onCreate.
 */
package com.obtevia.xilnex.printer.addon;

import androidx.multidex.MultiDexApplication;
import b.c.b.a.a.PrinterProfileStore;

public class XilnexApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        PrinterProfileStore.init(getApplicationContext());
    }

}
