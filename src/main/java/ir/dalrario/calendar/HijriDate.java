package ir.dalrario.calendar;

/**
 * A lunar Hijri date of the tabular (civil) Islamic calendar: 30-year cycles with leap years
 * 2, 5, 7, 10, 13, 16, 18, 21, 24, 26 and 29, months of 30 and 29 days in turn, and a 30th day
 * of month 12 in leap years.
 */
public class HijriDate {

    /** Julian day number of 1 Muharram 1 (16 July 622, Julian calendar). */
    private static final int EPOCH = 1948440;

    private final int year, month, day;

    public HijriDate(int year, int month, int day) {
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

    int toJulianDay() {
        return toJulianDay(year, month, day);
    }

    private static int toJulianDay(int year, int month, int day) {
        return day + (int) Math.ceil(29.5 * (month - 1)) + (year - 1) * 354
                + (int) Math.floor((3 + 11 * year) / 30.0) + EPOCH - 1;
    }

    static HijriDate fromJulianDay(int julianDay) {
        int year = (int) Math.floor((30.0 * (julianDay - EPOCH) + 10646) / 10631);
        int month = Math.min(12, (int) Math.ceil((julianDay - 29 - toJulianDay(year, 1, 1)) / 29.5) + 1);
        int day = julianDay - toJulianDay(year, month, 1) + 1;
        return new HijriDate(year, month, day);
    }

    @Override
    public String toString() {
        return year + "/" + month + "/" + day;
    }
}
