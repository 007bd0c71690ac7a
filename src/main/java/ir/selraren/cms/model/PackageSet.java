package ir.selraren.cms.model;

import java.util.List;

/**
 * A row of packages on the home page (table vitrin). type "header" and "banner" choose the row
 * layout; any other type is a plain row.
 */
public class PackageSet {
    private long id;
    private String title;
    private String type;
    private int ordering;
    private List<Package> packages;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }

    public boolean isHeader() {
        return "header".equals(type);
    }

    public boolean isBanner() {
        return "banner".equals(type);
    }
}
