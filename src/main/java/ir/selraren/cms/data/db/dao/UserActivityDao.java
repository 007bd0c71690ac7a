/*
 * Declares access to UserActivity records: lists of uploadable activities, rate and count lookups,
 * visited Content, search history and detail pages, inserts and updates, removal of old records by
 * timestamp, and deActive calls keyed by type, content id and key. Observable reads return
 * LiveData, and visits can also be read page by page.
 */
package ir.selraren.cms.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.DetailPage;
import ir.selraren.cms.model.SearchHistory;
import ir.selraren.cms.model.UserActivity;

import java.util.List;

public interface UserActivityDao {

    //////////////////////////////////////////////////// GET
    List<UserActivity> getUploadableActivities();

    LiveData<UserActivity> getLiveRate(long localContentId);

    UserActivity getUserActivity(long localId);

    int getActivityCount(String type, long contentId, String key);

    /**
     * Same count as the three-argument overload with an added conceptId string.
     */
    int getActivityCount(String type, long contentId, String key, String conceptId);

    LiveData<List<Content>> getLiveVisitsLimit();

    /**
     * The factory lets a paged list load Content visits one page at a time, keyed by Integer
     * positions, instead of all at once.
     */
    DataSource.Factory<Integer, Content> getVisitsFactory();

    LiveData<List<SearchHistory>> getLiveRecentSearches();

    List<DetailPage> getContentPages();

    LiveData<List<DetailPage>> getLiveContentPages();

    LiveData<Integer> getLiveContentPageCount();

    void updateServerId(long serverId, long localId, long updatedAt);


    //////////////////////////////////////////////////// INSERT
    void insert(UserActivity activity);

    void insert(List<UserActivity> activity);


    void update(UserActivity activity);


    //////////////////////////////////////////////////// DELETE
    void deleteOld(long timestamp);



    //////////////////////////////////////////////////// MANAGE
    void deActive(String type, long contentId, String key, String value);

    /**
     * Same as the four-argument deActive without the value argument.
     */
    void deActive(String type, long contentId, String key);
}
