/*
 * Gives the app one shared access point to its local storage. Calls go to the DAOs of a main
 * database and of a second database that holds content text, and the class adds small rules on top
 * of them. Those rules build SQL LIKE patterns from keywords, stamp times in epoch seconds, carry
 * bookmark flags across content updates, and choose between hard and soft deletion by whether a
 * row already has a server id. Callers obtain the instance through get(), and manual transactions
 * must follow beginTransaction, setTransactionSuccessful, endTransaction, with the last call in a
 * finally block.
 */
package ir.selraren.cms.data.db;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.paging.DataSource;

import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.calendar.CalendarFactory;
import ir.dalrario.calendar.DateValue;
import ir.dalrario.calendar.HijriDate;
import ir.dalrario.calendar.MiladiDate;
import ir.selraren.cms.App;
import ir.selraren.cms.download.ViewStateListener;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Activities;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.ConceptWithCount;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentText;
import ir.selraren.cms.model.DetailPage;
import ir.selraren.cms.model.Event;
import ir.selraren.cms.model.EventExtra;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.PackageSet;
import ir.selraren.cms.model.SearchHistory;
import ir.selraren.cms.model.SelectableConcept;
import ir.selraren.cms.model.Suggestion;
import ir.selraren.cms.model.Token;
import ir.selraren.cms.model.UserActivity;
import ir.selraren.cms.model.UserData;

import java.util.List;
import java.util.concurrent.Callable;

public class DbRepo {

    private static final String TAG = DbRepo.class.getSimpleName();
    private static final boolean D = false;

    /**
     * The application object, used here to post listener callbacks onto its tertiary executor
     * during concept deletion.
     */
    private final App app;
    private final SelrarenDatabase db;
    private final ExtDatabase dbExt;
    /**
     * Created lazily by get() and then reused for every later call.
     */
    private static DbRepo sInstance;

    /**
     * Checks for null once without the lock and again inside it, so only one thread builds the
     * repository and all callers get that same object.
     */
    public static DbRepo get() {
        if (sInstance == null) {
            synchronized (DbRepo.class) {
                if (sInstance == null) {
                    sInstance = new DbRepo();
                }
            }
        }
        return sInstance;
    }

    /**
     * Casts the provided context to App, so construction throws ClassCastException if
     * ContextProvider supplies any other Context type.
     */
    private DbRepo() {
        this.app = (App) ContextProvider.getContext();

        this.db = SelrarenDatabase.get(app);
        this.dbExt = ExtDatabase.get(app);
    }
    /**
     * Both runInTransaction overloads and the manual transaction methods below act on the main
     * database only.
     */
    public void runInTransaction(Runnable body) {
        db.runInTransaction(body);
    }
    public <V> V runInTransaction(Callable<V> body) {
        return db.runInTransaction(body);
    }
    /**
     * Must be paired with endTransaction in a finally block. Changes are kept only if
     * setTransactionSuccessful was called first, otherwise they roll back, as deletePrivatePackage
     * relies on.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }
    public void endTransaction() {
        db.endTransaction();
    }
    /**
     * The observer is bound to the owner's lifecycle and receives each change of the main
     * database's created flag.
     */
    public void subscribeOnCreatedDatabase(LifecycleOwner observer, Observer<Boolean> fun) {
        db.getDatabaseCreated().observe(observer, fun);
    }
    public boolean isDatabaseCreated() {
        // A flag that has not been set yet (null) counts as not created, so this returns true only
        // when the stored value is true.
        return db.getDatabaseCreated().getValue() != null && db.getDatabaseCreated().getValue();
    }

    // region Account
    public long storeAccount(Account account) {
        return db.accountDao().insertAccount(account);
    }

    public Account getAccount() {
        return db.accountDao().getAccount();
    }

    public LiveData<Account> getLiveAccount() {
        return db.accountDao().getLiveAccount();
    }

    public void deleteAccount() {
        db.accountDao().deleteAccount();
    }

