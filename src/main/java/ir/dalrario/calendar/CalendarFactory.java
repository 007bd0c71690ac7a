package ir.dalrario.calendar;

import java.util.Calendar;

/**
 * Converts between Solar Hijri dates (DateValue), Gregorian dates (MiladiDate and Calendar),
 * lunar Hijri dates and times in milliseconds, through Julian day numbers. Times are read in the
 * default time zone, and a date becomes the time of its midnight.
 */
public class CalendarFactory {

    private final DateValue dateValue;

    private CalendarFactory(DateValue dateValue) {
        this.dateValue = dateValue;
    }

    public static CalendarFactory create(long millis) {
        return new CalendarFactory(fromMillis(millis));
    }

    public static CalendarFactory fromCalendar(Calendar calendar) {
        return new CalendarFactory(toDateValue(calendar));
    }

    public static DateValue toDateValue(Calendar calendar) {
        return DateValue.fromJulianDay(new MiladiDate(calendar).toJulianDay());
    }

    public static DateValue toDateValue(MiladiDate date) {
        return DateValue.fromJulianDay(date.toJulianDay());
    }

    public static MiladiDate toMiladiDate(DateValue date) {
        return MiladiDate.fromJulianDay(date.toJulianDay());
    }

    /**
     * The lunar Hijri date of the day, moved by offset days (the local sighting of the new moon
     * can differ from the tabular calendar by a day or two).
     */
    public static HijriDate toHijriDate(DateValue date, int offset) {
        return HijriDate.fromJulianDay(date.toJulianDay() + offset);
    }

    /**
     * Midnight of the date, in the default time zone.
     */
    public static Calendar convert(DateValue date) {
        MiladiDate miladi = toMiladiDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(miladi.getYear(), miladi.getMonth() - 1, miladi.getDay());
        return calendar;
    }

    public static DateValue fromMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return toDateValue(calendar);
    }

    public static long toMillis(DateValue date) {
        return convert(date).getTimeInMillis();
    }

    @Override
    public String toString() {
        return dateValue.toString();
    }
}
