/*
 * Builds the current filter selection: one filter id and a map from subfilter id to chosen item
 * id, kept in insertion order by LinkedHashMap. Choosing options under a different filter discards
 * the old options first, and an item id of 0 removes that subfilter. toJson hands the whole object
 * to FilterRequestSerializer.
 */
package ir.selraren.cms.model;

import com.google.gson.GsonBuilder;

import ir.selraren.cms.data.web.FilterRequestSerializer;

import java.util.LinkedHashMap;

public class FilterRequest
{
	private long filterId;
	private LinkedHashMap<Long, Long> subfilters;

	public FilterRequest()
	{
		this.subfilters = new LinkedHashMap<>();
	}

	public void setFilterId( long id )
	{
		// Clears options even when the same id is passed again, so options never outlive their
		// filter.
		this.subfilters.clear();
		this.filterId = id;
	}

	public long getFilterId()
	{
		return filterId;
	}

	public LinkedHashMap<Long, Long> getSubfilters()
	{
		// Returns the live map, so changes made by the caller alter this request.
		return this.subfilters;
	}

	public void addOption( long filterId, long subfilterId, long subfilterItemId )
	{
		// Example: with filter 3 holding options, addOption(4, 10, 20) clears the map, then stores
		// {10=20}.
		if ( this.filterId != filterId )
		{
			setFilterId( filterId );
		}

		// An item id of 0 means deselect: addOption(4, 10, 0) drops key 10 and leaves other
		// subfilters alone.
		if ( subfilterItemId == 0 )
		{
			this.subfilters.remove( subfilterId );
		}
		else
		{
			// Replacing the item for an existing subfilter keeps that subfilter's original
			// position in the insertion order.
			this.subfilters.put( subfilterId, subfilterItemId );
		}
	}

	public void clear()
	{
		this.subfilters.clear();
		// 0 stands for no filter, so a later addOption with any nonzero filter id takes the reset
		// path first.
		this.filterId = 0;
	}

	public boolean hasSubfilter()
	{
		return !this.subfilters.isEmpty();
	}

	public String toJson()
	{
		return new GsonBuilder()
				.registerTypeAdapter( FilterRequest.class, new FilterRequestSerializer() )
				.create()
				.toJson( this );
	}
}