    // region Token
    public boolean updateToken(String token, String refreshKey, long time) {
        // Reports success only when the DAO changed at least one row; with no stored account row
        // the result is false.
        int result = db.accountDao().updateToken(token, refreshKey, time);
        return result > 0;
    }

    /**
     * Same as the overload above, with the three values read from the Token object.
     */
    public boolean updateToken(Token data) {
        int result = db.accountDao().updateToken(data.getToken(), data.getRefreshToken(), data.getTokenTime());
        return result > 0;
    }

    public Token getToken() {
        return db.accountDao().getToken();
    }

    public String getRefreshToken() {
        return db.accountDao().getRefreshToken();
    }
    // endregion

    // endregion

    // region UserData
    public void storeUserData(UserData data) {
        db.userDataDao().insertUserData(data);
    }

    public void updateAvatar(String path) {
        db.userDataDao().updateAvatar(path);
    }

    public LiveData<UserData> getLiveUserData() {
        return db.userDataDao().getLiveUserData();
    }

    public UserData getUserData() {
        return db.userDataDao().getUserData();
    }
    // endregion

    /*********************************************************************************************
     * Search **
     ********************************************************************************************/
    // region Search
    public void storeSearchHistory(SearchHistory history) {
        // Search history is kept as a user activity of kind contents_search, which is why the
        // recent-search list is read back from the user activity DAO.
        UserActivity searchActivity = new UserActivity("contents_search", history.getSearchId(),
                history.getType(), history.getTitle());
        storeUserActivity(searchActivity);
    }

    // deleteSearchHistory
    public void deleteSearchHistory(SearchHistory searchHistory) {
        // Deactivates the matching contents_search activity instead of deleting the row, matched
        // by id, type and title.
        db.userActivityDao().deActive("contents_search", searchHistory.getSearchId(),
                searchHistory.getType(), searchHistory.getTitle());
    }

    /**
     * Passes two LIKE patterns: one that matches anywhere and one that matches only at the start.
     * For constraint abc the DAO gets %abc% and abc%. A null constraint becomes the literal text
     * null inside both patterns.
     */
    public List<Suggestion> getSuggestions(String constraint) {
        // Keeps the raw value, because constraint is overwritten with the contains pattern on the
        // next line.
        String equally = constraint;
        constraint = "%" + constraint + "%";
        return db.contentDao().getSuggestions(constraint, equally + "%");
    }

    public LiveData<List<SearchHistory>> getLiveSearchHistories() {
        return db.userActivityDao().getLiveRecentSearches();
    }
    // endregion

    /*********************************************************************************************
     * Content Related Methods ***
     ********************************************************************************************/

    public long insertContent(Content content) {
        return db.contentDao().insertContent(content);
    }

    public void updateContent(Content content) {
        db.contentDao().update(content);
    }

    /**
     * Runs as one transaction on the main database. It inserts or updates the content while
     * keeping the bookmark flag consistent with stored data, then replaces its metadata, then
     * refreshes the text in the second database.
     */
    public void storeContentAndCheckBookmark(Content content) {
        runInTransaction(() -> {
            // The row already stored for this id decides between the insert branch and the update
            // branch.
            Content dbItem = db.contentDao().getContent(content.getId());

            if (dbItem == null) {
                //insert
                boolean isBookmark = isBookmark(content.getId());

                // On insert the bookmark flag comes from isBookmark, which counts bookmark
                // metadata rows. An Activities object is created when the content has none, so the
                // flag is always set before insertion.
                if (content.getActivities() != null) {
                    content.getActivities().setIsBookmarked(isBookmark ? 1 : 0);
                } else {
                    Activities activities = new Activities();
                    activities.setIsBookmarked(isBookmark ? 1 : 0);
                    content.setActivities(activities);
                }

                db.contentDao().insertContent(content);
            } else {
                // update
                if (dbItem.getActivities() != null) {
                    // On update the stored flag wins over the incoming one. Incoming content
                    // without activities takes the stored object whole, otherwise only
                    // isBookmarked is copied. If the stored row had no activities, the incoming
                    // ones are written unchanged.
                    if (content.getActivities() == null) {
                        content.setActivities(dbItem.getActivities());
                    } else {
                        content.getActivities().setIsBookmarked(dbItem.getActivities().getIsBookmarked());
                    }
                }

                db.contentDao().update(content);
            }

            // Deletes before the emptiness check, so content arriving with null or empty metadata
            // ends up with no metadata rows.
            db.metadataDao().deleteContentMetadata(content.getId());
            if (content.getMetadata() != null && !content.getMetadata().isEmpty()) {
                for (Metadata item : content.getMetadata()) {
                    item.setContentId(content.getId());
                    // Every row written here gets state 1, as in storeSyncContent and
                    // storeMetadata, while setSelectPrivatePackage writes state 0.
                    item.setState(1);
                    db.metadataDao().insertMetadata(item);
                }
            }

            // store text
            ContentText oldContent = dbExt.contentTextDao().getContent(content.getId());
            // Only an existing text row is updated; a new text row has to be created through
            // storeContentText.
            if (oldContent != null)
                dbExt.contentTextDao().updateContentText(content.getText(), content.getId());
        });
    }

