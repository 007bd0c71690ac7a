package ir.selraren.cms.model;

/**
 * A past search, stored as a "contents_search" user activity: searchId is the searched item's id,
 * type its search type and title what was shown. date is in seconds.
 */
public class SearchHistory {
    private long id;
    private final long searchId;
    private final String title;
    private final String type;
    private final long date;

    public SearchHistory(long searchId, String title, String type, long date) {
        this.searchId = searchId;
        this.title = title;
        this.type = type;
        this.date = date;
    }

    public SearchHistory(long id, long searchId, String title, String type, long date) {
        this(searchId, title, type, date);
        this.id = id;
    }

    public long getSearchId() {
        return searchId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
