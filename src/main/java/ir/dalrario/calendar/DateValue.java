package ir.dalrario.calendar;

import ir.dalrario.core.util.NumberFormatter;

/**
 * A date of the Solar Hijri calendar: months 1 to 6 have 31 days, 7 to 11 have 30, and month 12
 * has 29, or 30 in a leap year. Leap years follow the 33-year rule with the break years that
 * keep the calendar on the astronomical new year (years 1 to 3177).
 */
public class DateValue {

    private static final String[] MONTH_NAMES = {"Farvardin", "Ordibehesht", "Khordad", "Tir",
            "Mordad", "Shahrivar", "Mehr", "Aban", "Azar", "Dey", "Bahman", "Esfand"};

    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private int year, month, day;

    /**
     * Today, in the default time zone.
     */
    public DateValue() {
        DateValue today = fromJulianDay(new MiladiDate().toJulianDay());
        this.year = today.year;
        this.month = today.month;
        this.day = today.day;
    }

    public DateValue(int year, int month, int day) throws InvalidDateException {
        if (year < 1 || year >= BREAKS[BREAKS.length - 1] || month < 1 || month > 12
                || day < 1 || day > monthLength(year, month)) {
            throw new InvalidDateException(year + "/" + month + "/" + day);
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private DateValue(int year, int month, int day, boolean checked) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getMonthName() {
        return MONTH_NAMES[month - 1];
    }

    public static boolean isLeapYear(int year) {
        return leapIndex(year) == 0;
    }

    public static int monthLength(int year, int month) {
        if (month <= 6) return 31;
        if (month <= 11) return 30;
        return isLeapYear(year) ? 30 : 29;
    }

    /**
     * Day of March (Gregorian year year + 621) on which the year begins.
     */
    private static int marchDay(int year) {
        int leapJ = -14, previous = BREAKS[0], jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            jump = BREAKS[i] - previous;
            if (year < BREAKS[i]) break;
            leapJ += jump / 33 * 8 + (jump % 33) / 4;
            previous = BREAKS[i];
        }
        int n = year - previous;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) leapJ++;
        int gregorianYear = year + 621;
        int leapG = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
        return 20 + leapJ - leapG;
    }

    /**
     * 0 for a leap year, else the number of years since the last one.
     */
    private static int leapIndex(int year) {
        int previous = BREAKS[0], jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            jump = BREAKS[i] - previous;
            if (year < BREAKS[i]) break;
            previous = BREAKS[i];
        }
        int n = year - previous;
        if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        return leap == -1 ? 4 : leap;
    }

    int toJulianDay() {
        int first = new MiladiDate(year + 621, 3, marchDay(year)).toJulianDay();
        return first + (month - 1) * 31 - month / 7 * (month - 7) + day - 1;
    }

    static DateValue fromJulianDay(int julianDay) {
        int year = MiladiDate.fromJulianDay(julianDay).getYear() - 621;
        int k = julianDay - new MiladiDate(year + 621, 3, marchDay(year)).toJulianDay();
        if (k >= 0) {
            if (k <= 185) return new DateValue(year, 1 + k / 31, k % 31 + 1, true);
            k -= 186;
        } else {
            year--;
            k += 179;
            if (isLeapYear(year)) k++;
        }
        return new DateValue(year, 7 + k / 30, k % 30 + 1, true);
    }

    /**
     * The date as day, month name and year, e.g. "12 Mordad 1403", with the digits of the
     * current locale.
     */
    @Override
    public String toString() {
        return NumberFormatter.format((Object) (day + " " + getMonthName() + " " + year));
    }
}