    public void storeContentText(ContentText contentText){
        dbExt.contentTextDao().insert(contentText);
    }

    /**
     * Not wrapped in a transaction. The existence check chooses between update and insert, and
     * metadata is replaced only when the incoming list is non-empty, so an empty list keeps the
     * old rows.
     */
    public void storeSyncContent(Concept concept, Content content) {
        Content existed = db.contentDao().getContent(content.getId());
        if (existed != null)
            db.contentDao().update(content);
        else
            db.contentDao().insertContent(content);

        if (content.getMetadata() != null && !content.getMetadata().isEmpty()) {
            // Uses deleteAllContentMetadata, a different DAO call from the deleteContentMetadata
            // used by the other store methods.
            db.metadataDao().deleteAllContentMetadata(content.getId());
            for (Metadata item : content.getMetadata()) {
                item.setContentId(content.getId());
                // Only private_package items are tied to a local concept: the one their own server
                // id names, which is the given concept when the ids match.
                if ("private_package".equals(item.getType())) {
                    // Example: with concept.serverId 42, an item naming concept 42 takes
                    // concept.id directly, while an item naming 57 is looked up by server id. If
                    // no local concept has 57, the local concept id is left as it was.
                    Concept owner = item.getConceptId() == concept.serverId ? concept : getConceptByServerId(item.getConceptId());
                    if (owner != null) item.setLocalConceptId(owner.id);
                }
                item.setState(1);
                db.metadataDao().insertMetadata(item);
            }
        }
    }

    /**
     * Unlike storeContentAndCheckBookmark, a null or empty list leaves the existing metadata of
     * the content untouched.
     */
    public void storeMetadata(long contentId, List<Metadata> metadataList) {
        if (metadataList != null && !metadataList.isEmpty()) {
            db.metadataDao().deleteContentMetadata(contentId);
            for (Metadata item : metadataList) {
                item.setContentId(contentId);
                item.setState(1);
                db.metadataDao().insertMetadata(item);
            }
        }
    }

    public void updateContentText(String content, long contentId) {
        // Writes text through the main database's content DAO. updateExtContentText below writes
        // the copy held in the second database.
        db.contentDao().updateContentText(content, contentId);
    }

