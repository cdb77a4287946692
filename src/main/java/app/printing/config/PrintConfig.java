/*
 * Builds a configuration from a Context, and PrintModule creates one as its default entry; reading
 * PrintJobParser.gson forces the shared Gson to be built.
 */
package app.printing.config;

import android.content.Context;

import com.google.gson.Gson;

import app.printing.PrintJobParser;

public class PrintConfig {

    public PrintConfig(Context context) {
        final Context apc = context.getApplicationContext();
        final Gson gson = PrintJobParser.gson;
    }

}
