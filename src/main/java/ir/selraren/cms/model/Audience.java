/*
 * Pairs an audience id with its display title.
 */
package ir.selraren.cms.model;

public class Audience {
    public long id;
    public String title;

    public Audience(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
