/*
 * Event extended with a range bucket and a date, for listing events by when they fall;
 * getRangeTitle turns the bucket into a heading.
 */
package ir.selraren.cms.model;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;

public class EventExtra extends Event
{
	public int range;
	public long date;

	public EventExtra( long id, int type, int day, int month, int priority, int is_holy, String name, String title, String brief, String text, int outRange, long outDate )
	{
		super( id, type, day, month, priority, is_holy, name, title, brief, text );
		this.range = outRange;
		this.date = outDate;
	}

	public String getRangeTitle()
	{
		// TOMARROW and LATER get headings. TODAY (0) and any unknown value return an empty string,
		// so no heading shows.
		switch ( range )
		{
			case Event.Range.TOMARROW:
				return ContextProvider.getString( R.string.event_range_title_tomarrow );
			case Event.Range.LATER:
				return ContextProvider.getString( R.string.event_range_title_later );
		}
		return "";
	}
}
