/*
 * Reads and writes rows of the contents table as Content objects through Room, and builds
 * Suggestion summaries from contents joined with metadata. Writes go through an insertion adapter,
 * an update adapter and three shared single-purpose statements, and each write runs in its own
 * transaction. Reads bind their arguments into pooled RoomSQLiteQuery objects and map every cursor
 * row to a Content, turning publisher, packageSimple, activities and media back from strings with
 * the four type converters. Most list queries join metadata on contentId, filter by type,
 * isDeleted and an id column, and return pages of ten from a caller-given OFFSET; each paged list
 * query has a COUNT(*) twin with the same join and filters for totals. Three methods return
 * LiveData and one returns a paging DataSource factory; these keep one query object across runs
 * and re-run it when contents, or contents and metadata, change.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ir.selraren.cms.data.db.converter.ActivitiesTypeConverter;
import ir.selraren.cms.data.db.converter.MediaTypeConverter;
import ir.selraren.cms.data.db.converter.PackageSimpleTypeConverter;
import ir.selraren.cms.data.db.converter.PublisherTypeConverter;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ContentDao. All state lives in final fields that the constructor sets, and every
 * method goes through the one RoomDatabase given at construction.
 */
public final class ContentDao_Impl implements ContentDao {
  /**
   * Source of every transaction, cursor, compiled statement and invalidation tracker used below.
   * Each method reads it and none replaces it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one Content into its 21 slots per call.
   * insertContent is its only user here.
   */
  private final EntityInsertionAdapter<Content> __insertionAdapterOfContent;

  /**
   * Holds the UPDATE OR REPLACE statement keyed on id, used only by update. Its bind fills 22
   * slots: 21 columns plus the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<Content> __updateAdapterOfContent;

  /**
   * Reusable two-argument statement that rewrites only the text column of one row. It is borrowed
   * and returned by updateContentText.
   */
  private final SharedSQLiteStatement __updateContentTextStatement;

  /**
   * Reusable one-argument statement that removes a single row by id. deleteContent borrows it for
   * each call.
   */
  private final SharedSQLiteStatement __deleteContentStatement;

  /**
   * Reusable one-argument statement that writes NULL into the text column of one row. clearText
   * borrows it for each call.
   */
  private final SharedSQLiteStatement __clearTextStatement;

