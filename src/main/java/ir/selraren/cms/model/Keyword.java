/*
 * A plain pair of a numeric id and a keyword title.
 */
package ir.selraren.cms.model;

public class Keyword {

    public long id;
    public String title;

    public Keyword(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
