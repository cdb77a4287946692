/*
 * Builds a PrintJob from an Intent. The integer mode extra chooses the source: 1 reads JSON from a
 * string extra, 2 reads the UTF-8 contents behind the Intent's data URI, and any other value
 * returns null. Both paths parse with the shared Gson, whose adapter picks the concrete job class.
 */
package app.printing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.printing.model.JobTypeAdapter;
import app.printing.model.PrintJob;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PrintJobParser {

    /**
     * This is registered for PrintJob.class only. PrintJob elements inside list fields therefore
     * also pass through the adapter, while the adapter's own calls for concrete subclasses use
     * plain reflection.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(PrintJob.class, new JobTypeAdapter())
            .create();

    public static PrintJob parseJob(Context apc, Intent intent) {
        if (intent == null) {
            return null;
        }

        // A missing mode extra reads as 0, which falls to the default branch and returns null.
        final int jobSource = intent.getIntExtra("com.obtevia.xilnex.printing.extra.pdm", 0);
        switch (jobSource) {
            case 1:
                final String rawJson = intent.getStringExtra("com.obtevia.xilnex.printing.intent.extra.pd");
                return gson.fromJson(rawJson, PrintJob.class);
            case 2:
                final Uri dataUri = intent.getData();
                try (InputStream inStream = apc.getContentResolver().openInputStream(dataUri)) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    // read can return fewer bytes than the buffer holds, so only count bytes are
                    // copied; a 10000-byte stream arrives as 4096, 4096 and 1808.
                    byte[] chunk = new byte[4096];
                    int count;
                    while ((count = inStream.read(chunk)) != -1) {
                        data.write(chunk, 0, count);
                    }

                    final String json = new String(data.toByteArray(), StandardCharsets.UTF_8);
                    return gson.fromJson(json, PrintJob.class);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return null;
            default:
                return null;
        }
    }

}
