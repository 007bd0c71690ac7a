package ir.selraren.cms.model;

/**
 * The text of a content, kept apart from the content row in the ext database (table ContentText).
 */
public class ContentText {
    private final long id;
    private final String text;

    public ContentText(long id, String text) {
        this.id = id;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
