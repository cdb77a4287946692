package app.print.creditnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.printing.plate.SocketCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SimpleJobsTest {

    @Test
    public void textJobPrintsItsText() throws Exception {
        String out = PrintRun.print("{\"___jt\":65648,\"bc\":\"Hello printer\"}", 32);
        assertTrue(out, out.contains("Hello printer\n\r\0"));
    }

    @Test
    public void textStyleJobPrintsCentredLinesWrappedInItsSizeAndStyle() throws Exception {
        String out = PrintRun.print("{\"___jt\":65552,\"a\":1,\"fs\":10,\"td\":3,\"tx\":\"Grand total due\"}", 8);
        // reset, centre, double width, bold on, underline on
        String head = "\u001b@\u001ba\u0001\u001d!\u0010\u001bE\u0001\u001b-\u0001";
        assertEquals(head + "Grand\n\r\0" + head + "total\n\r\0" + head + "due\n\r\0", out);
    }

    @Test
    public void flagJobFeedsItsLinesAndOneBelowOne() throws Exception {
        assertEquals("\n\n\n", PrintRun.print("{\"___jt\":65568,\"r\":3}", 32));
        assertEquals("\n", PrintRun.print("{\"___jt\":65568,\"r\":0}", 32));
    }

    @Test
    public void optionsJobPrintsItsSeparatorOrABlankLine() throws Exception {
        String out = PrintRun.print("{\"___jt\":65584,\"c\":true,\"d\":\"=\"}", 8);
        assertTrue(out, out.endsWith("\u001b-\u0000========\n\r\0"));
        out = PrintRun.print("{\"___jt\":65584,\"c\":false,\"d\":\"=\"}", 8);
        assertTrue(out, out.endsWith("\u001b-\u0000--------\n\r\0"));
    }

    @Test
    public void listJobPrintsEachEntryInOrder() throws Exception {
        String out = PrintRun.print("{\"___jt\":65600,\"js\":[{\"___jt\":65648,\"bc\":\"first\"},"
                + "{\"___jt\":65584,\"c\":true,\"d\":\"*\"},{\"___jt\":65632,\"qc\":\"last\"}]}", 6);
        int first = out.indexOf("first\n"), line = out.indexOf("******\n"), last = out.indexOf("last\n");
        assertTrue(out, first >= 0 && first < line && line < last);
    }

    @Test
    public void imageJobPrintsItsImageAsRasterScaledToThePrintableWidth() throws Exception {
        // a real PNG (default graphics mode: native graphics has no Linux Arm library)
        // 48 x 4 dots, the top two rows black for 20 dots: at 2 characters (24 dots) it halves
        Bitmap bitmap = Bitmap.createBitmap(48, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 20; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
            bitmap.setPixel(x, 1, Color.BLACK);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String out = PrintRun.print("{\"___jt\":65616,\"rd\":\""
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}", 2);
        // GS v 0, 3 bytes a row, 2 rows; then 10 dots black in the first row only
        assertTrue(out, out.endsWith("\u001ba\u0001\u001dv0\u0000\u0003\u0000\u0002\u0000\u00ff\u00c0\0\0\0\0"));
    }

    @Test
    public void queueJobPrintsItsQueueName() throws Exception {
        String out = PrintRun.print("{\"___jt\":65632,\"qc\":\"Kitchen 2\"}", 32);
        assertTrue(out, out.contains("Kitchen 2\n\r\0"));
    }

    @Test
    public void valuesJobPrintsOneRowInItsWeightsAndAlignments() throws Exception {
        String out = PrintRun.print("{\"___jt\":65664,\"vs\":\"|\",\"cc\":[\"Tea\",\"2\",\"4.50\"],"
                + "\"ca\":[0,1,2],\"cr\":[2,1,1]}", 20);
        assertTrue(out, out.endsWith("\u001b-\u0000Tea      | 2  | 4.50\n\r\0"));
    }

    @Test
    public void printerThatCannotConnectShowsPrintFailed() throws Exception {
        SocketCapture.attach().refuse();
        PrintRun.start("{\"___jt\":65648,\"bc\":\"x\"}", 32, 0);
        // after the two retries; BluetoothPrinter then adds its own "Connection fail" toast
        SocketCapture.await(() -> ShadowToast.showedToast(
                "Print failed, an error occurred. (Ex : Unable to connect to target device)"));
    }
}
