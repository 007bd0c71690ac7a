/*
 * Tree node for a chapter heading: its text, its position, and optional nested chapters; the
 * two-argument constructor leaves subChapters null, so leaf nodes carry null rather than an empty
 * list.
 */
package ir.selraren.cms.model;

import java.util.List;

public class ContentChapter
{
	public int position;
	public String text;
	public List<ContentChapter> subChapters;

	public ContentChapter( String text, int position )
	{
		this.text = text;
		this.position = position;
	}

	public ContentChapter( String text, int position, List<ContentChapter> subChapters )
	{
		this.text = text;
		this.position = position;
		this.subChapters = subChapters;
	}
}