    public void updateExtContentText(String content, long contentId) {
        dbExt.contentTextDao().updateContentText(content, contentId);
    }
    public ContentText getContentText(long id){
        return dbExt.contentTextDao().getContent(id);
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, and both select the keyword-free
     * query. The type query searches by keyword alone and ignores id. With an empty keyword, query
     * is passed on as an ordinary type.
     */
    public List<Content> search(String type, long id, String keyword, int limit) {
        if (!TextUtils.isEmpty(keyword)) {
            if ("query".equals(type))
                return db.contentDao().search("%" + keyword + "%", limit);
            return db.contentDao().search(type, id, "%" + keyword + "%", limit);
        }
        return db.contentDao().search(type, id, limit);
    }

    public List<Content> searchConcept(String type, long id, long otherId, int limit) {
        return db.contentDao().searchConcept(type, id, otherId, limit);
    }

    public List<Content> searchConceptByLocalId(String type, long localId, int limit) {
        return db.contentDao().searchConceptByLocalId(type, localId, limit);
    }

    /**
     * The keyword is wrapped as %keyword% so it matches anywhere. Without a keyword the search
     * uses only type and server id.
     */
    public List<Content> searchConceptByServerId(String type, String keyword, long serverId, int limit) {
        if (TextUtils.isEmpty(keyword))
            return db.contentDao().searchConceptByServerId(type, serverId, limit);
        return db.contentDao().searchConceptByServerId(type, serverId, "%" + keyword + "%", limit);
    }

    /**
     * Takes the same branches as search, so a count matches the list returned for the same
     * arguments.
     */
    public int getSearchCount(String type, long id, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            if ("query".equals(type))
                return db.contentDao().searchCount("%" + keyword + "%");
            return db.contentDao().searchCount(type, id, "%" + keyword + "%");
        }
        return db.contentDao().searchCount(type, id);
    }

    public int getSearchConceptCount(String type, long id, long otherId) {
        return db.contentDao().searchConceptCount(type, id, otherId);
    }

    public int getSearchConceptCountByLocalId(String type, long localId) {
        return db.contentDao().searchConceptCountByLocalId(type, localId);
    }

    /**
     * Same branching as searchConceptByServerId, so the count matches its list.
     */
    public int getSearchConceptCountByServerId(String type, String keyword, long serverId) {
        if (TextUtils.isEmpty(keyword))
            return db.contentDao().searchConceptCountByServerId(type, serverId);
        return db.contentDao().searchConceptCountByServerId(type, serverId, "%" + keyword + "%");
    }

    public Content getContent(long contentId) {
        return db.contentDao().getContent(contentId);
    }

    public LiveData<Content> getLiveContent(long contentId) {
        return db.contentDao().getLiveContent(contentId);
    }

    public LiveData<List<DetailPage>> getLiveContentPages() {
        return db.userActivityDao().getLiveContentPages();
    }

    public List<DetailPage> getContentPages() {
        return db.userActivityDao().getContentPages();
    }

    public LiveData<Integer> getLiveContentPageCount() {
        return db.userActivityDao().getLiveContentPageCount();
    }

    /**
     * Two separate writes, not in a transaction. The visit activity is deactivated and the text
     * stored in the main content table is cleared.
     */
    public void deleteContentPage(long id) {
        db.userActivityDao().deActive("content", id, "visit");
        db.contentDao().clearText(id);
    }

    public DataSource.Factory<Integer, Content> getRecentVisitsFactory() {
        return db.userActivityDao().getVisitsFactory();
    }

    public LiveData<List<Content>> getLiveRecentVisitsLimit() {
        return db.userActivityDao().getLiveVisitsLimit();
    }

    public LiveData<List<Content>> getLiveBookmarks() {
        return db.contentDao().getLiveBookmarks();
    }

    public DataSource.Factory<Integer, Content> getBookmarksFactory() {
        return db.contentDao().getBookmarksFactory();
    }

    public LiveData<List<Content>> getLiveBookmarksLimit() {
        return db.contentDao().getLiveBookmarksLimit();
    }

    public boolean isBookmark(long contentId) {
        // Bookmark state is derived from metadata rows, not from the bookmark user activities
        // written by storeActivityBookmark.
        int count = db.metadataDao().getBookmarkCount(contentId);
        return count > 0;
    }

    public LiveData<Integer> getLiveIsBookmark(long contentId) {
        return db.metadataDao().getLiveIsBookmark(contentId);
    }

    ///// Metadata /////

    public void storeMetadata(Metadata metadata) {
        db.metadataDao().insertMetadata(metadata);
    }

    public LiveData<List<Metadata>> getLiveMetadata(long contentId) {
        return db.metadataDao().getLiveMetadataList(contentId);
    }

