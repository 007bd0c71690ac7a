/*
 * Checks AppHelper's text for file sizes and elapsed times, its order-blind list comparison, and
 * how it keeps a device id. Each test sets its inputs directly and compares them with fixed
 * expected strings or values.
 */
package ir.selraren.cms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    @Test
    public void fileSizesAreWholeKilobytesUnderAMegabyteThenOneDecimal() {
        // 2047 bytes is 1.999 KB, yet 1 is expected, so the kilobyte count is truncated, not
        // rounded.
        assertEquals("1 KB", AppHelper.formatFileSize(2047));
        // 1572864 is 1.5 × 1048576, shown with one decimal in MB.
        assertEquals("1.5 MB", AppHelper.formatFileSize(1572864));
        assertEquals("2.0 GB", AppHelper.formatFileSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void timeAgoCountsSecondsMinutesThenOneHour() {
        long now = System.currentTimeMillis() / 1000;
        // A time 60 s in the future is still expected to read as a few seconds ago.
        assertEquals("a few seconds ago", AppHelper.timeAgo(now + 60));
        assertEquals("30 seconds ago", AppHelper.timeAgo(now - 30));
        assertEquals("10 minutes ago", AppHelper.timeAgo(now - 600));
        // 7000 s is about 1.94 hours, yet 1 is expected, so hours are truncated; the text keeps
        // the plural word.
        assertEquals("1 hours ago", AppHelper.timeAgo(now - 7000));
    }

    @Test
    public void listsAreEqualWhateverTheOrderAndNullOnlyEqualsNull() {
        assertTrue(AppHelper.areListsEqual(Arrays.asList("a", "b"), Arrays.asList("b", "a")));
        assertFalse(AppHelper.areListsEqual(Arrays.asList("a", "b"), Arrays.asList("a", "c")));
        assertFalse(AppHelper.areListsEqual(Arrays.asList("a"), null));
        assertTrue(AppHelper.areListsEqual(null, null));
    }

    @Test
    public void theFirstDeviceIdIsStoredAndKept() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", AppHelper.getDeviceId());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "c3d4");
        // After ANDROID_ID changes to c3d4, the first value a1b2 still comes back, so the id is
        // stored on the first call and reused.
        assertEquals("a1b2", AppHelper.getDeviceId());
    }
}
