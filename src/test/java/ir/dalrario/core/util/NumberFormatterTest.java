/*
 * Checks NumberFormatter: locale-dependent digits in formatted output, reading Persian and
 * Arabic-Indic digits back as Latin, and validating and normalising mobile numbers.
 */
package ir.dalrario.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NumberFormatterTest {

    @Test
    public void digitsFollowTheLocaleAndReadBackAsLatin() {
        // The default locale is saved and restored in finally, so later tests in the same JVM do
        // not run under "fa".
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("fa"));
            assertEquals("۱۴۰۳", NumberFormatter.format(1403));
            // The cast selects the Object overload, which replaces only the digits and leaves
            // letters, spaces and "%" as they were.
            assertEquals("%۴۵ of ۳ MB", NumberFormatter.format((Object) "%45 of 3 MB"));
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("1403", NumberFormatter.format(1403));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("09121234567 page 2", NumberFormatter.normalizeDigits("۰۹۱۲۱۲۳۴۵۶۷ page ٢"));
    }

    @Test
    public void mobileNumbersAreCheckedAndNormalised() {
        // Accepted forms include a leading 0, a bare ten digits, +98, 0098 with spaces, and
        // Persian digits. Rejected are empty, too short, a non-9 operator digit, too long, letters
        // and another country code.
        for (String valid : new String[]{"09121234567", "9121234567", "+989121234567", "0098 912 123 4567", "۰۹۱۲۱۲۳۴۵۶۷"}) {
            assertTrue(valid, NumberFormatter.isValidMobile(valid));
        }
        for (String invalid : new String[]{"", "0912123456", "08121234567", "091212345678", "0912abc4567", "+449121234567"}) {
            assertFalse(invalid, NumberFormatter.isValidMobile(invalid));
        }
        // A 0098 input becomes +98 with separators dropped, while a local 0 form keeps its 0 and
        // turns into Latin digits.
        assertEquals("+989121234567", NumberFormatter.normalizeMobile("0098 912-123-4567", NumberFormatter.DEFAULT_DIGITS));
        assertEquals("09121234567", NumberFormatter.normalizeMobile("۰۹۱۲ ۱۲۳ ۴۵۶۷", NumberFormatter.DEFAULT_DIGITS));
    }
}
