/*
 * Calendar event record with public fields, decoded from the bundled events.json asset by
 * loadEvents through AppHelper.fromJsonList. The Type constants tell which calendar the day and
 * month belong to, and the set value selects the highlight color in getEventColor. Range constants
 * bucket events for EventExtra.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ir.dalrario.base.util.ResourceUtils;
import ir.selraren.R;
import ir.selraren.cms.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class Event
{
	public class Set
	{
		public static final int GENERAL = 0;
		public static final int MILAD = 1;
		public static final int SHAHADAT = 2;
	}

	// Event Type
	public class Type
	{
		public static final int SHAMSI = 1; //1=hejri shamsi,2=hejri ghamari,3=milady
		public static final int HIJRI = 2;
		public static final int MILADI = 3;
	}

	// Event Range
	public class Range
	{
		public final static int TODAY = 0;
		public final static int TOMARROW = 1;
		public final static int LATER = 2;
	}

	public long id;
	public int type;
	public int day;
	public int month;
	/**
	 * The JSON key event_set is read into set, which getEventColor switches on.
	 */
	@SerializedName( value = "event_set" )
	public int set; //1=miladi,2=shahadat
	/**
	 * The JSON key propaganda_priority is read into priority.
	 */
	@SerializedName( value = "propaganda_priority" )
	public int priority;
	/**
	 * Kept as an int flag, as the JSON delivers it.
	 */
	public int isHoly;
	public String name;
	public String title;
	public String brief;
	public String text;

	public Event()
	{
	}

	/**
	 * Does not assign set, so events built here keep 0 (GENERAL) and get the default color.
	 */
	public Event( long id, int type, int day, int month, int priority, int is_holy, String name, String title, String brief, String text )
	{
		this.id = id;
		this.type = type;
		this.day = day;
		this.month = month;
		this.priority = priority;
		this.isHoly = is_holy;

		this.name = name;
		this.title = title;
		this.brief = brief;
		this.text = text;
	}

	public int getEventColor()
	{
		// Set 1 gets the milad color and 2 the holy color; 0 and any other value get the
		// selected-day background color.
		switch ( set )
		{
			case 1:
				return ResourceUtils.getColor( R.color.calendarDayMiladColor );
			case 2:
				return ResourceUtils.getColor( R.color.calendarDayHolyColor );
			case 0:
				return ResourceUtils.getColor( R.color.calendarBgDaySelectedColor );
		}
		return ResourceUtils.getColor( R.color.calendarBgDaySelectedColor );
	}

	public boolean hasEventName()
	{
		return !TextUtils.isEmpty( name );
	}

	public static List<Event> loadEvents()
	{
		try
		{
			String json = AppHelper.readAsset( "events.json" );
			return AppHelper.fromJsonList( json, Event.class );
		}
		catch ( Exception ex )
		{
			// Any failure, including a missing asset or bad JSON, returns an empty list without
			// logging.
			return new ArrayList<>();
		}
	}
}
