/*
 * Holds one search request: a type and target id, a free-text query sent as q, optional suggestion
 * ids and a FilterRequest, plus local-only fields marked @ExcludeFromResponse. The private getters
 * create the suggestion list and the filter lazily on first write, and clear and setFilterId drop
 * them again. The label helpers switch on type to pick localized strings through ContextProvider.
 * getSearchHint and getSearchButtonTitle fall back to the generic hint for unlisted types, while
 * getTypeName returns null.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;
import ir.selraren.cms.data.web.ExcludeFromResponse;

import java.util.ArrayList;
import java.util.List;

public class Search {

    /**
     * String codes for type; isPackageSearch also accepts Metadata.Type.PUBLIC_PACKAGE.
     */
    public static class Type {
        public static final String AUTHOR = "author";
        public static final String AUDIENCE = "audience";
        public static final String KEYWORD = "keyword";
        public static final String PACKAGE = "package";
        public static final String PUBLISHER = "publisher";
        public static final String EVENT = "event";
        public static final String CONTENT = "content";
        public static final String LINK = "link";
        public static final String REFERENCE = "reference";
        public static final String QUERY = "query";
    }

    @ExcludeFromResponse
    public String title;
    public String type;
    @ExcludeFromResponse
    public long localId;
    @ExcludeFromResponse
    public boolean isOffline;
    public long id;
    /**
     * Serialized under the key q.
     */
    @SerializedName("q")
    public String query;
    public boolean isPrivatePackage;
    /**
     * Null until addSuggestion is called; setFilterId and clear reset it to null.
     */
    public List<Long> suggestions;
    /**
     * Null until setFilterId or addOption is called; clear resets it.
     */
    public FilterRequest filter;

    public Search(String title, String type, long localId, long id, String query, boolean isPrivatePackage, boolean isOffline) {
        this.title = title;
        this.type = type;
        this.localId = localId;
        this.id = id;
        this.query = query;
        this.isPrivatePackage = isPrivatePackage;
        this.isOffline = isOffline;
    }

    public void addSuggestion(long id) {
        getSuggestions().add(id);
    }

    /**
     * The long is boxed to Long, so List.remove(Object) runs and removes the first matching id
     * rather than the element at an index. An id that is not in the list leaves it unchanged.
     */
    public void removeSuggestion(long id) {
        getSuggestions().remove(id);
    }

    /**
     * Drops any suggestions before setting the filter id, so suggestions added earlier are
     * discarded once a filter is chosen.
     */
    public void setFilterId(long id) {
        suggestions = null;
        getFilter().setFilterId(id);
    }

    public void addOption(long filterId, long optionId, long value) {
        getFilter().addOption(filterId, optionId, value);
    }

    /**
     * Resets only the query, suggestions and filter. Type, ids and title stay, so the same target
     * can be searched again.
     */
    public void clear() {
        query = null;
        suggestions = null;
        filter = null;
    }

    /**
     * True for a non-empty query or for any filter object, even one that addOption has only just
     * created. Suggestions alone do not count.
     */
    public boolean hasFilter() {
        return !TextUtils.isEmpty(query) || filter != null;
    }

    /**
     * Creates the filter on first use, so filter is never null when setFilterId or addOption
     * writes to it.
     */
    private FilterRequest getFilter() {
        if (filter == null)
            filter = new FilterRequest();
        return filter;
    }

    /**
     * Creates the list on first use, so addSuggestion and removeSuggestion never see a null list.
     */
    private List<Long> getSuggestions() {
        if (suggestions == null)
            suggestions = new ArrayList<>();
        return suggestions;
    }

    public boolean isPackageSearch() {
        return Type.PACKAGE.equals(type) || Metadata.Type.PUBLIC_PACKAGE.equals(type);
    }

    public boolean isQuerySearch() {
        return Type.QUERY.equals(type);
    }

    /**
     * Query and keyword searches both count as inner searches, while isQuerySearch accepts only
     * QUERY.
     */
    public boolean isInnerSearch() {
        return Type.QUERY.equals(type) || Type.KEYWORD.equals(type);
    }

    /**
     * Returns null for a null type and for any type without a case here, such as AUDIENCE,
     * CONTENT, LINK or QUERY.
     */
    public String getTypeName() {
        if (type == null)
            return null;
        String label = null;
        switch (type) {
            case Type.PACKAGE:
                label = ContextProvider.getString(R.string.search_type_name_package);
                break;
            case Type.AUTHOR:
                label = ContextProvider.getString(R.string.search_type_name_author);
                break;
            case Type.PUBLISHER:
                label = ContextProvider.getString(R.string.search_type_name_publisher);
                break;
            case Type.KEYWORD:
                label = ContextProvider.getString(R.string.search_type_name_keyword);
                break;
            case Type.REFERENCE:
                label = ContextProvider.getString(R.string.search_type_name_reference);
                break;
            case Type.EVENT:
                label = ContextProvider.getString(R.string.search_type_name_event);
                break;
        }
        return label;
    }

    /**
     * The keyword and audience hints format title into the string. A null type and any type
     * without a case, such as CONTENT, get the generic hint.
     */
    public String getSearchHint() {
        if (type == null)
            return ContextProvider.getString(R.string.search_hint);
        String hint = null;
        switch (type) {
            case Type.PACKAGE:
                hint = ContextProvider.getString(R.string.search_hint_format_package);
                break;
            case Type.AUTHOR:
                hint = ContextProvider.getString(R.string.search_hint_format_author);
                break;
            case Type.PUBLISHER:
                hint = ContextProvider.getString(R.string.search_hint_format_publisher);
                break;
            case Type.KEYWORD:
                hint = ContextProvider.getString(R.string.search_hint_format_keyword, title);
                break;
            case Type.REFERENCE:
                hint = ContextProvider.getString(R.string.search_hint_format_reference);
                break;
            case Type.EVENT:
                hint = ContextProvider.getString(R.string.search_hint_format_event);
                break;
            case Type.AUDIENCE:
                hint = ContextProvider.getString(R.string.search_hint_format, title);
                break;
        }
        return hint == null ? ContextProvider.getString(R.string.search_hint) : hint;
    }

    /**
     * Static, so a label can be chosen from a type string alone; AUDIENCE and the other unlisted
     * types get the generic hint.
     */
    public static String getSearchButtonTitle(String type) {
        if (type == null)
            return ContextProvider.getString(R.string.search_hint);
        String search_button = null;
        switch (type) {
            case Type.PACKAGE:
                search_button = ContextProvider.getString(R.string.search_hint_format_package_short);
                break;
            case Type.AUTHOR:
                search_button = ContextProvider.getString(R.string.search_hint_format_author_short);
                break;
            case Type.PUBLISHER:
                search_button = ContextProvider.getString(R.string.search_hint_format_publisher_short);
                break;
            case Type.KEYWORD:
                search_button = ContextProvider.getString(R.string.search_hint_format_keyword_short);
                break;
            case Type.EVENT:
                search_button = ContextProvider.getString(R.string.search_hint_format_event_short);
                break;
            case Type.REFERENCE:
                search_button = ContextProvider.getString(R.string.search_hint_format_reference_short);
                break;
        }
        return search_button == null ? ContextProvider.getString(R.string.search_hint) : search_button;
    }

    /**
     * Matches on type, localId, id, query and isPrivatePackage only. title, isOffline, suggestions
     * and filter are ignored, so two searches that differ only in filters count as the same.
     */
    public boolean isSame(Search search) {
        if (this == search) return true;
        if (search == null || getClass() != search.getClass()) return false;
        return TextUtils.equals(type, search.type) &&
                localId == search.localId &&
                id == search.id &&
                TextUtils.equals(query, search.query) &&
                isPrivatePackage == search.isPrivatePackage;
    }
}
