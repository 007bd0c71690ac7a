/*
 * Checks CalendarFactory's conversions between solar Hijri DateValue, Gregorian MiladiDate, lunar
 * HijriDate and epoch millis, along with DateValue's leap-year rule and its rejection of
 * impossible dates.
 */
package ir.dalrario.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarFactoryTest {

    /**
     * No zero padding, so the expected strings read like "1403/1/1".
     */
    private static String solar(DateValue d) {
        return d.getYear() + "/" + d.getMonth() + "/" + d.getDay();
    }

    private static String gregorian(MiladiDate d) {
        return d.getYear() + "-" + d.getMonth() + "-" + d.getDay();
    }

    @Test
    public void solarHijriAndGregorianConvertBothWays() throws Exception {
        // The pairs span Nowruz on both sides of the leap year 1403: 2024-3-20 is 1403/1/1,
        // 2025-3-20 is 1403/12/30 because 1403 has that thirtieth day, and 1404 starts on
        // 2025-3-21. 2024-2-29 covers the Gregorian leap day.
        String[][] pairs = {
                {"2024-3-20", "1403/1/1"}, {"2025-3-20", "1403/12/30"}, {"2025-3-21", "1404/1/1"},
                {"2021-3-20", "1399/12/30"}, {"1979-2-11", "1357/11/22"}, {"2000-1-1", "1378/10/11"},
                {"2024-2-29", "1402/12/10"}};
        for (String[] pair : pairs) {
            String[] g = pair[0].split("-");
            String[] s = pair[1].split("/");
            MiladiDate miladi = new MiladiDate(Integer.parseInt(g[0]), Integer.parseInt(g[1]), Integer.parseInt(g[2]));
            DateValue value = new DateValue(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
            // Each pair is checked in both directions, so a conversion that is only right one way
            // fails.
            assertEquals(pair[1], solar(CalendarFactory.toDateValue(miladi)));
            assertEquals(pair[0], gregorian(CalendarFactory.toMiladiDate(value)));
        }
    }

    @Test
    public void leapYearsDecideTheLastDayOfEsfand() throws Exception {
        for (int year : new int[]{1395, 1399, 1403, 1408}) assertTrue(year + "", DateValue.isLeapYear(year));
        for (int year : new int[]{1400, 1402, 1404, 1407}) assertFalse(year + "", DateValue.isLeapYear(year));
        // 1403/12/30 must be accepted, since 1403 is a leap year. The bad dates are 1404/12/30
        // (1404 is not leap), day 31 in the seventh month, month 13 and day 0.
        new DateValue(1403, 12, 30);
        for (int[] bad : new int[][]{{1404, 12, 30}, {1402, 7, 31}, {1402, 13, 1}, {1402, 1, 0}}) {
            try {
                new DateValue(bad[0], bad[1], bad[2]);
                fail(bad[0] + "/" + bad[1] + "/" + bad[2]);
            } catch (InvalidDateException expected) {
                // rejected
            }
        }
    }

    @Test
    public void lunarHijriDateMovesWithTheOffset() throws Exception {
        DateValue nowruz1403 = new DateValue(1403, 1, 1);
        // With offset 0 the first day of 1403 is 1445/9/10. An offset of -10 moves it earlier, to
        // 1445/8/29.
        HijriDate hijri = CalendarFactory.toHijriDate(nowruz1403, 0);
        assertEquals("1445/9/10", hijri.getYear() + "/" + hijri.getMonth() + "/" + hijri.getDay());
        hijri = CalendarFactory.toHijriDate(nowruz1403, -10);
        assertEquals("1445/8/29", hijri.getYear() + "/" + hijri.getMonth() + "/" + hijri.getDay());
        hijri = CalendarFactory.toHijriDate(new DateValue(1378, 10, 11), 0);
        assertEquals("1420/9/24", hijri.getYear() + "/" + hijri.getMonth() + "/" + hijri.getDay());
    }

    @Test
    public void millisConvertToTheDayAndBackToItsMidnight() throws Exception {
        Calendar midnight = Calendar.getInstance();
        // clear drops the current time, so set yields local midnight of 20 March 2025, the
        // Gregorian day of 1403/12/30.
        midnight.clear();
        midnight.set(2025, Calendar.MARCH, 20);
        DateValue lastDay = new DateValue(1403, 12, 30);
        assertEquals(midnight.getTimeInMillis(), CalendarFactory.toMillis(lastDay));
        // 23 hours after midnight is still the same solar day, while 24 hours later is 1404/1/1.
        assertEquals("1403/12/30", solar(CalendarFactory.fromMillis(midnight.getTimeInMillis() + 23 * 3600_000L)));
        assertEquals("1404/1/1", solar(CalendarFactory.fromMillis(midnight.getTimeInMillis() + 24 * 3600_000L)));
        // create formats as day, month name, year.
        assertEquals("30 Esfand 1403", CalendarFactory.create(midnight.getTimeInMillis()).toString());
    }
}
