/*
 * Records user actions in an activities table (entity, entityId, action, value, an isActive flag,
 * a state flag and timestamps) and reads them back, alone or joined with a contents table. Writes
 * use one insertion adapter, one update adapter and four shared prepared statements, all built
 * once in the constructor on the shared __db, and each write runs in its own transaction. Reads
 * either run at once on the calling thread and map cursor rows to model objects, or are wrapped in
 * LiveData or a paging DataSource.Factory that re-runs the query when activities or contents
 * change. The state flag drives uploading: rows with state 0 are returned as uploadable,
 * updateServerId sets state 1 with a server id and upload time, and deleteOld removes state 1 rows
 * uploaded before a cutoff.
 */
package ir.selraren.cms.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ir.selraren.cms.data.db.converter.ActivitiesTypeConverter;
import ir.selraren.cms.data.db.converter.MediaTypeConverter;
import ir.selraren.cms.data.db.converter.PackageSimpleTypeConverter;
import ir.selraren.cms.data.db.converter.PublisherTypeConverter;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.DetailPage;
import ir.selraren.cms.model.SearchHistory;
import ir.selraren.cms.model.UserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method goes through __db. Each SQL write is held in a field so its text is compiled once
 * per DAO instance, and every acquire of a shared statement is paired with a release in a finally
 * block, so the statement is handed back even when execution throws.
 */
public final class UserActivityDao_Impl implements UserActivityDao {
  /**
   * Database behind every query, transaction and invalidation-tracker call in this class; the
   * adapters and shared statements are all bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Insert uses INSERT OR REPLACE, so a row whose id is already present is replaced rather than
   * rejected.
   */
  private final EntityInsertionAdapter<UserActivity> __insertionAdapterOfUserActivity;

