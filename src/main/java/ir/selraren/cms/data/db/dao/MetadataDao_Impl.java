/*
 * Stores and reads rows of the metadata table for MetadataDao through a RoomDatabase. Whole-entity
 * writes go through two bind adapters, fixed single-statement writes through reusable shared
 * statements, and row queries map all fourteen columns of SELECT * back into Metadata objects.
 * Every write runs in its own transaction that commits only if the statement returns normally. The
 * state column links the methods: updateConceptId and softDelete set it to 0, updateServerId sets
 * it to 1, and getPostableMetadataList pages through rows with state 0 and positive localConceptId
 * and conceptId. Rows whose type is 'private_package' survive deleteContentMetadata and are left
 * out of the general live list, while getBookmarkCount and getLiveIsBookmark count only those
 * rows.
 */
package ir.selraren.cms.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ir.selraren.cms.model.Metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one RoomDatabase plus one adapter or shared statement for each fixed write, all built in
 * the constructor and kept for the object's lifetime, so repeated calls reuse the same statement
 * objects instead of building new SQL each time.
 */
public final class MetadataDao_Impl implements MetadataDao {
  /**
   * Database that every statement and cursor runs against; it also supplies the transaction calls
   * and the invalidation tracker behind the three LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Metadata as one INSERT OR REPLACE row; shared by both insertMetadata overloads.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMetadata;

  /**
   * Rewrites every column of the row whose id equals the entity's id; shared by both update
   * overloads.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMetadata;

  /**
   * Shared statement behind updateConceptId; its placeholders are conceptId first, then
   * localConceptId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateConceptId;

  /**
   * Shared statement behind updateServerId; placeholders are serverId, uploadedAt, then id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateServerId;

  /**
   * Shared statement behind deleteContentMetadata, which keeps rows of type 'private_package'.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteContentMetadata;

  /**
   * Shared statement behind the single-id deleteConceptContents; the list overload builds its own
   * statement per call instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteConceptContents;

  /**
   * Shared statement behind deleteAllContentMetadata, which removes every row of one content
   * regardless of type.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContentMetadata;

  /**
   * Shared statement behind delete, the hard delete by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Shared statement behind softDelete, which flags the row rather than removing it.
   */
  private final SharedSQLiteStatement __preparedStmtOfSoftDelete;

