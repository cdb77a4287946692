/*
 * Checks that PrintJobParser.parseJob reads a print job from an Intent, either from inline JSON or
 * from a content URI, and builds the matching typed job. The mode extra picks the source: 1 takes
 * the JSON string extra, 2 opens the Intent's data URI through the ContentResolver. The tests also
 * cover what happens with an unknown job type and with no mode.
 */
package app.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import app.printing.model.ListJob;
import app.printing.model.PrintJob;
import app.printing.model.ReportJob;
import app.printing.model.TextStyleJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintJobParserTest {
    /**
     * Extra keys: PDM holds the mode number and PD holds the inline JSON.
     */
    static final String PDM = "com.obtevia.xilnex.printing.extra.pdm";
    static final String PD = "com.obtevia.xilnex.printing.intent.extra.pd";
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Mode 1 means the job JSON is carried in the PD extra.
     */
    static Intent inline(String json) {
        return new Intent().putExtra(PDM, 1).putExtra(PD, json);
    }

    @Test
    public void inlineReportJobFillsNestedJobsAndBillingFields() {
        String json = "{\"___jt\":327696,\"___juid\":\"job-1\","
                + "\"f\":[{\"___jt\":65600,\"js\":[{\"___jt\":65552}]}],"
                + "\"ci\":{\"on\":\"Main Office\",\"oa1\":\"1 High St\"},"
                + "\"sr\":{\"sid\":\"INV-9\",\"rim\":[{\"in\":\"Tea\",\"q\":2.0},{\"in\":\"Cake\",\"up\":4.5}],\"gtt\":13.5}}";
        // Nested "f" and "js" arrays become typed child jobs, and "ci" and "sr" fill the office
        // and source sections.
        ReportJob job = (ReportJob) PrintJobParser.parseJob(context, inline(json));
        assertEquals("job-1", job.jobId);
        assertTrue(job.items.get(0) instanceof ListJob);
        assertTrue(((ListJob) job.items.get(0)).entries.get(0) instanceof TextStyleJob);
        assertEquals("Main Office", job.info.officeName);
        assertEquals("1 High St", job.info.officeAddressLine1);
        assertEquals("INV-9", job.source.invoiceId);
        assertEquals("Tea", job.source.recordItems.get(0).itemName);
        // Fields missing from a record item leave it unset, so each item is checked only for the
        // fields it supplies.
        assertEquals(2.0, job.source.recordItems.get(0).quantity, 0);
        assertEquals(4.5, job.source.recordItems.get(1).unitPrice, 0);
        assertEquals(13.5, job.source.grandTotal, 0);
    }

    @Test
    public void contentUriJobIsRead() {
        Uri uri = Uri.parse("content://test.jobs/job1");
        shadowOf(context.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("{\"___jt\":65552}".getBytes(StandardCharsets.UTF_8)));
        // Mode 2 reads the job from the data URI; Robolectric's ContentResolver shadow returns the
        // registered bytes.
        PrintJob job = PrintJobParser.parseJob(context, new Intent().putExtra(PDM, 2).setData(uri));
        assertTrue(job instanceof TextStyleJob);
    }

    @Test
    public void unknownTypeThrowsAndMissingModeGivesNull() {
        // A job type number the parser does not know throws instead of returning null.
        assertThrows(UnsupportedOperationException.class,
                () -> PrintJobParser.parseJob(context, inline("{\"___jt\":7}")));
        // With no mode extra the result is null, even though valid JSON is in PD.
        assertNull(PrintJobParser.parseJob(context, new Intent().putExtra(PD, "{\"___jt\":65552}")));
    }
}