    public LiveData<List<Metadata>> getLiveMetadataGeneral(long contentId) {
        return db.metadataDao().getLiveMetadataListGeneral(contentId);
    }

    public List<Metadata> getMetadata(long contentId) {
        return db.metadataDao().getMetadataList(contentId);
    }

    public List<Metadata> getPostableMetadataList(int version) {
        return db.metadataDao().getPostableMetadataList(version);
    }

    public void updateMetadataConceptId(long localId, long serverId) {
        db.metadataDao().updateConceptId(localId, serverId);
    }

    public void updateMetadataServerId(long id, long serverId) {
        // Records the server id together with the current time in epoch seconds.
        db.metadataDao().updateServerId(id, serverId, (System.currentTimeMillis() / 1000L));
    }


    // endregion

    /*********************************************************************************************
     * Events ***
     ********************************************************************************************/
    public void storeEvents(List<Event> list) {
        db.eventDao().insertEvent(list);
    }

    public Event getEventByServerId(long serverId) {
        return db.eventDao().getEvent(serverId);
    }

    // Event
    public boolean hasShamsiEvent(DateValue date) {
        // Across these methods the event type codes are 1 for Shamsi, 2 for Hijri and 3 for Miladi
        // dates. A date has an event when at least one row matches its month and day.
        return db.eventDao().getEventCount(1/*event type*/, date.getMonth(), date.getDay()) > 0;
    }

    public boolean hasHijriEvent(HijriDate date) {
        return db.eventDao().getEventCount(2, date.getMonth(), date.getDay()) > 0;
    }

    public boolean hasMiladiEvent(MiladiDate date) {
        return db.eventDao().getEventCount(3, date.getMonth(), date.getDay()) > 0;
    }

    /**
     * Holy-event checks exist only for Shamsi and Hijri dates.
     */
    public boolean hasShamsiHolyEvent(DateValue date) {
        return db.eventDao().getHolyEventCount(1/*event type*/, date.getMonth(), date.getDay()) > 0;
    }

    public boolean hasHijriHolyEvent(HijriDate date) {
        return db.eventDao().getHolyEventCount(2, date.getMonth(), date.getDay()) > 0;
    }

    public List<EventExtra> getPriorityEvents(DateValue today, boolean isLeap) {
        if (isLeap) {
            // For a leap year the date is first passed through CalendarFactory.convert and the
            // multi-day priority query is used. Otherwise the DateValue goes directly to
            // getPriorityEvents.
            return db.eventDao().getMultiDayPriorityEvents(CalendarFactory.convert(today));
        }
        return db.eventDao().getPriorityEvents(today);
    }

    public List<Event> getShamsiEvent(DateValue date) {
        return db.eventDao().getEvent(1, date.getMonth(), date.getDay());
    }

    public List<Event> getHijriEvent(HijriDate date) {
        return db.eventDao().getEvent(2, date.getMonth(), date.getDay());
    }

    public List<Event> getMiladiEvent(MiladiDate date) {
        return db.eventDao().getEvent(3, date.getMonth(), date.getDay());
    }
    //endregion

    /*********************************************************************************************
     * User Activity ***
     ********************************************************************************************/

    // region ActionActivities
    public void storeActivityBookmark(final long id) {
        // Inserts a bookmark activity only when the DAO counts none for this content, so a second
        // call while one is counted adds nothing.
        if (db.userActivityDao().getActivityCount("content", id, "bookmark") == 0) {
            db.userActivityDao().insert(new UserActivity("content", id, "bookmark"));
        }
    }

    public void deleteBookmark(final long id) {
        // Deactivates the bookmark activity rather than deleting it. Several delete paths below
        // call this for each affected content.
        db.userActivityDao().deActive("content", id, "bookmark");
    }

    public void storeUserActivity(UserActivity activity) {
        db.userActivityDao().insert(activity);
    }

    public void storeUserActivity(List<UserActivity> list) {
        db.userActivityDao().insert(list);
    }

