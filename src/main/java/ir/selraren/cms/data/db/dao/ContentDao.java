/*
 * Declares content access: bookmarks as LiveData lists and as a paging factory, single inserts,
 * updates, text changes and deletes by id or id list, and many search overloads. Each list query
 * that takes a limit has a count method taking the same arguments without the limit.
 */
package ir.selraren.cms.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Suggestion;

import java.util.List;

public interface ContentDao {

    LiveData<List<Content>> getLiveBookmarks();

    LiveData<List<Content>> getLiveBookmarksLimit();

    DataSource.Factory<Integer, Content> getBookmarksFactory();

    long insertContent(Content Content);

    int update(Content Content);

    void updateContentText(String text, long id);

    void deleteContent(long id);

    void deleteContents(List<Long> ids);

    void clearText(long id);

    List<Content> search(String query, int limit);

    List<Content> search(String query, long conceptId, int limit);

    List<Content> search(String query, long conceptId, String filter, int limit);

    int searchCount(String query);

    int searchCount(String query, long conceptId);

    int searchCount(String query, long conceptId, String filter);

    /**
     * The only getConceptContents overload without a query or a limit.
     */
    List<Content> getConceptContents(long conceptId);

    List<Content> getConceptContents(long conceptId, long type, String query, String filter, int limit);

    List<Content> getConceptContents(long conceptId, long type, String query, int limit);

    int getConceptContentsCount(long conceptId, long type, String query, String filter);

    int getConceptContentsCount(long conceptId, long type, String query);

    List<Content> searchConceptByServerId(String searchWord, long contentId, int limit);

    /**
     * Here the type is a String, while getConceptContents takes it as a long.
     */
    List<Content> searchConceptByServerId(String searchWord, long contentId, String type, int limit);

    int searchConceptCountByServerId(String searchWord, long contentId);

    int searchConceptCountByServerId(String searchWord, long contentId, String type);

    List<Content> searchConceptByLocalId(String searchWord, long conceptId, int limit);

    int searchConceptCountByLocalId(String searchWord, long conceptId);

    List<Content> searchConcept(String searchWord, long conceptId, long parentId, int limit);

    int searchConceptCount(String searchWord, long conceptId, long parentId);

    Content getContent(long id);

    Content getBookmarkContent(long id);

    /**
     * is_online is passed as a String, not a boolean.
     */
    List<Suggestion> getSuggestions(String query, String is_online);

    LiveData<Content> getLiveContent(long id);
}
