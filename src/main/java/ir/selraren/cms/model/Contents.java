/*
 * Wrapper that Gson decodes a contents response into, as Content.loadContents does: a total count,
 * the items, filters and suggestions, plus an isOffline flag marked ExcludeFromResponse.
 */
package ir.selraren.cms.model;

import ir.selraren.cms.data.web.ExcludeFromResponse;

import java.util.List;

public class Contents
{
	public int count;
	public List<Content> contents;
	public List<Filter> filters;
	public List<Suggestion> suggestions;
	@ExcludeFromResponse
	public boolean isOffline;
}