    public void updateUserActivity(long id, long newId) {
        // Stores the server-assigned id and the sync time in epoch seconds.
        db.userActivityDao().updateServerId(id, newId, (System.currentTimeMillis() / 1000L));
    }

    public void deleteOldUserActivity() {
        // create date oldest, in seconds
        long time = (System.currentTimeMillis() - ((86400 * 7) * 1000)) / 1000L;
        db.userActivityDao().deleteOld(time);
    }

    public List<UserActivity> getUploadableActivities() {
        return db.userActivityDao().getUploadableActivities();
    }
    // endregion

    /*********************************************************************************************
     * Construct Methods ***
     ********************************************************************************************/

    // region Concept
    public long storeConcept(Concept concept) {
        return db.conceptDao().insertConcept(concept);
    }

    public int updateConcept(Concept concept) {
        // A local edit resets state to 0 and stamps updatedAt in seconds. updateConceptFromServer
        // below writes the concept exactly as received.
        concept.state = 0;
        concept.updatedAt = (System.currentTimeMillis() / 1000L);
        return db.conceptDao().updateConcept(concept);
    }

    public int updateConceptFromServer(Concept concept) {
        return db.conceptDao().updateConcept(concept);
    }

    public void updateConceptServerId(Concept concept) {
        // Writes the sync result fields (server id, state, message, update time) for the row with
        // this local id.
        db.conceptDao().updateServerId(
                concept.id,
                concept.serverId,
                concept.state,
                concept.message,
                concept.updatedAt
        );
    }

    /**
     * Deletes every content linked to the concept, including its metadata and its text in the
     * second database, then the concept itself, all in one main-database transaction. Listener
     * callbacks are posted to the tertiary executor, so they run separately from the deletion.
     */
    public void deleteConceptWithContents(Concept concept, ViewStateListener listener) {
        db.runInTransaction(() -> {
            List<Long> contentIds = db.metadataDao().getConceptContentsId(concept.id);
            if (contentIds != null && !contentIds.isEmpty()) {
                // One more than the number of contents, so progress stays below 100. With 3
                // contents the divisor is 4 and the reported values are 25, 50 and 75.
                float count = 1.0F + contentIds.size();

                // onComplete is posted before any content is deleted. When the concept has no
                // contents, only onCancel is posted.
                app.runOnTertiaryExecutor(() -> {
                    if (listener != null)
                        listener.onComplete();
                });

                int i = 1;
                for (long contentId : contentIds) {
                    db.contentDao().deleteContent(contentId);
                    db.metadataDao().deleteConceptContents(contentId);
                    dbExt.contentTextDao().deleteContent(contentId);

                    // i * 100 is an int divided by a float, and the cast truncates. With 3
                    // contents and i = 1 this gives 100 / 4.0 = 25.
                    int value = (int) (i * 100 / count);

                    app.runOnTertiaryExecutor(() -> {
                        if (listener != null)
                            listener.onProgress(value);
                    });
                    i++;
                }
            }

            // The concept row is removed whether or not it had contents.
            db.conceptDao().deleteConcept(concept.id);

            app.runOnTertiaryExecutor(() -> {
                if (listener != null)
                    listener.onCancel();
            });
        });
    }

    public List<Concept> getPostableConcept(int version) {
        return db.conceptDao().getPostableConcepts(version);
    }

    public long getConceptLastChangeTime() {
        return db.conceptDao().getLastChangeTime();
    }

    public Concept getConcept(long id) {
        return db.conceptDao().getConcept(id);
    }

    public Concept getConceptByActiveTitle(String title) {
        return db.conceptDao().getConceptByActiveTitle(title);
    }

    public Concept getConceptByTitle(String title) {
        return db.conceptDao().getConceptByTitle(title);
    }

    public Concept getConceptByServerId(long serverId) {
        return db.conceptDao().getConceptByServerId(serverId);
    }

