/*
 * Six fixed keys naming the sections of a content detail view, in declaration order.
 */
package ir.selraren.cms.model;

public enum ContentViewChapter
{
	INFO,
	KEYWORD,
	SOURCE,
	ATTACHMENT,
	EVENT,
	CONTENT
}
