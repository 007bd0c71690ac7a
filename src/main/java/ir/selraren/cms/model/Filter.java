package ir.selraren.cms.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

/**
 * A filter tab of a search result, with its subfilters. active is non-zero for the chosen tab.
 */
public class Filter {
    private long id;
    private String title;
    private int active;
    private List<Subfilter> subfilters;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Subfilter> getSubfilters() {
        return subfilters;
    }

    public boolean isSelected() {
        return active != 0;
    }

    public void setActive(int active) {
        this.active = active;
    }

    /**
     * Compares id, title and subfilters; the active flag is local state and is left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Filter filter = (Filter) o;
        return id == filter.id &&
                TextUtils.equals(title, filter.title) &&
                Objects.equals(subfilters, filter.subfilters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, subfilters);
    }
}