  /**
   * Only builds the adapter and statement objects. Each one compiles its SQL from createQuery when
   * it is first acquired, so a bad query string fails at first use rather than here.
   */
  public ContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies the SQL and the per-object binding. The base class compiles
    // the statement, reuses it and runs it.
    this.__insertionAdapterOfContent = new EntityInsertionAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting a Content whose id already exists deletes the old row
        // and inserts the new one, rather than failing on the key. The 21 named columns and 21
        // placeholders must stay in the same order as the bind positions below, or values land in
        // the wrong columns.
        return "INSERT OR REPLACE INTO `contents`(`id`,`title`,`brief`,`text`,`language`,`format`,`publisher`,`packageSimple`,`cast`,`image`,`date`,`lastChange`,`viewType`,`type`,`access`,`desc1`,`desc2`,`price`,`packageFileSize`,`activities`,`media`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the fields by 1-based position that matches the column list. Reference fields need
      // an explicit bindNull, because SupportSQLiteStatement.bindString does not accept null.
      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        stmt.bindLong(1, value.getId());
        // Each nullable String column follows the same pattern: NULL when the getter returns null,
        // the text otherwise. Slots 2 to 6 are title, brief, text, language and format.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getBrief() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBrief());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguage());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFormat());
        }
        // The publisher object is stored as the string returned by PublisherTypeConverter.toJson.
        // If the converter returns null, the column is written as NULL, and getContent later
        // passes that NULL back through toPublisher.
        final String _tmp = PublisherTypeConverter.toJson(value.getPublisher());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // The packageSimple column is handled the same way through its own converter, in slot 8.
        final String _tmp_1 = PackageSimpleTypeConverter.toJson(value.getPackageSimple());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getCast() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCast());
        }
        if (value.getImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImage());
        }
        // date and lastChange come from primitive getters, so they cannot be null and are bound as
        // longs with no null branch.
        stmt.bindLong(11, value.getDate());
        stmt.bindLong(12, value.getLastChange());
        if (value.getViewType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getViewType());
        }
        if (value.getType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getType());
        }
        if (value.getAccess() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAccess());
        }
        if (value.getDesc1() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDesc1());
        }
        if (value.getDesc2() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDesc2());
        }
        // price and packageFileSize are also primitives and go straight to slots 18 and 19. On
        // reads, price is taken back with getInt.
        stmt.bindLong(18, value.getPrice());
        stmt.bindLong(19, value.getPackageFileSize());
        // The two collection-like fields, activities and media, take slots 20 and 21 as converter
        // strings, with NULL when the converter returns null.
        final String _tmp_2 = ActivitiesTypeConverter.toJson(value.getActivities());
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_2);
        }
        final String _tmp_3 = MediaTypeConverter.toJson(value.getMedia());
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_3);
        }
      }
    };
    // Shares the entity binding logic with the insertion adapter. handle(value) runs the statement
    // once and returns the number of rows it changed.
    this.__updateAdapterOfContent = new EntityDeletionOrUpdateAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including id, for the row whose id matches. OR REPLACE resolves a
        // unique-constraint clash by removing the clashing row. If no row has the id, nothing is
        // inserted and the change count is 0.
        return "UPDATE OR REPLACE `contents` SET `id` = ?,`title` = ?,`brief` = ?,`text` = ?,`language` = ?,`format` = ?,`publisher` = ?,`packageSimple` = ?,`cast` = ?,`image` = ?,`date` = ?,`lastChange` = ?,`viewType` = ?,`type` = ?,`access` = ?,`desc1` = ?,`desc2` = ?,`price` = ?,`packageFileSize` = ?,`activities` = ?,`media` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        // Slot 1 sets id to the object's own id, and slot 22 selects the row by that same value,
        // so an update never moves a row to a different key.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getBrief() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBrief());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguage());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFormat());
        }
        // These converter calls are the same as in the insertion binding. A change to how one
        // column is stored must be made in both bind methods and in every read mapping below.
        final String _tmp = PublisherTypeConverter.toJson(value.getPublisher());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1 = PackageSimpleTypeConverter.toJson(value.getPackageSimple());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getCast() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCast());
        }
        if (value.getImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImage());
        }
        // Slots 11 and 12 line up with `date = ?` and `lastChange = ?` in the SET list.
        stmt.bindLong(11, value.getDate());
        stmt.bindLong(12, value.getLastChange());
        if (value.getViewType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getViewType());
        }
        if (value.getType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getType());
        }
        if (value.getAccess() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAccess());
        }
        if (value.getDesc1() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDesc1());
        }
        if (value.getDesc2() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDesc2());
        }
        stmt.bindLong(18, value.getPrice());
        stmt.bindLong(19, value.getPackageFileSize());
        final String _tmp_2 = ActivitiesTypeConverter.toJson(value.getActivities());
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_2);
        }
        final String _tmp_3 = MediaTypeConverter.toJson(value.getMedia());
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_3);
        }
        // The extra 22nd slot fills the WHERE clause. It repeats getId, which is why the
        // placeholder count is one more than the column count.
        stmt.bindLong(22, value.getId());
      }
    };
    // Compiled once and reused across calls. Its two placeholders take the new text first and the
    // row id second.
    this.__updateContentTextStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The double space before id does not affect the SQL. Binding NULL in slot 1 clears the
        // text, the same as clearText.
        final String _query = "UPDATE contents SET text = ? WHERE  id = ?";
        return _query;
      }
    };
    // Deletes by primary value only. Removing an id that is absent changes nothing and raises no
    // error.
    this.__deleteContentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contents WHERE id = ?";
        return _query;
      }
    };
    // The NULL is written into the SQL, so this statement has only one slot, for the id.
    this.__clearTextStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE contents SET text = null WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite rowid of the row just written, as reported by insertAndReturnId. With OR
   * REPLACE, an existing id is reported for the replacing row rather than causing a failure.
   */
  @Override
  public long insertContent(Content content) {
    // Room throws here when this thread is marked as running a suspending transaction but the
    // database is not in a transaction on it. The check comes before any statement is touched.
    __db.assertNotSuspendingTransaction();
    // The begin / setTransactionSuccessful / finally endTransaction pattern commits only if the
    // statement returned normally. If the insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // The adapter borrows its shared statement, binds this Content, executes the insert and
      // returns the statement inside this call.
      long _result = __insertionAdapterOfContent.insertAndReturnId(content);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path so the transaction opened above never stays open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the UPDATE changed: 1 when the id exists and 0 when it does not. No row
   * is created for an unknown id.
   */
  @Override
  public int update(Content content) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The running total allows for more than one entity per call. With a single Content it is
      // just the result of handle.
      _total += __updateAdapterOfContent.handle(content);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A null text is bound as NULL, which leaves the row in the same state as clearText(contentId).
   * A missing contentId updates nothing.
   */
  @Override
  public void updateContentText(String text, long contentId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the cached compiled statement when no other caller is using it, and
    // otherwise compiles a fresh one. Pairing it with release below keeps later calls on the
    // cached copy.
    final SupportSQLiteStatement _stmt = __updateContentTextStatement.acquire();
    // Arguments are bound before the transaction starts. This is safe because binding only fills
    // the statement's slots and runs no SQL.
    if (text == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, text);
    }
    _stmt.bindLong(2, contentId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the changed-row count, but the method is void, so a missing id
      // goes unnoticed by the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and inside finally, so a statement that threw is still
      // returned. Without it, each later call would compile its own copy.
      __updateContentTextStatement.release(_stmt);
    }
  }

  /**
   * Removes at most the rows whose id equals the argument. Any rows in other tables that point at
   * it are left to the schema, since nothing here touches them.
   */
  @Override
  public void deleteContent(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteContentStatement.acquire();
    // The single slot takes the id. The statement is reused, so this bind overwrites whatever the
    // previous call left.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteContentStatement.release(_stmt);
    }
  }

  /**
   * Sets text to NULL for one row and keeps every other column. Calling it for an id that does not
   * exist has no effect.
   */
  @Override
  public void clearText(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __clearTextStatement.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __clearTextStatement.release(_stmt);
    }
  }

  /**
   * Returns a fully mapped Content for the given id, or null when no row matches.
   */
  @Override
  public Content getContent(long id) {
    // SELECT * depends on the table's column names matching the names looked up below. A renamed
    // column makes getColumnIndexOrThrow fail at run time.
    final String _sql = "SELECT * FROM contents WHERE id = ?";
    // Borrows a query object sized for one argument from Room's shared pool. The release in
    // finally returns it, and the object must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the statement on the database. The false argument tells it not to copy the
    // cursor into memory first, so rows are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved once by name before any row is read. getColumnIndexOrThrow
      // throws if a name is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      // Declared final and assigned in exactly one branch, so the compiler proves it is set before
      // the return.
      final Content _result;
      // Only the first row is mapped. A missing id leaves moveToFirst false and produces null.
      if(_cursor.moveToFirst()) {
        _result = new Content();
        final long _tmpId;
        // On Android, getLong returns 0 for a NULL column, so a NULL id, date, lastChange or size
        // reads back as 0 rather than failing.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        // getString returns null for a NULL column, so nullable text columns round-trip as null.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _result.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _result.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _result.setFormat(_tmpFormat);
        // The stored strings are passed back through the matching converters. What each converter
        // yields for NULL or malformed text decides what these fields hold.
        _result.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _result.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _result.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _result.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _result.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _result.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _result.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _result.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        // price is read with getInt while the write side used bindLong, so stored values are
        // expected to fit in an int.
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _result.setPackageFileSize(_tmpPackageFileSize);
        _result.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _result.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
      } else {
        // No row means null, not an empty Content. Callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both normal and
      // exceptional exits.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most ten contents whose title matches the given LIKE pattern, skipping offset rows.
   * The pattern is used exactly as passed, so "ab" matches only a title equal to "ab"
   * (case-insensitive for ASCII in SQLite), while "%ab%" matches any title containing it.
   */
  @Override
  public List<Content> search(String query, int offset) {
    // The page size of 10 is fixed in the SQL. An offset of 20 returns matches 21 to 30 in the
    // order SQLite produces, since there is no ORDER BY.
    final String _sql = "SELECT * FROM contents WHERE title like ? LIMIT 10 OFFSET ?";
    // Two slots: the pattern, then the offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null pattern binds NULL, and `title like NULL` is never true, so the list comes back empty
    // and searchCount(null) returns 0.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    // The int offset is widened to a long for binding. A negative value is passed through to
    // SQLite unchanged.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // The same query path as getContent. Room's pooled statement carries the bound pattern and
    // offset.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      // getCount sizes the list up front. For a LIMIT 10 query the capacity is never above 10.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and reports whether a
      // row exists. An empty result leaves the list empty.
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        // A fresh Content is built per row. Fields are set in column order, and converter fields
        // are decoded per row, so a list of ten decodes each of the four converter columns ten
        // times.
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        // Rows are appended in cursor order, so the list keeps whatever order SQLite returned.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through contents linked to non-deleted metadata of the given type and serverId whose
   * title matches the pattern. Its total comes from searchCount(type, serverId, query), whose SQL
   * has the same join and filters.
   */
  @Override
  public List<Content> search(String type, long serverId, String query, int offset) {
    // The title pattern sits in the ON clause, ahead of WHERE, so query is bound at slot 1 and
    // type at slot 2 even though type is the first parameter. The pattern is matched against
    // contents.title, as in the matching count. A content reached through two matching metadata
    // rows is returned twice.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId AND c.title LIKE ? WHERE m.type = ? AND m.isDeleted == 0 AND m.serverId = ? LIMIT 10 OFFSET ?";
    // Four slots, filled in the order the placeholders appear in the SQL: title pattern, type,
    // serverId, offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null pattern or a null type each turns its condition into NULL, which drops every row.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 3;
    // serverId is compared with m.serverId, the metadata column, not with any column of contents.
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 4;
    // Slot 4 is the row offset into the joined result. Duplicated contents take up page positions
    // like distinct ones.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      // c.* limits the columns to those of contents, so the index lookups below resolve the same
      // names as in the single-table queries.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        // The converters run for joined rows as well. Each Content here is built only from
        // contents columns and carries nothing from metadata.
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through contents linked to non-deleted metadata of one type under one serverId, with no
   * title filter. A null type matches nothing, because `m.type = NULL` is never true.
   */
  @Override
  public List<Content> search(String type, long serverId, int offset) {
    // The same join as the titled search without the ON-clause pattern, so the placeholders start
    // with type.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.type = ? AND m.isDeleted == 0 AND m.serverId = ? LIMIT 10 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // Slot 2 is m.serverId and slot 3 the offset. The page size stays 10.
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      // One Content per joined row, so a content linked by two qualifying metadata rows appears
      // twice on the page.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through contents whose non-deleted metadata of the given type carries both
   * localConceptId equal to localId and conceptId equal to serverId. Both must match on the same
   * metadata row.
   */
  @Override
  public List<Content> searchConcept(String type, long localId, long serverId, int offset) {
    // The AND between localConceptId and conceptId makes this narrower than
    // searchConceptByServerId, which accepts either of two columns.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.type = ? AND m.isDeleted == 0 AND m.localConceptId = ? AND m.conceptId = ? LIMIT 10 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // localId goes to m.localConceptId in slot 2.
    _statement.bindLong(_argIndex, localId);
    _argIndex = 3;
    // serverId goes to m.conceptId in slot 3, not to m.serverId, despite the parameter name. The
    // offset follows in slot 4.
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the parameter name, localId is compared with m.id, the metadata row's own id, not with
   * m.localConceptId. The result holds contents reached through that metadata row, filtered by
   * type and isDeleted.
   */
  @Override
  public List<Content> searchConceptByLocalId(String type, long localId, int offset) {
    // Three slots: type, the metadata id, and the offset.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.type = ? AND m.isDeleted == 0 AND m.id = ? LIMIT 10 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // For example, localId 5 selects metadata row 5. If that row has a different type or isDeleted
    // set, the page is empty.
    _statement.bindLong(_argIndex, localId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through contents whose non-deleted metadata of the given type has either serverId or
   * conceptId equal to the argument. A row that matches on both still joins once, because the OR
   * is tested per metadata row.
   */
  @Override
  public List<Content> searchConceptByServerId(String type, long serverId, int offset) {
    // The parenthesised OR keeps the type and isDeleted filters applied to both alternatives.
    // Without the parentheses the OR would bypass them.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.type = ? AND m.isDeleted == 0 AND (m.serverId = ? OR m.conceptId = ?) LIMIT 10 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // The same value fills two slots. With serverId 42, metadata rows with m.serverId 42 and rows
    // with m.conceptId 42 both qualify.
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 3;
    // The second binding of serverId goes to m.conceptId. The offset then moves to slot 4.
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds a title pattern to searchConceptByServerId. Its matching total is
   * searchConceptCountByServerId(type, serverId, query).
   */
  @Override
  public List<Content> searchConceptByServerId(String type, long serverId, String query,
      int offset) {
    // As in the other titled joins, the pattern sits in the ON clause ahead of WHERE, so the
    // pattern binds first even though type is the first parameter.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId AND c.title LIKE ? WHERE m.type = ? AND m.isDeleted == 0 AND (m.serverId = ? OR m.conceptId = ?) LIMIT 10 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Slot 1 takes the title pattern, and a null pattern empties the result.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 3;
    // serverId fills slots 3 and 4 for the two sides of the OR, as in the untitled variant.
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 5;
    // The offset is the fifth and last slot.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows of contents whose title matches the pattern. It is the total for search(query,
   * offset), so the number of pages is the count divided by 10, rounded up: 23 matches give three
   * pages at offsets 0, 10 and 20.
   */
  @Override
  public int searchCount(String query) {
    // COUNT(*) with no GROUP BY always returns exactly one row, 0 when nothing matches.
    final String _sql = "SELECT COUNT(*) FROM contents WHERE title LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern binds NULL and yields a count of 0.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // Because of the single aggregate row, moveToFirst succeeds here. The else branch only
      // guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        // Column 0 is the COUNT(*) value, read as an int.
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
   * Counts joined rows under the same ON and WHERE conditions as search(type, serverId, query,
   * offset). A content linked by two matching metadata rows adds 2, which keeps the total in step
   * with the duplicated list.
   */
  @Override
  public int searchCount(String type, long serverId, String query) {
    // Binding order matches the list query: title pattern, then type, then serverId. There is no
    // offset here.
    final String _sql = "SELECT COUNT(*) FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId AND c.title LIKE ? WHERE m.type = ? AND m.isDeleted == 0 AND m.serverId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, serverId);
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
   * Counts the rows that search(type, serverId, offset) pages through, with a null type giving 0.
   */
  @Override
  public int searchCount(String type, long serverId) {
    // Two slots: type, then m.serverId.
    final String _sql = "SELECT COUNT(*) FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.type = ? AND m.isDeleted == 0 AND m.serverId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, serverId);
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
   * Total for searchConcept. localId is compared with m.localConceptId and serverId with
   * m.conceptId, and both must hold on the same metadata row.
   */
  @Override
  public int searchConceptCount(String type, long localId, long serverId) {
    // The placeholder order is type, localConceptId, conceptId, mirroring searchConcept without
    // the LIMIT.
    final String _sql = "SELECT COUNT(*) FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.type = ? AND m.isDeleted == 0 AND m.localConceptId = ? AND m.conceptId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, localId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, serverId);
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
   * Total for searchConceptByLocalId. localId is again compared with m.id, the metadata row id, so
   * the count is the number of contents joined through that single metadata id after the type and
   * isDeleted filters.
   */
  @Override
  public int searchConceptCountByLocalId(String type, long localId) {
    // Two slots: type and the metadata row id.
    final String _sql = "SELECT COUNT(*) FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.type = ? AND m.isDeleted == 0 AND m.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, localId);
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
   * Total for the untitled searchConceptByServerId. The value is bound twice, to m.serverId and
   * m.conceptId.
   */
  @Override
  public int searchConceptCountByServerId(String type, long serverId) {
    // The parenthesised OR is kept identical to the list query so count and pages agree.
    final String _sql = "SELECT COUNT(*) FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.type = ? AND m.isDeleted == 0 AND (m.serverId = ? OR m.conceptId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, serverId);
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
   * Total for the titled searchConceptByServerId. Its four slots are pattern, type, serverId and
   * serverId.
   */
  @Override
  public int searchConceptCountByServerId(String type, long serverId, String query) {
    // The pattern is tested in the ON clause here as well, so it binds first.
    final String _sql = "SELECT COUNT(*) FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId AND c.title LIKE ? WHERE m.type = ? AND m.isDeleted == 0 AND (m.serverId = ? OR m.conceptId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, serverId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, serverId);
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
   * Pages through contents whose non-deleted metadata has the given type, conceptId and
   * localConceptId together. The parameters arrive as (localConceptId, conceptId, type), but they
   * bind as type, conceptId, localConceptId to follow the SQL.
   */
  @Override
  public List<Content> getConceptContents(long localConceptId, long conceptId, String type,
      int offset) {
    // Putting the type in the ON clause of an INNER JOIN filters the same rows as putting it in
    // WHERE. The metadata alias here is r, not m.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS r on c.id = r.contentId AND r.type = ? WHERE r.isDeleted == 0 AND r.conceptId = ? AND r.localConceptId = ? LIMIT 10 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Slot 1 is the type from the third parameter. A null type gives an empty page.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // Slot 2 takes conceptId for r.conceptId.
    _statement.bindLong(_argIndex, conceptId);
    _argIndex = 3;
    // Slot 3 takes localConceptId for r.localConceptId. Swapping these two bindings would silently
    // search the wrong pair.
    _statement.bindLong(_argIndex, localConceptId);
    _argIndex = 4;
    // The offset is last, with the page size fixed at 10 in the SQL.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds a title pattern to getConceptContents. Here the type comes before the pattern in the ON
   * clause, the reverse of the m-aliased searches, so the binding order differs from them.
   */
  @Override
  public List<Content> getConceptContents(long localConceptId, long conceptId, String type,
      String query, int offset) {
    // Both extra conditions sit in the ON clause and placeholders are numbered by position in the
    // text, which is why type is slot 1 and the pattern slot 2.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS r on c.id = r.contentId AND r.type = ? AND c.title LIKE ? WHERE r.isDeleted == 0 AND r.conceptId = ? AND r.localConceptId = ? LIMIT 10 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // A null type or a null pattern each empties the page.
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    // conceptId then localConceptId fill slots 3 and 4, and the offset is slot 5.
    _statement.bindLong(_argIndex, conceptId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, localConceptId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Total for the three-argument getConceptContents. Binding order is type, conceptId,
   * localConceptId, matching the list query.
   */
  @Override
  public int getConceptContentsCount(long localConceptId, long conceptId, String type) {
    // The same join and filters without LIMIT, so the count includes duplicate joined rows just as
    // the pages do.
    final String _sql = "SELECT COUNT(*) FROM contents AS c INNER JOIN metadata AS r on c.id = r.contentId AND r.type = ? WHERE r.isDeleted == 0 AND r.conceptId = ? AND r.localConceptId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, conceptId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localConceptId);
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
   * Total for the titled getConceptContents. Its four slots are type, pattern, conceptId and
   * localConceptId.
   */
  @Override
  public int getConceptContentsCount(long localConceptId, long conceptId, String type,
      String query) {
    // The pattern is placed after the type in the ON clause, matching the list query it counts
    // for.
    final String _sql = "SELECT COUNT(*) FROM contents AS c INNER JOIN metadata AS r on c.id = r.contentId AND r.type = ? AND c.title LIKE ? WHERE r.isDeleted == 0 AND r.conceptId = ? AND r.localConceptId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, conceptId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, localConceptId);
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
   * Groups metadata rows whose title matches leftQuery into one Suggestion per distinct title,
   * skipping metadata whose `table` column is 'contents'. Titles that also match rightQuery come
   * first, and ties are ordered by type. For example, leftQuery "%ab%" and rightQuery "ab%" would
   * list titles starting with "ab" before those merely containing it.
   */
  @Override
  public List<Suggestion> getSuggestions(String leftQuery, String rightQuery) {
    // count(*) counts the joined rows sharing a title. m.id, m.serverId, m.type and c.image are
    // bare columns in a grouped query, so SQLite takes them from one row of the group, and which
    // row is not fixed by the SQL.
    final String _sql = "SELECT m.id, m.serverId, m.title, m.type, c.image, count(*) AS `count` FROM contents AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.`table` != 'contents' AND m.title LIKE ? GROUP BY m.title ORDER BY CASE WHEN m.title LIKE ? THEN 0 ELSE 1 END, m.type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // leftQuery fills the WHERE pattern in slot 1. A null value makes the filter NULL and returns
    // no suggestions.
    if (leftQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, leftQuery);
    }
    _argIndex = 2;
    // rightQuery only feeds the ORDER BY CASE. A null here does not drop rows; it gives every
    // title rank 1, leaving the order to m.type.
    if (rightQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rightQuery);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // These names resolve to the selected aliases: id, serverId, title and type from metadata,
      // image from contents, and the computed count.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // No LIMIT, so every distinct matching title becomes a Suggestion.
      final List<Suggestion> _result = new ArrayList<Suggestion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Suggestion _item;
        final long _tmpId;
        // id and serverId are read as longs, so a NULL serverId arrives as 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        // The constructor takes count before type and image, which differs from the SELECT order.
        // Reordering the fields of Suggestion would require changing this call.
        _item = new Suggestion(_tmpId,_tmpServerId,_tmpTitle,_tmpCount,_tmpType,_tmpImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData that yields the Content with this id, or null while no such row exists, and
   * that recomputes whenever the contents table is written.
   */
  @Override
  public LiveData<Content> getLiveContent(long id) {
    // The SQL is the same as getContent. Only the delivery differs.
    final String _sql = "SELECT * FROM contents WHERE id = ?";
    // The query is borrowed and bound once here and reused by every recompute. It is not released
    // after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The tracker runs the callable when the LiveData becomes active and again after any write to
    // contents while it is active, even a write to a different id. The false flag means the query
    // is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"contents"}, false, new Callable<Content>() {
      @Override
      public Content call() throws Exception {
        // Runs on Room's background executor, not on the caller's thread. Each run opens a new
        // cursor over the same bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
          final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final Content _result;
          // The mapping matches getContent, so a field change must be made in both places.
          if(_cursor.moveToFirst()) {
            _result = new Content();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpBrief;
            _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            _result.setBrief(_tmpBrief);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _result.setText(_tmpText);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            _result.setLanguage(_tmpLanguage);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            _result.setFormat(_tmpFormat);
            _result.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
            _result.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
            final String _tmpCast;
            _tmpCast = _cursor.getString(_cursorIndexOfCast);
            _result.setCast(_tmpCast);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _result.setImage(_tmpImage);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _result.setDate(_tmpDate);
            final long _tmpLastChange;
            _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
            _result.setLastChange(_tmpLastChange);
            final String _tmpViewType;
            _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
            _result.setViewType(_tmpViewType);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            _result.setAccess(_tmpAccess);
            final String _tmpDesc1;
            _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
            _result.setDesc1(_tmpDesc1);
            final String _tmpDesc2;
            _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
            _result.setDesc2(_tmpDesc2);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            _result.setPrice(_tmpPrice);
            final long _tmpPackageFileSize;
            _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
            _result.setPackageFileSize(_tmpPackageFileSize);
            _result.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
            _result.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
          } else {
            // A null value is posted to observers when the row is deleted or not yet inserted.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement stays bound for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the callable is finalized, after the LiveData and
      // its callable are no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Supplies a paging factory over bookmarked contents: contents joined with non-deleted metadata
   * of type 'private_package', with one row per content.
   */
  @Override
  public DataSource.Factory<Integer, Content> getBookmarksFactory() {
    // GROUP BY r.contentId collapses several bookmark rows for one content into a single row. The
    // 'private_package' type is a literal in the SQL, not an argument.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS r ON c.id = r.contentId  WHERE r.isDeleted == 0 AND r.type = 'private_package' GROUP BY r.contentId";
    // Zero arguments. This single query object is shared by every data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The paging library calls create again after a data source is invalidated, so one factory can
    // yield many data sources over its life.
    return new DataSource.Factory<Integer, Content>() {
      @Override
      public LimitOffsetDataSource<Content> create() {
        // LimitOffsetDataSource counts the rows and adds its own LIMIT and OFFSET to this SQL for
        // each page. Watching both contents and metadata invalidates it when either table changes,
        // for example when a bookmark row is deleted.
        return new LimitOffsetDataSource<Content>(__db, _statement, false, new String[]{"contents", "metadata"}) {
          @Override
          protected List<Content> convertRows(Cursor _cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
            final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
            final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            // The list holds only this page's rows, whose size is chosen by the paging config and
            // not by this code.
            final List<Content> _res = new ArrayList<Content>(_cursor.getCount());
            // The row mapping is identical to the list queries above, so a column added to
            // contents needs an index lookup and a setter here too.
            while(_cursor.moveToNext()) {
              final Content _item;
              _item = new Content();
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpBrief;
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
              _item.setBrief(_tmpBrief);
              final String _tmpText;
              _tmpText = _cursor.getString(_cursorIndexOfText);
              _item.setText(_tmpText);
              final String _tmpLanguage;
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
              _item.setLanguage(_tmpLanguage);
              final String _tmpFormat;
              _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
              _item.setFormat(_tmpFormat);
              _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
              _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
              final String _tmpCast;
              _tmpCast = _cursor.getString(_cursorIndexOfCast);
              _item.setCast(_tmpCast);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              _item.setImage(_tmpImage);
              final long _tmpDate;
              _tmpDate = _cursor.getLong(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpLastChange;
              _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
              _item.setLastChange(_tmpLastChange);
              final String _tmpViewType;
              _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
              _item.setViewType(_tmpViewType);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              _item.setType(_tmpType);
              final String _tmpAccess;
              _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
              _item.setAccess(_tmpAccess);
              final String _tmpDesc1;
              _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
              _item.setDesc1(_tmpDesc1);
              final String _tmpDesc2;
              _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
              _item.setDesc2(_tmpDesc2);
              final int _tmpPrice;
              _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
              _item.setPrice(_tmpPrice);
              final long _tmpPackageFileSize;
              _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
              _item.setPackageFileSize(_tmpPackageFileSize);
              _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
              _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
              _res.add(_item);
            }
            // Rows are returned in cursor order. The data source maps them to page positions
            // starting at the requested offset.
            return _res;
          }
        };
      }
    };
  }

  /**
   * Returns the full bookmark list as LiveData, with no paging. It uses the same SQL and grouping
   * as getBookmarksFactory.
   */
  @Override
  public LiveData<List<Content>> getLiveBookmarks() {
    // Without a LIMIT, every grouped bookmark is mapped on each recompute.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS r ON c.id = r.contentId  WHERE r.isDeleted == 0 AND r.type = 'private_package' GROUP BY r.contentId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are observed, so adding or soft-deleting a bookmark metadata row refreshes the
    // list as well as a change to contents.
    return __db.getInvalidationTracker().createLiveData(new String[]{"contents","metadata"}, false, new Callable<List<Content>>() {
      @Override
      public List<Content> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
          final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Content _item;
            _item = new Content();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpBrief;
            _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            _item.setBrief(_tmpBrief);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            _item.setLanguage(_tmpLanguage);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            _item.setFormat(_tmpFormat);
            _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
            _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
            final String _tmpCast;
            _tmpCast = _cursor.getString(_cursorIndexOfCast);
            _item.setCast(_tmpCast);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final long _tmpLastChange;
            _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
            _item.setLastChange(_tmpLastChange);
            final String _tmpViewType;
            _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
            _item.setViewType(_tmpViewType);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            _item.setAccess(_tmpAccess);
            final String _tmpDesc1;
            _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
            _item.setDesc1(_tmpDesc1);
            final String _tmpDesc2;
            _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
            _item.setDesc2(_tmpDesc2);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final long _tmpPackageFileSize;
            _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
            _item.setPackageFileSize(_tmpPackageFileSize);
            _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
            _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the statement is kept for later recomputes.
          _cursor.close();
        }
      }

      // As in getLiveContent, the statement goes back to the pool only when the callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same as getLiveBookmarks but capped at three contents.
   */
  @Override
  public LiveData<List<Content>> getLiveBookmarksLimit() {
    // LIMIT 3 applies after GROUP BY, so the result has at most three distinct contents, not three
    // metadata rows.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS r ON c.id = r.contentId  WHERE r.isDeleted == 0 AND r.type = 'private_package' GROUP BY r.contentId LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes both tables, so the capped list refreshes on the same writes as the full one.
    return __db.getInvalidationTracker().createLiveData(new String[]{"contents","metadata"}, false, new Callable<List<Content>>() {
      @Override
      public List<Content> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
          final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          // Capacity is at most 3 because of the LIMIT.
          final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Content _item;
            _item = new Content();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpBrief;
            _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            _item.setBrief(_tmpBrief);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            _item.setLanguage(_tmpLanguage);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            _item.setFormat(_tmpFormat);
            _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
            _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
            final String _tmpCast;
            _tmpCast = _cursor.getString(_cursorIndexOfCast);
            _item.setCast(_tmpCast);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final long _tmpLastChange;
            _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
            _item.setLastChange(_tmpLastChange);
            final String _tmpViewType;
            _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
            _item.setViewType(_tmpViewType);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            _item.setAccess(_tmpAccess);
            final String _tmpDesc1;
            _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
            _item.setDesc1(_tmpDesc1);
            final String _tmpDesc2;
            _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
            _item.setDesc2(_tmpDesc2);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final long _tmpPackageFileSize;
            _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
            _item.setPackageFileSize(_tmpPackageFileSize);
            _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
            _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query when the callable is collected, as the other LiveData methods
      // do.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns all contents linked to the concept whose local id is given, joining through the
   * concepts table. The join accepts a metadata row either by its local concept id or by the
   * concept's server id.
   */
  @Override
  public List<Content> getConceptContents(long conceptId) {
    // The parameter is compared with concepts.id, and metadata is reached through the row's
    // localConceptId or its conceptId, as in MetadataDao.getConceptContentCount. This query has no
    // isDeleted, type or LIMIT filter. It returns every linked row, once per matching metadata row.
    final String _sql = "SELECT c.* FROM metadata AS m INNER JOIN concepts AS cn ON (m.localConceptId = cn.id OR (cn.serverId > 0 AND m.conceptId = cn.serverId)) INNER JOIN contents AS c ON m.contentId = c.id WHERE cn.id = ?";
    // One slot, compared with cn.id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The guard cn.serverId > 0 means a concept with serverId 0 only links through
    // m.localConceptId. For example, for concept 7 with serverId 0, a metadata row whose conceptId
    // is 0 but whose localConceptId is 3 is not joined.
    _statement.bindLong(_argIndex, conceptId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      // No LIMIT, so the list can be as long as the number of qualifying metadata rows.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        _item = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _item.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        _item.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _item.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _item.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _item.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _item.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _item.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _item.setPackageFileSize(_tmpPackageFileSize);
        _item.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _item.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the content with this id only if at least one non-deleted 'private_package' metadata
   * row points at it, and null otherwise. It can be used to tell whether a content is bookmarked.
   */
  @Override
  public Content getBookmarkContent(long id) {
    // There is no GROUP BY, so several bookmark rows for one content give several identical rows.
    // Only the first is mapped below.
    final String _sql = "SELECT c.* FROM contents AS c INNER JOIN metadata AS r ON c.id = r.contentId  WHERE r.isDeleted == 0 AND r.type = 'private_package' AND c.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPackageSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "packageSimple");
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
      final int _cursorIndexOfActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final Content _result;
      // moveToFirst takes the first joined row. Any further duplicates are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Content();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        _result.setBrief(_tmpBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _result.setLanguage(_tmpLanguage);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _result.setFormat(_tmpFormat);
        _result.setPublisher(PublisherTypeConverter.toPublisher(_cursor.getString(_cursorIndexOfPublisher)));
        _result.setPackageSimple(PackageSimpleTypeConverter.toPackageSimple(_cursor.getString(_cursorIndexOfPackageSimple)));
        final String _tmpCast;
        _tmpCast = _cursor.getString(_cursorIndexOfCast);
        _result.setCast(_tmpCast);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final long _tmpLastChange;
        _tmpLastChange = _cursor.getLong(_cursorIndexOfLastChange);
        _result.setLastChange(_tmpLastChange);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _result.setViewType(_tmpViewType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _result.setAccess(_tmpAccess);
        final String _tmpDesc1;
        _tmpDesc1 = _cursor.getString(_cursorIndexOfDesc1);
        _result.setDesc1(_tmpDesc1);
        final String _tmpDesc2;
        _tmpDesc2 = _cursor.getString(_cursorIndexOfDesc2);
        _result.setDesc2(_tmpDesc2);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final long _tmpPackageFileSize;
        _tmpPackageFileSize = _cursor.getLong(_cursorIndexOfPackageFileSize);
        _result.setPackageFileSize(_tmpPackageFileSize);
        _result.setActivities(ActivitiesTypeConverter.toActivities(_cursor.getString(_cursorIndexOfActivities)));
        _result.setMedia(MediaTypeConverter.toMedia(_cursor.getString(_cursorIndexOfMedia)));
      } else {
        // Null covers both a missing content and a content with no active bookmark metadata.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row whose id is in the list, in one statement and one transaction.
   */
  @Override
  public void deleteContents(List<Long> ids) {
    // The suspending-transaction check comes first, before any SQL is built.
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM contents WHERE id IN (");
    // size is read once. Changing the list while this method runs would leave placeholders and
    // bindings out of step.
    final int _inputSize = ids.size();
    // Appends one ? per element separated by commas, so ids [3, 7, 9] give "DELETE FROM contents
    // WHERE id IN (?,?,?)". An empty list gives "IN ()", which SQLite accepts and which deletes
    // nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled for each call instead of a shared one, since the SQL changes
    // with the size. SQLite's host-parameter limit caps how many ids one call can bind.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Slots are filled in list order starting at 1, so the counter must be incremented after every
    // element, null or not.
    for (Long _item : ids) {
      // A null id binds NULL. NULL never equals a value in an IN test, so it matches no row but
      // still takes a slot.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Keeps the slot index in step with the element just bound.
      _argIndex ++;
    }
    // Binding happens before the transaction. Only the execution runs inside it, and it is
    // committed only if executeUpdateDelete returns normally.
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded. Ids with no matching row are skipped without
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