  /**
   * Runs UPDATE OR REPLACE keyed on the object's id; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter<UserActivity> __updateAdapterOfUserActivity;

  /**
   * Flags rows inactive by entity, action and entityId, whatever their value.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeActive;

  /**
   * Same as __preparedStmtOfDeActive but also requires value to match, so only one kind of value
   * for that entity and action is flagged.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeActive_1;

  /**
   * Marks one row as uploaded by storing the server id and upload time and setting state to 1.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateServerId;

  /**
   * Removes uploaded rows older than a cutoff; pending rows are untouched.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  /**
   * Builds every adapter and shared statement up front against the same database; none of them
   * compiles SQL until first used.
   */
  public UserActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserActivity = new EntityInsertionAdapter<UserActivity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so a UserActivity whose id is still 0 is stored
        // without a caller-chosen key and SQLite assigns one; any nonzero id is kept, and with OR
        // REPLACE an existing row with that id is overwritten. For example, id 0 adds a new row,
        // while id 7 replaces row 7 if present.
        return "INSERT OR REPLACE INTO `activities`(`id`,`serverId`,`entity`,`entityId`,`parent`,`action`,`value`,`isActive`,`location`,`date`,`state`,`uploadedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserActivity value) {
        // Bind indexes 1 to 12 follow the column order in createQuery exactly; changing the order
        // on either side puts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        // String fields bind NULL when absent; numeric getters are bound directly with no null
        // check.
        if (value.getEntity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEntity());
        }
        stmt.bindLong(4, value.getEntityId());
        stmt.bindLong(5, value.getParent());
        if (value.getAction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAction());
        }
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
        stmt.bindLong(8, value.getIsActive());
        if (value.getLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocation());
        }
        stmt.bindLong(10, value.getDate());
        stmt.bindLong(11, value.getState());
        stmt.bindLong(12, value.getUploadedAt());
      }
    };
    // Update adapter: binds the whole object and rewrites the row whose id matches.
    this.__updateAdapterOfUserActivity = new EntityDeletionOrUpdateAdapter<UserActivity>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, if the new values clash with a uniqueness constraint on another
        // row, that other row is deleted instead of the update failing. The id appears both in SET
        // and in WHERE.
        return "UPDATE OR REPLACE `activities` SET `id` = ?,`serverId` = ?,`entity` = ?,`entityId` = ?,`parent` = ?,`action` = ?,`value` = ?,`isActive` = ?,`location` = ?,`date` = ?,`state` = ?,`uploadedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserActivity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        if (value.getEntity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEntity());
        }
        stmt.bindLong(4, value.getEntityId());
        stmt.bindLong(5, value.getParent());
        if (value.getAction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAction());
        }
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
        stmt.bindLong(8, value.getIsActive());
        if (value.getLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocation());
        }
        stmt.bindLong(10, value.getDate());
        stmt.bindLong(11, value.getState());
        stmt.bindLong(12, value.getUploadedAt());
        // Index 13 feeds the WHERE clause with the same id as index 1, so the row is found by its
        // own id and keeps that id.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeActive = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Any number of rows may match; all of them get isActive 0 and none is deleted, so counts
        // that ignore isActive still include them.
        String _query = "UPDATE activities SET isActive = 0 WHERE  entity = ? AND `action` = ? AND entityId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeActive_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The extra value condition narrows the match to rows whose stored value equals the
        // argument.
        String _query = "UPDATE activities SET isActive = 0 WHERE entity = ? AND `action` = ? AND entityId = ? AND value = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // State 1 is what deleteOld filters on, and getUploadableActivities only selects state 0,
        // so after this call the row is no longer offered for upload.
        String _query = "UPDATE activities SET serverId = ?, uploadedAt = ?, state = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows already uploaded (state 1) with uploadedAt strictly below the cutoff are
        // removed, whatever their isActive. With time 1000, a row uploaded at 999 is deleted and
        // one uploaded at 1000 stays.
        String _query = "DELETE FROM activities WHERE uploadedAt < ? AND state = 1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UserActivity activity) {
    // Blocking write: asserts the caller is not inside a suspending transaction, then wraps the
    // work in its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __insertionAdapterOfUserActivity.insert(activity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise it rolls
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<UserActivity> activities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure on any element rolls back
      // every row of the batch; an empty list inserts nothing.
      __insertionAdapterOfUserActivity.insert(activities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserActivity activity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE for this one object; if no row has its id, nothing
      // changes and nothing is inserted.
      __updateAdapterOfUserActivity.handle(activity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Parameters arrive as entity, id, action, but the SQL placeholders are entity, action,
   * entityId, so action is bound to slot 2 and id to slot 3.
   */
  @Override
  public void deActive(final String entity, final long id, final String action) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeActive.acquire();
    // A null entity or action binds NULL, and in SQL column = NULL is never true, so such a call
    // updates no rows.
    if (entity == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, entity);
    }
    if (action == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, action);
    }
    _stmt.bindLong(3, id);
    // Arguments are bound before the transaction begins; the statement is released after
    // endTransaction so it goes back to the shared holder even when the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeActive.release(_stmt);
    }
  }

  /**
   * Same flow as the three-argument deActive, with value bound to the fourth placeholder; a null
   * value matches no rows.
   */
  @Override
  public void deActive(final String entity, final long id, final String action,
      final String value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeActive_1.acquire();
    if (entity == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, entity);
    }
    if (action == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, action);
    }
    _stmt.bindLong(3, id);
    if (value == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, value);
    }
    // Runs the update in its own transaction and returns nothing, so the caller cannot tell how
    // many rows were changed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeActive_1.release(_stmt);
    }
  }

  /**
   * Parameter order (id, serverId, time) differs from bind order: serverId goes to slot 1, time to
   * uploadedAt in slot 2, and id to the WHERE clause in slot 3.
   */
  @Override
  public void updateServerId(final long id, final long serverId, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerId.acquire();
    _stmt.bindLong(1, serverId);
    _stmt.bindLong(2, time);
    // If no row has this id, the statement changes nothing and no error is raised.
    _stmt.bindLong(3, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateServerId.release(_stmt);
    }
  }

  /**
   * Bulk cleanup of uploaded rows; the cutoff is compared against uploadedAt, which updateServerId
   * sets.
   */
  @Override
  public void deleteOld(final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOld.acquire();
    // The single bound value is the cutoff time; rows whose uploadedAt equals it are kept.
    _stmt.bindLong(1, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOld.release(_stmt);
    }
  }

  /**
   * Returns the row with this local id, or null when there is none.
   */
  @Override
  public UserActivity getUserActivity(final long id) {
    final String _sql = "SELECT * FROM activities WHERE id = ?";
    // RoomSQLiteQuery objects come from a shared pool; the release in finally returns this one
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until the cursor is filled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once before reading; getColumnIndexOrThrow fails at
      // once if a column is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "entity");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final UserActivity _result;
      // Only the first row is read; with no match moveToFirst is false and the result is null.
      if(_cursor.moveToFirst()) {
        _result = new UserActivity();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _result.setEntity(_cursor.getString(_cursorIndexOfEntity));
        _result.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _result.setParent(_cursor.getLong(_cursorIndexOfParent));
        _result.setAction(_cursor.getString(_cursorIndexOfAction));
        _result.setValue(_cursor.getString(_cursorIndexOfValue));
        _result.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
        _result.setLocation(_cursor.getString(_cursorIndexOfLocation));
        _result.setDate(_cursor.getLong(_cursorIndexOfDate));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setUploadedAt(_cursor.getLong(_cursorIndexOfUploadedAt));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Paged list of contents that have visit activities.
   */
  @Override
  public DataSource.Factory<Integer, Content> getVisitsFactory() {
    // The inner join yields one row per visit activity of each content item, carrying a_date (that
    // visit's date) and c_count (a correlated count subquery); rows are ordered by a_date
    // descending, then c_count descending. The outer DISTINCT lists only content columns, so
    // repeated visits of the same item collapse to one Content.
    final String _sql = "SELECT DISTINCT id, title, brief, text, `language`, format, publisher, `cast`, image, `date`, lastChange, viewType, type, access, desc1, desc2, price, packageFileSize, packageSimple, `activities`, media  FROM (SELECT * FROM (SELECT c.*, a.`date` AS a_date, (SELECT COUNT(*) FROM activities WHERE entityId = c.id AND entity = 'content' AND `action` = 'visit' AND a.isActive = 1) AS c_count FROM contents AS c INNER JOIN activities AS a ON c.id = a.entityId WHERE a.entity = 'content' AND a.`action` = 'visit') ORDER BY a_date DESC, c_count DESC)";
    // No bind arguments; the same statement object is shared by every DataSource this factory
    // creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Content>() {
      @Override
      public LimitOffsetDataSource<Content> create() {
        // LimitOffsetDataSource pages the query with LIMIT and OFFSET and is invalidated when
        // activities or contents change, so a new visit makes the pager load a fresh data source.
        return new LimitOffsetDataSource<Content>(__db, _statement, false, new String[]{"activities", "contents"}) {
          @Override
          protected List<Content> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(cursor, "brief");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
            final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(cursor, "cast");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfLastChange = CursorUtil.getColumnIndexOrThrow(cursor, "lastChange");
            final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(cursor, "viewType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(cursor, "access");
            final int _cursorIndexOfDesc1 = CursorUtil.getColumnIndexOrThrow(cursor, "desc1");
            final int _cursorIndexOfDesc2 = CursorUtil.getColumnIndexOrThrow(cursor, "desc2");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            final int _cursorIndexOfPackageFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "packageFileSize");
            final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(cursor, "packageSimple");
            final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(cursor, "activities");
            final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(cursor, "media");
            // convertRows maps one page; the cursor starts before the first row, so moveToNext
            // visits each row once, and the list is sized to the row count.
            final List<Content> _result = new ArrayList<Content>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Content _item;
              _item = new Content();
              _item.setId(cursor.getLong(_cursorIndexOfId));
              _item.setTitle(cursor.getString(_cursorIndexOfTitle));
              _item.setBrief(cursor.getString(_cursorIndexOfBrief));
              _item.setText(cursor.getString(_cursorIndexOfText));
              _item.setLanguage(cursor.getString(_cursorIndexOfLanguage));
              _item.setFormat(cursor.getString(_cursorIndexOfFormat));
              // Publisher, packageSimple, activities and media are stored as strings and turned
              // back into objects by the type converters; the other fields are read as plain
              // columns.
              _item.setPublisher(PublisherTypeConverter.toPublisher(cursor.getString(_cursorIndexOfPublisher)));
              _item.setCast(cursor.getString(_cursorIndexOfCast));
              _item.setImage(cursor.getString(_cursorIndexOfImage));
              _item.setDate(cursor.getLong(_cursorIndexOfDate));
              _item.setLastChange(cursor.getLong(_cursorIndexOfLastChange));
              _item.setViewType(cursor.getString(_cursorIndexOfViewType));
              _item.setType(cursor.getString(_cursorIndexOfType));
              _item.setAccess(cursor.getString(_cursorIndexOfAccess));
              _item.setDesc1(cursor.getString(_cursorIndexOfDesc1));
              _item.setDesc2(cursor.getString(_cursorIndexOfDesc2));
              _item.setPrice(cursor.getInt(_cursorIndexOfPrice));
              _item.setPackageFileSize(cursor.getLong(_cursorIndexOfPackageFileSize));
              _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(cursor.getString(_cursorIndexOfPackageSimple)));
              _item.setActivities(ActivitiesTypeConverter.toActivities(cursor.getString(_cursorIndexOfActivities)));
              _item.setMedia(MediaTypeConverter.toMedia(cursor.getString(_cursorIndexOfMedia)));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns every activity the query selects by state 0, i.e. not yet passed to updateServerId; an
   * empty list when none are pending.
   */
  @Override
  public List<UserActivity> getUploadableActivities() {
    // No ORDER BY, so callers must not rely on the order of the rows.
    final String _sql = "SELECT * FROM activities WHERE state = '0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "entity");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      // Initial capacity is the row count, so the list does not grow while it is filled.
      final List<UserActivity> _result = new ArrayList<UserActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserActivity _item;
        _item = new UserActivity();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setEntity(_cursor.getString(_cursorIndexOfEntity));
        _item.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _item.setParent(_cursor.getLong(_cursorIndexOfParent));
        _item.setAction(_cursor.getString(_cursorIndexOfAction));
        _item.setValue(_cursor.getString(_cursorIndexOfValue));
        _item.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
        _item.setLocation(_cursor.getString(_cursorIndexOfLocation));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setUploadedAt(_cursor.getLong(_cursorIndexOfUploadedAt));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of at most three visited contents.
   */
  @Override
  public LiveData<List<Content>> getLiveVisitsLimit() {
    // Same visit query as getVisitsFactory, with LIMIT 3 applied to the de-duplicated result.
    final String _sql = "SELECT DISTINCT id, title, brief, text, `language`, format, publisher, `cast`, image, `date`, lastChange, viewType, type, access, desc1, desc2, price, packageFileSize, packageSimple, `activities`, media  FROM (SELECT * FROM (SELECT c.*, a.`date` AS a_date, (SELECT COUNT(*) FROM activities WHERE entityId = c.id AND entity = 'content' AND `action` = 'visit' AND a.isActive = 1) AS c_count FROM contents AS c INNER JOIN activities AS a ON c.id = a.entityId WHERE a.entity = 'content' AND a.`action` = 'visit') ORDER BY a_date DESC, c_count DESC) LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createLiveData runs call() when the LiveData is observed and again after each change to
    // activities or contents; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"activities","contents"}, false, new Callable<List<Content>>() {
      @Override
      public List<Content> call() throws Exception {
        // call() uses the one statement created above for every recomputation, so only the cursor
        // is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChange");
          final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfDesc1 = CursorUtil.getColumnIndexOrThrow(_cursor, "desc1");
          final int _cursorIndexOfDesc2 = CursorUtil.getColumnIndexOrThrow(_cursor, "desc2");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfPackageFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packageFileSize");
          final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
          final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Content _item;
            _item = new Content();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setBrief(_cursor.getString(_cursorIndexOfBrief));
            _item.setText(_cursor.getString(_cursorIndexOfText));
            _item.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
            _item.setFormat(_cursor.getString(_cursorIndexOfFormat));
            _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
            _item.setCast(_cursor.getString(_cursorIndexOfCast));
            _item.setImage(_cursor.getString(_cursorIndexOfImage));
            _item.setDate(_cursor.getLong(_cursorIndexOfDate));
            _item.setLastChange(_cursor.getLong(_cursorIndexOfLastChange));
            _item.setViewType(_cursor.getString(_cursorIndexOfViewType));
            _item.setType(_cursor.getString(_cursorIndexOfType));
            _item.setAccess(_cursor.getString(_cursorIndexOfAccess));
            _item.setDesc1(_cursor.getString(_cursorIndexOfDesc1));
            _item.setDesc2(_cursor.getString(_cursorIndexOfDesc2));
            _item.setPrice(_cursor.getInt(_cursorIndexOfPrice));
            _item.setPackageFileSize(_cursor.getLong(_cursorIndexOfPackageFileSize));
            _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
            _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
            _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement outlives each call(), so it is released only when this Callable is finalized
      // by the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData of (id, title) pages for contents with an active visit.
   */
  @Override
  public LiveData<List<DetailPage>> getLiveContentPages() {
    // Joins each content to its activities, keeps rows with an active visit and returns distinct
    // (id, title) pairs ordered by visit date, earliest first.
    final String _sql = "SELECT DISTINCT c.id, c.title FROM contents AS c LEFT JOIN activities AS a ON c.id = a.entityId WHERE a.entity = 'content' AND a.`action` = 'visit' AND a.isActive = 1 ORDER BY a.date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"contents","activities"}, false, new Callable<List<DetailPage>>() {
      @Override
      public List<DetailPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final List<DetailPage> _result = new ArrayList<DetailPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DetailPage _item;
            _item = new DetailPage();
            // DetailPage fields are set directly, not through setters.
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking version of getLiveContentPages with the same SQL and mapping, run once on the calling
   * thread.
   */
  @Override
  public List<DetailPage> getContentPages() {
    final String _sql = "SELECT DISTINCT c.id, c.title FROM contents AS c LEFT JOIN activities AS a ON c.id = a.entityId WHERE a.entity = 'content' AND a.`action` = 'visit' AND a.isActive = 1 ORDER BY a.date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<DetailPage> _result = new ArrayList<DetailPage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DetailPage _item;
        _item = new DetailPage();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of the number of active-visit rows for contents.
   */
  @Override
  public LiveData<Integer> getLiveContentPageCount() {
    // Counts joined rows, not distinct contents: an item with three active visit rows adds 3 to
    // the total.
    final String _sql = "SELECT COUNT(*) AS page_count FROM contents AS c LEFT JOIN activities AS a ON c.id = a.entityId WHERE a.entity = 'content' AND a.`action` = 'visit' AND a.isActive = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"contents","activities"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY yields one non-null row, so the emitted value is the count,
          // 0 when nothing matches.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData of recent searches, refreshed when activities change.
   */
  @Override
  public LiveData<List<SearchHistory>> getLiveRecentSearches() {
    // Takes activities with entity contents_search, groups by value so each search text appears
    // once, orders newest date first and keeps at most 6. Columns are aliased so entityId reads as
    // searchId, action as type and value as title.
    final String _sql = "SELECT id, entityId AS searchId, `action` AS type, value AS title, date FROM  activities WHERE entity = 'contents_search' GROUP BY value ORDER BY date DESC LIMIT 6";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"activities"}, false, new Callable<List<SearchHistory>>() {
      @Override
      public List<SearchHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSearchId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchHistory _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSearchId;
            _tmpSearchId = _cursor.getLong(_cursorIndexOfSearchId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            // Constructor arguments are id, searchId, title, type, date, which is not the order of
            // the SELECT columns.
            _item = new SearchHistory(_tmpId,_tmpSearchId,_tmpTitle,_tmpType,_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts rows matching entity, entityId, action and value, whatever their isActive; a null
   * string argument binds NULL and so matches nothing, giving 0.
   */
  @Override
  public int getActivityCount(final String entity, final long entityId, final String action,
      final String value) {
    final String _sql = "SELECT COUNT(*) FROM activities WHERE entity = ? AND entityId = ? AND `action` = ? AND value = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (entity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entity);
    }
    // Placeholder order here matches the parameter order: entity, entityId, action, value.
    _argIndex = 2;
    _statement.bindLong(_argIndex, entityId);
    _argIndex = 3;
    if (action == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, action);
    }
    _argIndex = 4;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) returns one row; the 0 fallback covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like the four-argument overload, without the value condition, so rows with any value are
   * counted.
   */
  @Override
  public int getActivityCount(final String entity, final long entityId, final String action) {
    final String _sql = "SELECT COUNT(*) FROM activities WHERE entity = ? AND entityId = ? AND `action` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (entity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entity);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, entityId);
    _argIndex = 3;
    if (action == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, action);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of the rate activity for one content id; emits null when there is none.
   */
  @Override
  public LiveData<UserActivity> getLiveRate(final long id) {
    // No ORDER BY: if several rate rows exist for this content, which one is first is up to
    // SQLite.
    final String _sql = "SELECT * FROM activities WHERE entity = 'content' AND entityId = ? AND `action` = 'rate'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"activities"}, false, new Callable<UserActivity>() {
      @Override
      public UserActivity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "entity");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
          final UserActivity _result;
          // Only the first row is mapped; any further rate rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new UserActivity();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            _result.setEntity(_cursor.getString(_cursorIndexOfEntity));
            _result.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
            _result.setParent(_cursor.getLong(_cursorIndexOfParent));
            _result.setAction(_cursor.getString(_cursorIndexOfAction));
            _result.setValue(_cursor.getString(_cursorIndexOfValue));
            _result.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
            _result.setLocation(_cursor.getString(_cursorIndexOfLocation));
            _result.setDate(_cursor.getLong(_cursorIndexOfDate));
            _result.setState(_cursor.getInt(_cursorIndexOfState));
            _result.setUploadedAt(_cursor.getLong(_cursorIndexOfUploadedAt));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound statement only when this Callable is finalized, because every
      // recomputation reuses it with the same id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
