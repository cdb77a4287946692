/*
 * Drives the app through Robolectric as a check read by eye. Each test builds an activity from an
 * intent, runs the main looper, prints every visible text and saves a picture of the window. The
 * lobby test also stands in for the calling app and for the printer, whose socket bytes escPos
 * turns into readable commands. Nothing is asserted.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.printing.plate.SocketCapture;
import app.printing.plate.model.PrinterProfile;
import b.c.b.a.a.PrinterProfileStore;
import com.obtevia.xilnex.printer.addon.bluetooth.PrintingLobby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app in its host the way Android would: Robolectric creates the application and
 * launches the activity that the manifest names for MAIN/LAUNCHER. Prints the texts the screen
 * shows and writes a PNG of it, with text drawn under -Drobolectric.graphicsMode=NATIVE. Left out
 * of `mvn -B test`; run with `mvn -B test -Dtest=AppStart -Drobolectric.graphicsMode=NATIVE`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void launcher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // If the manifest names no launcher, this intent is null and show fails.
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), "launcher");
    }

    /**
     * The point-of-sale app's part: saves a primary profile for Robolectric's Bluetooth device and
     * starts PrintingLobby with the job file inline (pdm 1) or as a content URI (pdm 2). Prints the
     * lobby's screens and toasts and what reached the printer's socket.
     * `mvn -B test -Dtest=AppStart#lobby -Djob=examples/receipt.json [-Dpdm=2]`
     */
    @Test
    public void lobby() throws Exception {
        byte[] job = Files.readAllBytes(Paths.get(System.getProperty("job", "examples/receipt.json")));
        int pdm = Integer.getInteger("pdm", 1);
        Context app = RuntimeEnvironment.getApplication();
        SocketCapture capture = SocketCapture.attach();
        PrinterProfileStore.getInstance().saveProfile(new PrinterProfile("1", "Counter", SocketCapture.MAC, 32, 0, 0, 3, "ISO-8859-1", 0));
        // commit writes synchronously, unlike apply, so the lobby created below already reads the
        // primary profile id.
        PrinterProfileStore.getInstance().preferences.edit().putString("primary_p", "1").commit();
        Intent intent = new Intent(app, PrintingLobby.class).putExtra("com.obtevia.xilnex.printing.extra.pdm", pdm);
        // pdm 2 passes the job as data behind a content URI, whose stream the shadow resolver
        // serves. Any other value sends the JSON inline as a string extra.
        if (pdm == 2) {
            intent.setData(Uri.parse("content://pos.jobs/job"));
            shadowOf(app.getContentResolver()).registerInputStream(intent.getData(), new ByteArrayInputStream(job));
        } else {
            intent.putExtra("com.obtevia.xilnex.printing.intent.extra.pd", new String(job, StandardCharsets.UTF_8));
        }
        shadowOf(capture.socket).blockConnect(); // so the first screen is the one before connecting
        PrintingLobby lobby = (PrintingLobby) show(intent, "lobby");
        shadowOf(capture.socket).unblockConnect();
        // Connecting happens off the main thread, so the test polls for it instead of idling the
        // looper.
        SocketCapture.await(() -> lobby.printer.isConnected());
        System.out.println("Then:");
        printTexts(lobby.getWindow().getDecorView());
        // Advances the main looper's clock by three seconds and runs the delayed tasks due in that
        // time, so a delayed close of the lobby shows below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Closed after 3 s: " + lobby.isFinishing() + "; content URIs deleted: "
                + shadowOf(app.getContentResolver()).getDeletedUris());
        System.out.println("Toasts: " + ShadowToast.shownToastCount() + ", the last: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Printer socket (" + capture.received().length + " bytes; a text line ends LF CR NUL):");
        System.out.println(escPos(capture.received()));
    }

    /** The socket's bytes as text, with the ESC/POS commands in brackets, lone line feeds as [FEED]. */
    static String escPos(byte[] b) {
        // Walks the bytes once. Each recognised command skips its own argument bytes by advancing
        // i, and the loop's i++ then steps past the last one.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // c is the byte as 0 to 255. n is the byte two ahead, the single argument of these ESC
            // and GS commands, or 0 near the end.
            int c = b[i] & 0xff, n = i + 2 < b.length ? b[i + 2] & 0xff : 0;
            String op = (c == 0x1b || c == 0x1d) && i + 1 < b.length ? (c == 0x1b ? "ESC " : "GS ") + (char) b[i + 1] : "";
            switch (op) {
                case "ESC @": out.append("[RESET]"); i += 1; break;
                // Example: 1B 61 01 gives [ALIGN CENTER], and i += 2 plus the loop's step covers
                // all three bytes; any value other than 0 or 1 reads as right.
                case "ESC a": out.append(n == 0 ? "[ALIGN LEFT]" : n == 1 ? "[ALIGN CENTER]" : "[ALIGN RIGHT]"); i += 2; break;
                case "GS !": out.append(String.format("[SIZE 0x%02X]", n)); i += 2; break;
                case "ESC E": out.append(n == 1 ? "[BOLD ON]" : "[BOLD OFF]"); i += 2; break;
                case "ESC -": out.append(n == 1 ? "[UNDERLINE ON]" : "[UNDERLINE OFF]"); i += 2; break;
                case "GS v": // GS v 0 m, then bytes a row and rows, each low byte first
                    // The header GS v 0 m xL xH yL yH is eight bytes. With 3 bytes a row and 2
                    // rows this prints [IMAGE 24x2 dots] and skips the 8 header and 6 data bytes.
                    int rowBytes = (b[i + 4] & 0xff) | (b[i + 5] & 0xff) << 8, rows = (b[i + 6] & 0xff) | (b[i + 7] & 0xff) << 8;
                    out.append("[IMAGE " + rowBytes * 8 + "x" + rows + " dots]");
                    i += 7 + rowBytes * rows;
                    break;
                default:
                    // A text line ends LF CR NUL and becomes one newline. An unrecognised ESC or
                    // GS pair also lands here, as [0x1B] or [0x1D] followed by its next byte as
                    // text.
                    if (c == '\n' && i + 2 < b.length && b[i + 1] == '\r' && b[i + 2] == 0) {
                        out.append('\n');
                        i += 2;
                    } else if (c == '\n') {
                        out.append("[FEED]\n");
                    } else {
                        out.append(c < 0x20 ? String.format("[0x%02X]", c) : String.valueOf((char) c));
                    }
            }
        }
        return out.toString();
    }

    /** Starts the activity that the intent names, prints its visible texts and writes target/NAME.png. */
    public static Activity show(Intent intent, String name) throws Exception {
        // The intent must name a component, and that class must be an Activity, or asSubclass
        // throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs everything already posted to the main thread, so the captured screen includes those
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + type.getName() + ":");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        return activity;
    }

    static void printTexts(View view) {
        // Goes depth first through the view tree. Only TextViews that are shown, meaning visible
        // along with all their parents, and not empty are printed; Buttons count as TextViews.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
