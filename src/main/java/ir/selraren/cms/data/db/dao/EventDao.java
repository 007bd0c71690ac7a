/*
 * Looks up calendar events by date, with abstract queries for single events, per-day lists and
 * counts, and a priority query that takes a date expressed in several calendars. The two concrete
 * methods convert a date with CalendarFactory, applying the Hijri offset read from AppPreferences,
 * and pass the results to that priority query. getMultiDayPriorityEvents covers three consecutive
 * days, narrowing the allowed priorities day by day, and concatenates the results in day order.
 */
package ir.selraren.cms.data.db.dao;

import ir.dalrario.calendar.CalendarFactory;
import ir.dalrario.calendar.DateValue;
import ir.dalrario.calendar.HijriDate;
import ir.dalrario.calendar.MiladiDate;
import ir.selraren.cms.model.Event;
import ir.selraren.cms.model.EventExtra;
import ir.selraren.cms.storage.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class EventDao {

    public abstract void insertEvent(Event event);

    public abstract void insertEvent(List<Event> events);

    public abstract Event getEvent(long eventId);

    public abstract List<Event> getEvent(int year, int month, int day);

    public abstract int getEventCount(int year, int month, int day);

    public abstract Event getHolyEvent(int year, int month, int day);

    public abstract int getHolyEventCount(int year, int month, int day);

    public abstract List<EventExtra> getPriorityEvents(int miladiyear, int miladimonth, int hijriyear, int hijrimonth, int miladiday, int miladiday1, int[] priority, int dayOffset, long dateValue);

    /**
     * Advances the caller's Calendar by two days as a side effect, so a caller that still needs
     * the start date must pass a copy. For a start day D the queries run for D with priorities {1,
     * 2, 3} and offset 0, D+1 with {1, 2} and offset 1, and D+2 with {1} and offset 2.
     */
    public List<EventExtra> getMultiDayPriorityEvents(Calendar calendar) {
        List<EventExtra> events = new ArrayList<>();

        // Read once and used for all three days.
        int offset = AppPreferences.getHijriOffset();

        // The first day
        DateValue dateValue = CalendarFactory.toDateValue(calendar);
        HijriDate hijriDate = CalendarFactory.toHijriDate(dateValue, offset);
        // A null Hijri conversion sends 0 for both Hijri-derived arguments instead of throwing.
        int mYear = hijriDate == null ? 0 : hijriDate.getDay();
        int mMonth = hijriDate == null ? 0 : hijriDate.getMonth();
        MiladiDate miladiDate = CalendarFactory.toMiladiDate(dateValue);
        // The Calendar's current instant in epoch milliseconds goes in as the last argument.
        List<EventExtra> _events = getPriorityEvents(dateValue.getYear(), dateValue.getMonth(), mYear, mMonth, miladiDate.getDay(), miladiDate.getMonth(), new int[]{1, 2, 3}, 0, calendar.getTimeInMillis());
        // A null or empty result adds nothing; otherwise this day's events are appended after the
        // earlier days'.
        if (_events != null && _events.size() > 0) events.addAll(_events);

        // The second day
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Recomputed from the advanced Calendar, so these values describe the following day.
        dateValue = CalendarFactory.toDateValue(calendar);
        hijriDate = CalendarFactory.toHijriDate(dateValue, offset);
        mYear = hijriDate == null ? 0 : hijriDate.getDay();
        mMonth = hijriDate == null ? 0 : hijriDate.getMonth();
        miladiDate = CalendarFactory.toMiladiDate(dateValue);
        _events = getPriorityEvents(dateValue.getYear(), dateValue.getMonth(), mYear, mMonth, miladiDate.getDay(), miladiDate.getMonth(), new int[]{1, 2}, 1, calendar.getTimeInMillis());
        if (_events != null && _events.size() > 0) events.addAll(_events);

        // The third day
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        dateValue = CalendarFactory.toDateValue(calendar);
        hijriDate = CalendarFactory.toHijriDate(dateValue, offset);
        mYear = hijriDate == null ? 0 : hijriDate.getDay();
        mMonth = hijriDate == null ? 0 : hijriDate.getMonth();
        miladiDate = CalendarFactory.toMiladiDate(dateValue);
        _events = getPriorityEvents(dateValue.getYear(), dateValue.getMonth(), mYear, mMonth, miladiDate.getDay(), miladiDate.getMonth(), new int[]{1}, 2, calendar.getTimeInMillis());
        if (_events != null && _events.size() > 0) events.addAll(_events);

        return events;
    }

    /**
     * Single-day form: the same conversion as the first day of getMultiDayPriorityEvents with
     * priorities {1, 2, 3} and offset 0, but it passes 0L where that method passes the Calendar's
     * time.
     */
    public List<EventExtra> getPriorityEvents(DateValue dateValue) {
        int offset = AppPreferences.getHijriOffset();
        HijriDate hijriDate = CalendarFactory.toHijriDate(dateValue, offset);
        int mYear = hijriDate == null ? 0 : hijriDate.getDay();
        int mMonth = hijriDate == null ? 0 : hijriDate.getMonth();
        MiladiDate miladiDate = CalendarFactory.toMiladiDate(dateValue);
        return getPriorityEvents(dateValue.getYear(), dateValue.getMonth(), mYear, mMonth, miladiDate.getDay(), miladiDate.getMonth(), new int[]{1, 2, 3}, 0, 0L);
    }

}