    /**
     * if serverId == 0 we fully delete it, but if server id != 0
     * then we soft delete it
     *
     * @param concept which will delete
     */
    public void deletePrivatePackage(Concept concept) {
        // Both branches clear the bookmark flags first, then remove the concept, then for each
        // linked metadata row deactivate the content's bookmark activity and remove the row. A
        // concept with no server id is deleted outright; otherwise it is soft-deleted with a
        // timestamp in seconds.
        if (concept.serverId == 0) {
            beginTransaction();
            try {
                // Runs before any metadata row is removed, because it decides by counting each
                // content's bookmark metadata.
                prepareContentBookmark(concept.id);
                db.conceptDao().deleteConcept(concept.id);

                List<Metadata> metadataList = getMetadataListByLocalConceptId(concept.id);
                if (metadataList != null && !metadataList.isEmpty()) {
                    for (Metadata item : metadataList) {
                        deleteBookmark(item.getContentId());

                        db.metadataDao().delete(item.getId());
                    }
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        } else {
            beginTransaction();
            try {
                prepareContentBookmark(concept.id);
                db.conceptDao().softDeleteConcept(concept.id, (System.currentTimeMillis() / 1000L));

                List<Metadata> metadataList = getMetadataListByLocalConceptId(concept.id);
                if (metadataList != null && !metadataList.isEmpty()) {
                    for (Metadata item : metadataList) {
                        deleteBookmark(item.getContentId());

                        // just remove locally metadata
                        if (item.getServerId() == 0)
                            db.metadataDao().delete(item.getId());
                        else
                            db.metadataDao().softDelete(item.getId());
                    }
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
    }

    /**
     * Only a content whose bookmark metadata count is exactly 1 is changed. Its isBookmarked is
     * cleared and its bookmark count is lowered only when above 1, so 3 becomes 2 and 1 stays 1.
     * Contents without Activities, or with a count of 0 or more than 1, are left as they are.
     */
    private void prepareContentBookmark(long localConceptId) {
        List<Content> contentList = db.contentDao().getConceptContents(localConceptId);
        if (contentList != null && !contentList.isEmpty()) {
            for (Content content : contentList) {
                int count = db.metadataDao().getBookmarkCount(content.getId());
                if (count == 1) {
                    Activities act = content.getActivities();
                    if (act != null) {
                        act.setIsBookmarked(0);
                        int bookmarkCount = content.getActivities().getBookmarkCount();
                        if (bookmarkCount > 1) {
                            content.getActivities().setBookmarkCount(bookmarkCount - 1);
                        }
                        db.contentDao().update(content);
                    }
                }
            }
        }
    }

    /**
     * if serverId == 0 we fully delete it, but if server id != 0
     * then we soft delete it
     *
     * @param concept which will delete
     * @param contentId which will un bookmark
     */
    public void deleteConcept(Concept concept, long contentId) {
        // Chooses hard or soft deletion by server id, then deactivates the bookmark activity of
        // the single given content in the same transaction.
        if (concept.serverId == 0)
            deleteConcept(concept.id, contentId);
        else
            softDeleteConcept(concept.id, contentId);
    }

    private void softDeleteConcept(long localId, long contentId) {
        beginTransaction();
        try {
            // The soft-delete time is stamped in epoch seconds.
            db.conceptDao().softDeleteConcept(localId, (System.currentTimeMillis() / 1000L));
            deleteBookmark(contentId);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    private void deleteConcept(long localId, long contentId) {
        beginTransaction();
        try {
            db.conceptDao().deleteConcept(localId);
            deleteBookmark(contentId);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Selecting reuses the metadata row for this concept and content if it exists, reviving it
     * with isDeleted 0 and state 0, or else creates one, and then records a bookmark activity.
     * Unselecting does nothing when no row exists.
     */
    public void setSelectPrivatePackage(long contentId, Concept packageConcept, boolean selected) {
        if (selected) {
            Metadata item = db.metadataDao().getMetadataByLocalConceptId(
                    packageConcept.id, contentId);
            if (item == null) {
                item = new Metadata(packageConcept.id, packageConcept.serverId, contentId,
                        packageConcept.type, packageConcept.title);

                db.metadataDao().insertMetadata(item);
            } else {
                item.setIsDeleted(0);
                item.setState(0);

                db.metadataDao().update(item);
            }
            storeActivityBookmark(contentId);
        } else {
            Metadata item = db.metadataDao().getMetadataByLocalConceptId(
                    packageConcept.id, contentId);
            if (item == null) return;

            // Only a row with no server id and state 0 is hard-deleted. A row with no server id
            // but state 1 is soft-deleted.
            if (item.getServerId() == 0 && item.getState() == 0)
                db.metadataDao().delete(item.getId());
            else
                db.metadataDao().softDelete(item.getId());

            deleteBookmark(contentId);
        }
    }

    public List<Metadata> getMetadataListByLocalConceptId(long localConceptId) {
        return db.metadataDao().getMetadataListByLocalConceptId(localConceptId);
    }

    ///// Selectable Concept /////
    public LiveData<List<SelectableConcept>> getLiveSelectablePackages(long contentId) {
        // Lists private_package concepts as selectable entries for this content.
        return db.conceptDao().getLiveSelectableConcepts("private_package", contentId);
    }

    public Concept getPackage(long id) {
        return db.conceptDao().getPackage(id);
    }
    ///// Selectable Concept end /////


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// PrivatePackage //////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public LiveData<List<ConceptWithCount>> getLiveConceptsWithCountLimit() {
        return db.conceptDao().getLiveConceptsWithCountLimit("private_package");
    }

    public DataSource.Factory<Integer, ConceptWithCount> getDataSourcePrivatePackagesWithCount() {
        return db.conceptDao().getDataSourceConceptsWithCount("private_package");
    }

    public DataSource.Factory<Integer, ConceptWithCount> getDataSourceDownloadsWithCount() {
        return db.conceptDao().getDataSourceDownloadsWithCount();
    }

    /**
     * Get private package contents
     *
     * @return a list of package contents
     */
    public List<Content> getPrivatePackageContents(long conceptId, long contentId, int localConceptId) {
        // Unlike the count methods, these overloads take the local concept id as an int. The query
        // variant wraps the query as %query% so it matches anywhere.
        return db.contentDao().getConceptContents(conceptId, contentId, "private_package", localConceptId);
    }

    public List<Content> getPrivatePackageContents(long conceptId, long contentId, String query, int localConceptId) {
        return db.contentDao().getConceptContents(conceptId, contentId, "private_package", "%" + query + "%", localConceptId);
    }

    /**
     * Get private package contents count
     *
     * @return private package contents count
     */
    public int getPrivatePackageContentsCount(long conceptId, long localConceptId) {
        // Counts the same set as the list overloads above, with the optional query wrapped as
        // %query%.
        return db.contentDao().getConceptContentsCount(conceptId, localConceptId, "private_package");
    }

    public int getPrivatePackageContentsCount(long conceptId, long localConceptId, String query) {
        return db.contentDao().getConceptContentsCount(conceptId, localConceptId, "private_package", "%" + query + "%");
    }

    /**
     * get private concepts
     *
     * @return list of private packages
     */
    public LiveData<List<Concept>> getLivePrivatePackages() {
        return db.conceptDao().getLiveConcepts("private_package");
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// end PrivatePackage //////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // region UserActivities
    public void storeRate(UserActivity userActivity) {
        // A rating is stored as an ordinary user activity through storeUserActivity.
        storeUserActivity(userActivity);
    }

    public LiveData<UserActivity> getLiveRate(long id) {
        return db.userActivityDao().getLiveRate(id);
    }
    // endregion UserActivities

    // region PackageSet
    public void insertPackageSets(final List<PackageSet> list) {
        // Clears the table and inserts the new list in one transaction, so readers never see a
        // half-replaced set. An empty list leaves the table empty.
        runInTransaction(() -> {
            db.packageSetDao().delete();
            db.packageSetDao().insert(list);
        });
    }

    public LiveData<List<PackageSet>> getLivePackageSets() {
        return db.packageSetDao().getLivePackageSets();
    }
    // endregion
}
