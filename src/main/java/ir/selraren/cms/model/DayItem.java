/*
 * Holds the state of one calendar day cell: the Persian DateValue, day-number strings for three
 * calendars, and independent flags for events, holidays and today. It is a plain holder, so
 * nothing here derives one field from another. Getter and setter names do not always match:
 * getGregorianDay reads the field written by setDayMiladi, and getPersianDay and getHijriDay pair
 * with setPersianDay and setHijriDay.
 */
package ir.selraren.cms.model;

import ir.dalrario.calendar.DateValue;

public class DayItem
{
	private DateValue persianDate;
	private String dayPersian;
	private String dayHijri;
	private String dayMiladi;
	/**
	 * Stored separately from isHoliday; no code here keeps the two in step.
	 */
	private boolean hasHolidayEvent;
	private boolean hasEvent;
	private boolean isToday;
	private boolean isHoliday;

	public DateValue getPersianDate()
	{
		return persianDate;
	}

	public void setPersianDate( DateValue persianDate )
	{
		this.persianDate = persianDate;
	}

	public String getPersianDay()
	{
		return dayPersian;
	}

	public void setPersianDay( String day )
	{
		this.dayPersian = day;
	}

	public String getHijriDay()
	{
		return dayHijri;
	}

	public void setHijriDay( String day )
	{
		this.dayHijri = day;
	}

	public String getGregorianDay()
	{
		return dayMiladi;
	}

	/**
	 * Counterpart of getGregorianDay; both use the dayMiladi field.
	 */
	public void setDayMiladi( String day )
	{
		this.dayMiladi = day;
	}

	public boolean hasHolidayEvent()
	{
		return hasHolidayEvent;
	}

	public void setHasHolidayEvent( boolean hasHolidayEvent )
	{
		this.hasHolidayEvent = hasHolidayEvent;
	}

	public boolean hasEvent()
	{
		return hasEvent;
	}

	public void setHasEvent( boolean hasEvent )
	{
		this.hasEvent = hasEvent;
	}

	public boolean isToday()
	{
		return isToday;
	}

	/**
	 * Pairs with isToday.
	 */
	public void setToday( boolean today )
	{
		isToday = today;
	}

	public boolean isHoliday()
	{
		return isHoliday;
	}

	public void setHoliday( boolean holiday )
	{
		isHoliday = holiday;
	}
}