  public MetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the fourteen Metadata fields into the insert statement in column-list order;
    // insertMetadata hands each instance to this adapter.
    this.__insertionAdapterOfMetadata = new EntityInsertionAdapter<Metadata>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so an object still carrying 0 is not written
        // under id 0, while any other id is written as given. OR REPLACE means a row that clashes
        // on a uniqueness constraint, for example an existing row with the same id, is removed and
        // replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `metadata`(`id`,`serverId`,`conceptId`,`localConceptId`,`contentId`,`table`,`type`,`title`,`image`,`config`,`state`,`message`,`uploadedAt`,`isDeleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Metadata value) {
        // Placeholders 1 to 14 follow the exact order of the column list in createQuery; adding or
        // moving a column in one place without the other shifts every later value into the wrong
        // column.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        stmt.bindLong(3, value.getConceptId());
        stmt.bindLong(4, value.getLocalConceptId());
        stmt.bindLong(5, value.getContentId());
        // Each String column takes a null branch because bindString does not accept null; the
        // numeric columns are bound straight through bindLong with no null branch.
        if (value.getTable() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTable());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage());
        }
        if (value.getConfig() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConfig());
        }
        // state is bound as a number; its values 0 and 1 are what the shared statements below set
        // and what getPostableMetadataList filters on.
        stmt.bindLong(11, value.getState());
        if (value.getMessage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessage());
        }
        stmt.bindLong(13, value.getUploadedAt());
        stmt.bindLong(14, value.getIsDeleted());
      }
    };
    // Binds the same fourteen fields as the insert adapter plus the id again for the WHERE clause.
    this.__updateAdapterOfMetadata = new EntityDeletionOrUpdateAdapter<Metadata>(__db) {
      @Override
      public String createQuery() {
        // id is set to its own value, so the key does not change. OR REPLACE resolves a uniqueness
        // clash caused by the new values by removing the other row. If no row has this id, the
        // statement changes nothing and no row is inserted.
        return "UPDATE OR REPLACE `metadata` SET `id` = ?,`serverId` = ?,`conceptId` = ?,`localConceptId` = ?,`contentId` = ?,`table` = ?,`type` = ?,`title` = ?,`image` = ?,`config` = ?,`state` = ?,`message` = ?,`uploadedAt` = ?,`isDeleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Metadata value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        stmt.bindLong(3, value.getConceptId());
        stmt.bindLong(4, value.getLocalConceptId());
        stmt.bindLong(5, value.getContentId());
        if (value.getTable() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTable());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage());
        }
        if (value.getConfig() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConfig());
        }
        stmt.bindLong(11, value.getState());
        if (value.getMessage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessage());
        }
        stmt.bindLong(13, value.getUploadedAt());
        stmt.bindLong(14, value.getIsDeleted());
        // Placeholder 15 is the WHERE id and takes the same value as placeholder 1, so the row is
        // located by the id the object already carries.
        stmt.bindLong(15, value.getId());
      }
    };
    // Each shared statement below is compiled from its createQuery text when first acquired and
    // then reused; the method that acquires it must bind values in the placeholder order of that
    // text.
    this.__preparedStmtOfUpdateConceptId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Setting state back to 0 with the new conceptId makes these rows match
        // getPostableMetadataList again, as long as localConceptId and the new conceptId are both
        // above 0.
        final String _query = "UPDATE metadata SET conceptId = ?, state = 0 WHERE localConceptId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Setting state to 1 takes the row out of getPostableMetadataList, whose filter requires
        // state = 0.
        final String _query = "UPDATE metadata SET serverId = ?, uploadedAt = ?, state = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteContentMetadata = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows of type 'private_package' are kept. Rows whose type is NULL are kept too, because
        // comparing NULL with != is never true in SQL, so the WHERE clause does not select them.
        final String _query = "DELETE FROM metadata WHERE contentId = ? AND type != 'private_package'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConceptContents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The inner select picks the ids of all rows with this contentId and the outer delete
        // removes those ids. The result is the same set of rows deleteAllContentMetadata removes,
        // 'private_package' rows included.
        final String _query = "DELETE FROM metadata WHERE id IN (select id from metadata where contentId = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllContentMetadata = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the content, 'private_package' and NULL-type rows included, unlike
        // deleteContentMetadata.
        final String _query = "DELETE FROM metadata WHERE contentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row outright; getPostableMetadataList and the id lookups can no longer see
        // it, unlike after softDelete.
        final String _query = "DELETE FROM metadata WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSoftDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isDeleted = 1 hides the row from getMetadataList, both live lists and the bookmark count
        // and flag. state = 0 lets getPostableMetadataList pick it up again, because that query
        // does not filter on isDeleted.
        final String _query = "UPDATE metadata SET isDeleted = 1, state = 0 WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one row in its own transaction. The adapter's insert result is discarded and no id is
   * written back into instance, so an object inserted with id 0 still holds 0 afterwards.
   */
  @Override
  public void insertMetadata(Metadata instance) {
    // Throws if the current thread is inside a suspending transaction, where opening a blocking
    // transaction here is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMetadata.insert(instance);
      // Only reached when insert returns normally; if it throws, endTransaction runs without this
      // mark and rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list inside one transaction, so a failure on any element rolls back the
   * elements already written and the list is stored entirely or not at all. An empty list commits
   * with no change.
   */
  @Override
  public void insertMetadata(List<Metadata> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMetadata.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one row by its id in its own transaction; an id with no matching row changes nothing
   * and throws nothing.
   */
  @Override
  public void update(Metadata metadata) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMetadata.handle(metadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every element by id inside one transaction; a failure on any element rolls back the
   * earlier updates in the list.
   */
  @Override
  public void update(List<Metadata> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMetadata.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Gives every row with the given localConceptId the new server-side conceptId and resets its
   * state to 0. For example, updateConceptId(5, 42) sets conceptId = 42 and state = 0 on all rows
   * whose localConceptId is 5, and those rows then qualify for getPostableMetadataList.
   */
  @Override
  public void updateConceptId(long localConceptId, long conceptId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConceptId.acquire();
    int _argIndex = 1;
    // The SQL names conceptId first, so the second Java parameter is bound to placeholder 1 and
    // the first to placeholder 2; swapping them would write the local id into conceptId.
    _stmt.bindLong(_argIndex, conceptId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, localConceptId);
    __db.beginTransaction();
    try {
      // Runs inside a transaction so the change is rolled back if executeUpdateDelete throws.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs in finally after the transaction ends, so the shared statement is handed back
      // even when the update fails and the next caller can acquire it again.
      __preparedStmtOfUpdateConceptId.release(_stmt);
    }
  }

  /**
   * Records the server's id and upload time for one row and sets state to 1. For example,
   * updateServerId(12, 900, t) gives row 12 serverId 900, uploadedAt t and state 1, which drops it
   * from getPostableMetadataList.
   */
  @Override
  public void updateServerId(long id, long serverId, long uploadedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, uploadedAt);
    _argIndex = 3;
    // id fills the WHERE placeholder, which comes last in the SQL even though it is the first Java
    // parameter.
    _stmt.bindLong(_argIndex, id);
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
   * Deletes the content's rows except those of type 'private_package' and those with a NULL type;
   * removing the private_package rows as well needs deleteAllContentMetadata.
   */
  @Override
  public void deleteContentMetadata(long contentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContentMetadata.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, contentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContentMetadata.release(_stmt);
    }
  }

  /**
   * Deletes every row whose contentId matches, private_package rows included; the list overload
   * below does the same for several contents in one statement.
   */
  @Override
  public void deleteConceptContents(long contentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConceptContents.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, contentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteConceptContents.release(_stmt);
    }
  }

  /**
   * Deletes every row whose contentId matches, whatever its type or isDeleted flag.
   */
  @Override
  public void deleteAllContentMetadata(long contentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContentMetadata.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, contentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContentMetadata.release(_stmt);
    }
  }

  /**
   * Physically deletes the row with this id; an unknown id deletes nothing.
   */
  @Override
  public void delete(long metadataId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, metadataId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Marks the row deleted and pending rather than removing it, so it stays readable by id-based
   * lookups and by getPostableMetadataList.
   */
  @Override
  public void softDelete(long metadataId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, metadataId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSoftDelete.release(_stmt);
    }
  }

  /**
   * Returns the content's rows with isDeleted = 0 as a new list, empty when none match; rows of
   * every type are included, 'private_package' ones as well.
   */
  @Override
  public List<Metadata> getMetadataList(long contentId) {
    final String _sql = "SELECT * FROM metadata  WHERE contentId = ? AND isDeleted = 0";
    // Takes a pooled query object sized for one argument; it goes back to the pool in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    __db.assertNotSuspendingTransaction();
    // Runs the query synchronously on the calling thread; the cursor must be closed even if
    // mapping fails, hence the try/finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once before the loop, so the table's column order
      // does not matter, but a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfLocalConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "localConceptId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      // The list is presized to the cursor's row count, so it grows no further while the loop
      // fills it.
      final List<Metadata> _result = new ArrayList<Metadata>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Metadata _item;
        _item = new Metadata();
        final long _tmpId;
        // On a NULL column getLong and getInt give 0 here, while getString gives null; a NULL
        // numeric column therefore comes back as 0 in the object.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final long _tmpConceptId;
        _tmpConceptId = _cursor.getLong(_cursorIndexOfConceptId);
        _item.setConceptId(_tmpConceptId);
        final long _tmpLocalConceptId;
        _tmpLocalConceptId = _cursor.getLong(_cursorIndexOfLocalConceptId);
        _item.setLocalConceptId(_tmpLocalConceptId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final String _tmpTable;
        _tmpTable = _cursor.getString(_cursorIndexOfTable);
        _item.setTable(_tmpTable);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        _item.setConfig(_tmpConfig);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final long _tmpUploadedAt;
        _tmpUploadedAt = _cursor.getLong(_cursorIndexOfUploadedAt);
        _item.setUploadedAt(_tmpUploadedAt);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run even when a column lookup or
      // setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row the cursor yields for this localConceptId and contentId pair, or null
   * when none match. isDeleted is not filtered, so a soft-deleted row can be returned.
   */
  @Override
  public Metadata getMetadataByLocalConceptId(long localConceptId, long contentId) {
    final String _sql = "SELECT * FROM metadata WHERE localConceptId = ? AND contentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localConceptId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, contentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfLocalConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "localConceptId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final Metadata _result;
      // Only the first row is mapped; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Metadata();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
        final long _tmpConceptId;
        _tmpConceptId = _cursor.getLong(_cursorIndexOfConceptId);
        _result.setConceptId(_tmpConceptId);
        final long _tmpLocalConceptId;
        _tmpLocalConceptId = _cursor.getLong(_cursorIndexOfLocalConceptId);
        _result.setLocalConceptId(_tmpLocalConceptId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.setContentId(_tmpContentId);
        final String _tmpTable;
        _tmpTable = _cursor.getString(_cursorIndexOfTable);
        _result.setTable(_tmpTable);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        _result.setConfig(_tmpConfig);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final long _tmpUploadedAt;
        _tmpUploadedAt = _cursor.getLong(_cursorIndexOfUploadedAt);
        _result.setUploadedAt(_tmpUploadedAt);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.setIsDeleted(_tmpIsDeleted);
      } else {
        // A missing row yields null rather than an empty object, so callers must check the result
        // before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by serverId, contentId, table and type, returning the first match or null.
   * isDeleted is not filtered.
   */
  @Override
  public Metadata getMetadataByServerId(long serverId, long contentId, String table, String type) {
    final String _sql = "SELECT * FROM metadata WHERE serverId = ? AND contentId = ? AND `table` = ? AND `type` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 3;
    // A null table or type is bound as SQL NULL, and `table` = NULL is never true, so passing null
    // for either argument always makes this method return null.
    if (table == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, table);
    }
    _argIndex = 4;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfLocalConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "localConceptId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final Metadata _result;
      if(_cursor.moveToFirst()) {
        _result = new Metadata();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
        final long _tmpConceptId;
        _tmpConceptId = _cursor.getLong(_cursorIndexOfConceptId);
        _result.setConceptId(_tmpConceptId);
        final long _tmpLocalConceptId;
        _tmpLocalConceptId = _cursor.getLong(_cursorIndexOfLocalConceptId);
        _result.setLocalConceptId(_tmpLocalConceptId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.setContentId(_tmpContentId);
        final String _tmpTable;
        _tmpTable = _cursor.getString(_cursorIndexOfTable);
        _result.setTable(_tmpTable);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        _result.setConfig(_tmpConfig);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final long _tmpUploadedAt;
        _tmpUploadedAt = _cursor.getLong(_cursorIndexOfUploadedAt);
        _result.setUploadedAt(_tmpUploadedAt);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.setIsDeleted(_tmpIsDeleted);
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
   * Same lookup as the overload above without the type condition, so among rows of different types
   * with the same serverId, contentId and table, only the first one the cursor yields is returned.
   */
  @Override
  public Metadata getMetadataByServerId(long serverId, long contentId, String table) {
    final String _sql = "SELECT * FROM metadata WHERE serverId = ? AND contentId = ? AND `table` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 3;
    // As above, a null table binds NULL and no row can match, so the result is null.
    if (table == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, table);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfLocalConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "localConceptId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final Metadata _result;
      if(_cursor.moveToFirst()) {
        _result = new Metadata();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
        final long _tmpConceptId;
        _tmpConceptId = _cursor.getLong(_cursorIndexOfConceptId);
        _result.setConceptId(_tmpConceptId);
        final long _tmpLocalConceptId;
        _tmpLocalConceptId = _cursor.getLong(_cursorIndexOfLocalConceptId);
        _result.setLocalConceptId(_tmpLocalConceptId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.setContentId(_tmpContentId);
        final String _tmpTable;
        _tmpTable = _cursor.getString(_cursorIndexOfTable);
        _result.setTable(_tmpTable);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        _result.setConfig(_tmpConfig);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final long _tmpUploadedAt;
        _tmpUploadedAt = _cursor.getLong(_cursorIndexOfUploadedAt);
        _result.setUploadedAt(_tmpUploadedAt);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.setIsDeleted(_tmpIsDeleted);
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
   * Returns every row with this localConceptId across all contents, soft-deleted rows included;
   * the list is empty when none match.
   */
  @Override
  public List<Metadata> getMetadataListByLocalConceptId(long localConceptId) {
    final String _sql = "SELECT * FROM metadata WHERE localConceptId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localConceptId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfLocalConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "localConceptId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final List<Metadata> _result = new ArrayList<Metadata>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Metadata _item;
        _item = new Metadata();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final long _tmpConceptId;
        _tmpConceptId = _cursor.getLong(_cursorIndexOfConceptId);
        _item.setConceptId(_tmpConceptId);
        final long _tmpLocalConceptId;
        _tmpLocalConceptId = _cursor.getLong(_cursorIndexOfLocalConceptId);
        _item.setLocalConceptId(_tmpLocalConceptId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final String _tmpTable;
        _tmpTable = _cursor.getString(_cursorIndexOfTable);
        _item.setTable(_tmpTable);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        _item.setConfig(_tmpConfig);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final long _tmpUploadedAt;
        _tmpUploadedAt = _cursor.getLong(_cursorIndexOfUploadedAt);
        _item.setUploadedAt(_tmpUploadedAt);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData of the content's non-deleted rows. The query is bound once here and re-run
   * each time the metadata table changes while the LiveData is active.
   */
  @Override
  public LiveData<List<Metadata>> getLiveMetadataList(long contentId) {
    final String _sql = "SELECT * FROM metadata WHERE contentId = ? AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    // Room watches the metadata table and re-runs the callable after each write to it; false means
    // the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"metadata"}, false, new Callable<List<Metadata>>() {
      @Override
      public List<Metadata> call() throws Exception {
        // Each run opens a fresh cursor on the same bound query and builds a new list, so
        // observers get a new list object per change.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
          final int _cursorIndexOfLocalConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "localConceptId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final List<Metadata> _result = new ArrayList<Metadata>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Metadata _item;
            _item = new Metadata();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpServerId;
            _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            _item.setServerId(_tmpServerId);
            final long _tmpConceptId;
            _tmpConceptId = _cursor.getLong(_cursorIndexOfConceptId);
            _item.setConceptId(_tmpConceptId);
            final long _tmpLocalConceptId;
            _tmpLocalConceptId = _cursor.getLong(_cursorIndexOfLocalConceptId);
            _item.setLocalConceptId(_tmpLocalConceptId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            _item.setContentId(_tmpContentId);
            final String _tmpTable;
            _tmpTable = _cursor.getString(_cursorIndexOfTable);
            _item.setTable(_tmpTable);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final String _tmpConfig;
            _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            _item.setConfig(_tmpConfig);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final long _tmpUploadedAt;
            _tmpUploadedAt = _cursor.getLong(_cursorIndexOfUploadedAt);
            _item.setUploadedAt(_tmpUploadedAt);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.setIsDeleted(_tmpIsDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query itself stays bound because later
          // invalidations run it again.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected, since every
      // re-run of the LiveData reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same as getLiveMetadataList but without rows of type 'private_package'.
   */
  @Override
  public LiveData<List<Metadata>> getLiveMetadataListGeneral(long contentId) {
    // type != 'private_package' also leaves out rows whose type is NULL, because the comparison
    // with NULL is not true.
    final String _sql = "SELECT * FROM metadata WHERE contentId = ? AND isDeleted = 0 AND type != 'private_package'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"metadata"}, false, new Callable<List<Metadata>>() {
      @Override
      public List<Metadata> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
          final int _cursorIndexOfLocalConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "localConceptId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final List<Metadata> _result = new ArrayList<Metadata>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Metadata _item;
            _item = new Metadata();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpServerId;
            _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            _item.setServerId(_tmpServerId);
            final long _tmpConceptId;
            _tmpConceptId = _cursor.getLong(_cursorIndexOfConceptId);
            _item.setConceptId(_tmpConceptId);
            final long _tmpLocalConceptId;
            _tmpLocalConceptId = _cursor.getLong(_cursorIndexOfLocalConceptId);
            _item.setLocalConceptId(_tmpLocalConceptId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            _item.setContentId(_tmpContentId);
            final String _tmpTable;
            _tmpTable = _cursor.getString(_cursorIndexOfTable);
            _item.setTable(_tmpTable);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final String _tmpConfig;
            _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            _item.setConfig(_tmpConfig);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final long _tmpUploadedAt;
            _tmpUploadedAt = _cursor.getLong(_cursorIndexOfUploadedAt);
            _item.setUploadedAt(_tmpUploadedAt);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.setIsDeleted(_tmpIsDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound query once the callable is collected, as in getLiveMetadataList.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns up to 10 rows waiting to be sent, starting after offset matches. For example, offset 0
   * gives the first 10 matching rows and offset 10 the next 10; a result shorter than 10 means the
   * end was reached.
   */
  @Override
  public List<Metadata> getPostableMetadataList(int offset) {
    // A row qualifies only with both a local and a server concept id above 0 and state 0;
    // isDeleted is not checked, so soft-deleted rows are returned too.
    final String _sql = "SELECT * FROM metadata WHERE localConceptId > 0 AND conceptId > 0 AND state = 0 LIMIT 10 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // offset is an int bound through bindLong; a negative offset is passed through to SQLite
    // unchanged.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfLocalConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "localConceptId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUploadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedAt");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final List<Metadata> _result = new ArrayList<Metadata>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Metadata _item;
        _item = new Metadata();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final long _tmpConceptId;
        _tmpConceptId = _cursor.getLong(_cursorIndexOfConceptId);
        _item.setConceptId(_tmpConceptId);
        final long _tmpLocalConceptId;
        _tmpLocalConceptId = _cursor.getLong(_cursorIndexOfLocalConceptId);
        _item.setLocalConceptId(_tmpLocalConceptId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final String _tmpTable;
        _tmpTable = _cursor.getString(_cursorIndexOfTable);
        _item.setTable(_tmpTable);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        _item.setConfig(_tmpConfig);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final long _tmpUploadedAt;
        _tmpUploadedAt = _cursor.getLong(_cursorIndexOfUploadedAt);
        _item.setUploadedAt(_tmpUploadedAt);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the content's non-deleted rows of type 'private_package'.
   */
  @Override
  public int getBookmarkCount(long contentId) {
    final String _sql = "SELECT Count(*) FROM metadata WHERE contentId = ? AND `type` = 'private_package' AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) always returns exactly one row, so the result is the count itself and 0 when
      // nothing matches.
      if(_cursor.moveToFirst()) {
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
   * Takes a local concept id (concepts.id) and joins to metadata through the row's localConceptId
   * or through its conceptId matching the concept's serverId.
   * The result counts metadata rows, so one content linked by two rows is counted twice.
   */
  @Override
  public int getConceptContentCount(long id) {
    // The serverId > 0 test keeps rows whose conceptId is 0 from matching every concept that has
    // no serverId yet. For example, with concept 4 having serverId 0, only rows with
    // localConceptId 4 count. The inner join to contents drops rows whose contentId has no
    // contents row, and isDeleted is not checked.
    final String _sql = "SELECT Count(*) FROM metadata AS m INNER JOIN concepts AS cn ON (m.localConceptId = cn.id OR (cn.serverId > 0 AND m.conceptId = cn.serverId)) INNER JOIN contents AS c ON m.contentId = c.id WHERE cn.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // COUNT(*) yields one row, so the value read here is the count and the else branch only
        // guards an empty cursor.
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
   * Returns a LiveData that is 1 when the content has a non-deleted 'private_package' row and 0
   * otherwise, re-evaluated after each write to metadata.
   */
  @Override
  public LiveData<Integer> getLiveIsBookmark(long contentId) {
    // The outer SELECT has no FROM clause, so it always yields exactly one row whose value is 0 or
    // 1.
    final String _sql = "SELECT CASE WHEN (SELECT Count(*) FROM metadata WHERE contentId = ? AND `type` = 'private_package' AND isDeleted = 0) > 0 THEN 1 ELSE 0 END isBookmark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"metadata"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // The null check guards a NULL value, which the CASE expression above does not
            // produce.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
        // Releases the bound query once the callable is collected, as in the other live queries.
        _statement.release();
      }
    });
  }

  /**
   * Returns ids of contents linked to this local concept that no other local concept also claims.
   * For example, content 7 with rows of localConceptId 3 and 0 is returned for 3, while content 8
   * with rows of localConceptId 3 and 5 is not. A content with two rows for concept 3 appears
   * twice, since there is no DISTINCT.
   */
  @Override
  public List<Long> getConceptContentsId(long localConceptId) {
    // The subquery counts the content's rows tied to a different nonzero localConceptId; rows with
    // localConceptId 0 never disqualify a content, even if their conceptId points at another
    // concept.
    final String _sql = "SELECT c.id FROM metadata AS m INNER JOIN contents AS c ON m.contentId = c.id WHERE m.localConceptId = ? AND (SELECT COUNT(*) FROM metadata WHERE contentId = c.id AND localConceptId != 0 AND localConceptId != ? ) = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localConceptId);
    _argIndex = 2;
    // The same local concept id fills both placeholders, once for the outer match and once for the
    // exclusion in the subquery.
    _statement.bindLong(_argIndex, localConceptId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // c.id comes from the contents join and is read as a nullable Long, so each list entry is
        // a boxed value.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row of the given contents in one statement and transaction, private_package rows
   * included.
   */
  @Override
  public void deleteConceptContents(List<Long> contentIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM metadata WHERE id IN (select id from metadata where contentId in (");
    final int _inputSize = contentIds.size();
    // One placeholder is appended per list element; for example three ids give "... contentId in
    // (?,?,?))". An empty list gives an empty IN list, which matches no rows in SQLite, so nothing
    // is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call because the number of placeholders depends on the
    // list size, so it cannot be a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : contentIds) {
      // A null element is bound as NULL, which matches no contentId, so nulls in the list delete
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Placeholders are numbered from 1 in list order, matching the order the ids were appended.
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Runs inside the transaction so the delete is rolled back if it throws.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
