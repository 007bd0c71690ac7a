/*
 * Holds a Gregorian year, month and day and converts them to and from a Julian day number, the day
 * count the calendar conversions pass through.
 */
package ir.dalrario.calendar;

import java.util.Calendar;

/**
 * A Gregorian date; months run from 1 to 12.
 */
public class MiladiDate {

    private final int year, month, day;

    /**
     * Today, in the default time zone.
     */
    public MiladiDate() {
        this(Calendar.getInstance());
    }

    MiladiDate(Calendar calendar) {
        // Calendar.MONTH counts from 0, hence the added 1.
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public MiladiDate(int year, int month, int day) {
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

    public int getDay() {
        return day;
    }

    /**
     * The Julian day number of this date.
     */
    int toJulianDay() {
        // a is 1 for January and February, so the year counts from March and any leap day falls at
        // its end; e.g. 2000-1-1 gives a=1, y=6799, m=10 and day number 2451545.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    static MiladiDate fromJulianDay(int julianDay) {
        // The inverse: b counts 400-year cycles, d four-year cycles within them, and m months from
        // March; m/10 is 1 for January and February, which moves them into the next year.
        int a = julianDay + 32044;
        int b = (4 * a + 3) / 146097;
        int c = a - 146097 * b / 4;
        int d = (4 * c + 3) / 1461;
        int e = c - 1461 * d / 4;
        int m = (5 * e + 2) / 153;
        return new MiladiDate(100 * b + d - 4800 + m / 10, m + 3 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1);
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
