/*
 * Implements UserDataDao on a single RoomDatabase handle. Writes go through an insertion adapter
 * that replaces any row with a conflicting key, and through one shared UPDATE statement that sets
 * avatar. The three readers run the same query, selecting the userdata row whose username equals
 * the username in the accounts table. Two of them return the row on the calling thread, and one
 * wraps it in LiveData that reruns when either table changes. Each reader maps only the first row
 * into a new UserData and returns null when nothing matches.
 */
package ir.selraren.cms.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ir.selraren.cms.model.UserData;

import java.util.concurrent.Callable;

public final class UserDataDao_Impl implements UserDataDao {
  /**
   * Every statement and query here runs against this database, which also supplies the
   * transactions and the invalidation tracker used by getLiveUserData.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor, it copies the ten fields of a UserData onto the INSERT OR
   * REPLACE placeholders in column order.
   */
  private final EntityInsertionAdapter<UserData> __insertionAdapterOfUserData;

  /**
   * A reusable compiled UPDATE. Every acquire in updateAvatar must be matched by a release so the
   * next caller can get the statement back.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAvatar;

  public UserDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserData = new EntityInsertionAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below, from id at 1 to message at 10.
        // Adding or moving a column means changing this list and every index together.
        return "INSERT OR REPLACE INTO `userdata`(`id`,`username`,`name`,`profileName`,`nCode`,`birthDate`,`gender`,`avatar`,`status`,`message`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        stmt.bindLong(1, value.id);
        // String fields are checked first, so a null Java string becomes a NULL column instead of
        // being passed to bindString.
        if (value.username == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.username);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.profileName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.profileName);
        }
        if (value.nCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.nCode);
        }
        // birthDate, gender and status are primitives bound with bindLong, so they are never
        // stored as NULL. An unset value is stored as 0.
        stmt.bindLong(6, value.birthDate);
        stmt.bindLong(7, value.gender);
        if (value.avatar == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.avatar);
        }
        stmt.bindLong(9, value.status);
        if (value.message == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.message);
        }
      }
    };
    this.__preparedStmtOfUpdateAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so the new avatar is written to every row of userdata and not
        // only to the current account's row.
        final String _query = "UPDATE userdata SET avatar = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertUserData(UserData user) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. endTransaction in the finally block commits only if
    // setTransactionSuccessful was reached, so an exception thrown by insert rolls the row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserData.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAvatar(String image) {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed from the shared pool and handed back in the finally block, after
    // the transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAvatar.acquire();
    int _argIndex = 1;
    // A null image is bound as NULL, which clears avatar in every row.
    if (image == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, image);
    }
    // Binding happens before the transaction starts. The update is committed only if
    // executeUpdateDelete returns without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAvatar.release(_stmt);
    }
  }

  /**
   * Reads the current account's row on the caller's thread, using the same query and mapping as
   * getUserData.
   */
  @Override
  public UserData getUserDataSync() {
    // The subquery takes username from accounts. If accounts is empty, the subquery gives NULL, no
    // row matches and the method returns null. If accounts has several rows, SQLite compares
    // against the first one it yields.
    final String _sql = "SELECT * FROM userdata WHERE username = (SELECT username FROM accounts)";
    // The query has no bind arguments. The pooled query object is released in the finally block,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // fails if the result set lacks any of these columns, for example after a schema change.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfNCode = CursorUtil.getColumnIndexOrThrow(_cursor, "nCode");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final UserData _result;
      // Only the first row is read and any further matches are ignored. With no row, the result is
      // null rather than an empty UserData.
      if(_cursor.moveToFirst()) {
        _result = new UserData();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.profileName = _cursor.getString(_cursorIndexOfProfileName);
        _result.nCode = _cursor.getString(_cursorIndexOfNCode);
        _result.birthDate = _cursor.getLong(_cursorIndexOfBirthDate);
        _result.gender = _cursor.getInt(_cursorIndexOfGender);
        _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.message = _cursor.getString(_cursorIndexOfMessage);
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
  public LiveData<UserData> getLiveUserData() {
    final String _sql = "SELECT * FROM userdata WHERE username = (SELECT username FROM accounts)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker watches both listed tables. A write to userdata, or to accounts
    // (such as a change of username), reruns call and delivers the new row. The false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"userdata","accounts"}, false, new Callable<UserData>() {
      @Override
      public UserData call() throws Exception {
        // This runs again each time the watched tables change while the LiveData is active. The
        // cursor is closed after every run, but the statement is kept for the next one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
          final int _cursorIndexOfNCode = CursorUtil.getColumnIndexOrThrow(_cursor, "nCode");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final UserData _result;
          if(_cursor.moveToFirst()) {
            _result = new UserData();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            _result.username = _cursor.getString(_cursorIndexOfUsername);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.profileName = _cursor.getString(_cursorIndexOfProfileName);
            _result.nCode = _cursor.getString(_cursorIndexOfNCode);
            _result.birthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            _result.gender = _cursor.getInt(_cursorIndexOfGender);
            _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
            _result.status = _cursor.getInt(_cursorIndexOfStatus);
            _result.message = _cursor.getString(_cursorIndexOfMessage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun of call shares this pooled statement, so it is released only when the Callable
      // is garbage-collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads the current account's row on the caller's thread, with the same query and mapping as
   * getUserDataSync.
   */
  @Override
  public UserData getUserData() {
    final String _sql = "SELECT * FROM userdata WHERE username = (SELECT username FROM accounts)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfNCode = CursorUtil.getColumnIndexOrThrow(_cursor, "nCode");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final UserData _result;
      if(_cursor.moveToFirst()) {
        _result = new UserData();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.profileName = _cursor.getString(_cursorIndexOfProfileName);
        _result.nCode = _cursor.getString(_cursorIndexOfNCode);
        _result.birthDate = _cursor.getLong(_cursorIndexOfBirthDate);
        _result.gender = _cursor.getInt(_cursorIndexOfGender);
        _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.message = _cursor.getString(_cursorIndexOfMessage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
