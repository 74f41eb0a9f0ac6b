/*
 * Tests two static helpers. isNewerVersion compares dot-separated parts as numbers: "1.10.0" is
 * newer than "1.9.3" because 10 > 9, though "1" sorts before "9" as text. A leading "V" is
 * accepted, and equal versions are not newer. extractNumber returns the first run of digits, or an
 * empty string when there is none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The version rule the update check (J3) rests on, and the number extraction the preview uses
 * for interval options.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInfoTest {

    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertTrue(AppInfo.isNewerVersion("1.10.0", "1.9.3"));
        assertTrue(AppInfo.isNewerVersion("1.2.0", "1.1.8"));
        assertTrue(AppInfo.isNewerVersion("V1.2.1", "1.2.0"));
        assertFalse(AppInfo.isNewerVersion("1.1.8", "1.1.8"));
        assertFalse(AppInfo.isNewerVersion("1.1.7", "1.1.8"));
        // Neither "1.2" nor "1.2.0" counts as newer than the other, so a missing part compares
        // like 0 in these cases.
        assertFalse(AppInfo.isNewerVersion("1.2", "1.2.0"));
        assertFalse(AppInfo.isNewerVersion("1.2.0", "1.2"));
    }

    @Test
    public void extractNumberTakesTheFirstDigits() {
        assertEquals("5", AppInfo.extractNumber("5MIN"));
        assertEquals("30", AppInfo.extractNumber("INTERVAL 30S"));
        // With no digits at all the result is the empty string, not null.
        assertEquals("", AppInfo.extractNumber("OFF"));
    }
}
