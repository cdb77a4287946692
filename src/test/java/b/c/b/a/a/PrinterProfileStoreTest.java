/*
 * Checks PrinterProfileStore: that the application creates the shared instance, and that a new
 * store built on the same preferences gets back the saved profiles and the primary one. Saving a
 * profile whose address matches an existing one, ignoring case, replaces that profile instead of
 * adding another.
 */
package b.c.b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.printing.plate.model.PrinterProfile;

import com.obtevia.xilnex.printer.addon.XilnexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrinterProfileStoreTest {

    /**
     * Fixed settings for every profile so the rebuilt values can be compared: 32 characters,
     * bottom line feed 3, ISO-8859-1 and modifier grouping 1.
     */
    static PrinterProfile profile(String id, String name, String mac) {
        return new PrinterProfile(id, name, mac, 32, 1, 2, 3, "ISO-8859-1", 1);
    }

    @Test
    public void applicationStartsTheStore() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof XilnexApplication);
        // Non-null profiles from getInstance show the application has already set up the shared
        // store.
        assertNotNull(PrinterProfileStore.getInstance().getProfiles());
    }

    @Test
    public void profilesAndPrimarySurviveARebuild() {
        Context app = RuntimeEnvironment.getApplication();
        PrinterProfileStore store = new PrinterProfileStore(app);
        assertTrue(store.saveProfile(profile("a", "Kitchen", "00:11:22:33:44:55")));
        assertTrue(store.saveProfile(profile("b", "Bar", "66:77:88:99:AA:BB")));
        // "c" has the same address as "a" in lower case.
        assertTrue(store.saveProfile(profile("c", "Kitchen 2", "00:11:22:33:44:55".toLowerCase())));
        // No primary is set until the "primary_p" preference names a profile id.
        assertNull(store.getPrimaryProfile());
        // commit writes at once, so the rebuilt store sees the primary id.
        store.preferences.edit().putString("primary_p", "b").commit();

        PrinterProfileStore rebuilt = new PrinterProfileStore(app);
        // Three saves but two profiles: "c" took the place of "a".
        assertEquals(2, rebuilt.getProfiles().size());
        PrinterProfile first = rebuilt.getProfiles().get(0);
        // The replacement keeps the replaced profile's position at the front of the list.
        assertEquals("c", first.id);
        assertEquals("Kitchen 2", first.name);
        assertEquals(32, first.maxCharacter);
        assertEquals(3, first.bottomLineFeed);
        assertEquals("ISO-8859-1", first.encoding);
        assertEquals(1, first.modifierGrouping);
        assertEquals("Bar", rebuilt.getPrimaryProfile().name);
    }
}
