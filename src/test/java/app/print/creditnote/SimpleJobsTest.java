package app.print.creditnote;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleJobsTest {

    @Test
    public void textJobPrintsItsText() throws Exception {
        String out = PrintRun.print("{\"___jt\":65648,\"bc\":\"Hello printer\"}", 32);
        assertTrue(out, out.contains("Hello printer\n\r\0"));
    }
}
