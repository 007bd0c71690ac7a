package ir.dalrario.core.util;

import android.text.TextUtils;

import java.text.DecimalFormatSymbols;

/**
 * Writes numbers with the digits of the current locale, reads them back in Latin digits, and
 * checks and normalises Iranian mobile numbers.
 */
public class NumberFormatter {

    /** Latin digits, the ones the server takes. */
    public static final String DEFAULT_DIGITS = "0123456789";

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String format(long number) {
        return format((Object) number);
    }

    /**
     * The text of the value with each digit in the current locale's digits (Persian digits under
     * a Persian locale); other characters stay.
     */
    public static String format(Object value) {
        char zero = DecimalFormatSymbols.getInstance().getZeroDigit();
        return toDigits(String.valueOf(value), zero);
    }

    /**
     * The text with every decimal digit, of any script, as a Latin digit.
     */
    public static String normalizeDigits(String text) {
        return toDigits(text, '0');
    }

    private static String toDigits(String text, char zero) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int digit = Character.isDigit(c) ? Character.digit(c, 10) : -1;
            builder.append(digit >= 0 ? (char) (zero + digit) : c);
        }
        return builder.toString();
    }

    /**
     * The number with its digits taken from the given digit set, without spaces, dashes or
     * brackets, and with a leading "0098" written as "+98".
     */
    public static String normalizeMobile(String mobile, String digits) {
        StringBuilder builder = new StringBuilder();
        for (char c : normalizeDigits(mobile).toCharArray()) {
            if (c >= '0' && c <= '9') {
                builder.append(digits.charAt(c - '0'));
            } else if (c == '+') {
                builder.append(c);
            }
        }
        String result = builder.toString();
        String zeroZero = "" + digits.charAt(0) + digits.charAt(0);
        return result.startsWith(zeroZero) ? "+" + result.substring(2) : result;
    }

    /**
     * An Iranian mobile number: 9 and nine digits, after an optional "0", "+98" or "0098".
     */
    public static boolean isValidMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || !mobile.trim().matches("[+\\p{Nd}\\s()-]+")) {
            return false;
        }
        return normalizeMobile(mobile, DEFAULT_DIGITS).matches("(\\+98|0)?9\\d{9}");
    }
}
