/*
 * Carries one search result's filter tabs and suggestions, kept as the lists passed in.
 */
package ir.selraren.cms.model;

import java.util.List;

/**
 * The filters and suggestions that came with a search result.
 */
public class ContentFilter {
    private final List<Filter> filters;
    private final List<Suggestion> suggestions;

    public ContentFilter(List<Filter> filters, List<Suggestion> suggestions) {
        this.filters = filters;
        this.suggestions = suggestions;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    /**
     * Null and an empty list both mean no filter, so callers can test this before getFilters.
     */
    public boolean hasFilter() {
        return filters != null && !filters.isEmpty();
    }

    public boolean hasSuggestion() {
        return suggestions != null && !suggestions.isEmpty();
    }
}
