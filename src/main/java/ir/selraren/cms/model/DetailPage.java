package ir.selraren.cms.model;

/**
 * A content opened on the detail screen, one tab per visited content.
 */
public class DetailPage {
    public long id;
    public String title;
    public boolean isSelected;

    public DetailPage() {
    }

    public DetailPage(long id, String title, boolean isSelected) {
        this.id = id;
        this.title = title;
        this.isSelected = isSelected;
    }
}
