/*
 * Implements ContentTextDao on Room for a two-column table of id and text. Whole-object writes go
 * through an insertion adapter and an update adapter built in the constructor, while the text
 * change and single delete use shared statements rebound on each call; the batch delete compiles a
 * new statement sized to its id list. Every write runs in its own transaction, and reads take the
 * first matching row, returning null when there is none.
 */
package ir.selraren.cms.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ir.selraren.cms.model.ContentText;

import java.util.List;

public final class ContentTextDao_Impl implements ContentTextDao {
  private final RoomDatabase __db;

  /**
   * Used by insert; OR REPLACE overwrites a row whose key collides.
   */
  private final EntityInsertionAdapter<ContentText> __insertionAdapterOfContentText;

  /**
   * Used by update; finds the row by the object's own id.
   */
  private final EntityDeletionOrUpdateAdapter<ContentText> __updateAdapterOfContentText;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContentText;

  private final SharedSQLiteStatement __preparedStmtOfDeleteContent;

  public ContentTextDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContentText = new EntityInsertionAdapter<ContentText>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ContentText`(`id`,`text`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentText value) {
        stmt.bindLong(1, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
      }
    };
    this.__updateAdapterOfContentText = new EntityDeletionOrUpdateAdapter<ContentText>(__db) {
      @Override
      public String createQuery() {
        // The id is both a new value and the WHERE key, so the row keeps its id; OR REPLACE lets
        // the update overwrite a row it would otherwise conflict with.
        return "UPDATE OR REPLACE `ContentText` SET `id` = ?,`text` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentText value) {
        stmt.bindLong(1, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        // Third placeholder is the WHERE id, bound from the same getId as the first.
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfUpdateContentText = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Lower-case table name, unlike the adapters; SQLite matches table names without regard to
        // case, so both reach the same table.
        final String _query = "UPDATE contenttext SET text = ? WHERE  id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contenttext WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ContentText Text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gives the written row.
      long _result = __insertionAdapterOfContentText.insertAndReturnId(Text);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ContentText Text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, 0 when no row has this id, since an UPDATE
      // never inserts.
      _total +=__updateAdapterOfContentText.handle(Text);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateContentText(String text, long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContentText.acquire();
    int _argIndex = 1;
    if (text == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, text);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Changes at most the row with this id; a missing id changes nothing and, unlike insert,
      // adds no row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContentText.release(_stmt);
    }
  }

  @Override
  public void deleteContent(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContent.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Deleting an id that is not stored is not an error; nothing is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContent.release(_stmt);
    }
  }

  @Override
  public ContentText getContent(long id) {
    final String _sql = "SELECT * FROM contenttext WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final ContentText _result;
      // Null when no row has this id.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result = new ContentText(_tmpId,_tmpText);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getContentText(long id) {
    final String _sql = "SELECT text FROM contenttext WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      // Null both when the id is absent and when the stored text is NULL, so callers cannot tell
      // the two apart from this value.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteContents(List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // The placeholder count depends on the list size, so the statement is built and compiled per
    // call instead of shared; for ids [4, 7] the SQL becomes DELETE FROM contenttext WHERE id IN
    // (?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM contenttext WHERE id IN (");
    // A null list throws a NullPointerException here before any SQL runs.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL, which id IN never matches, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Placeholders are 1-based and advance in list order, matching the order the placeholders
      // were appended.
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
