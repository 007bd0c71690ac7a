/*
 * Implements AccountDao on a Room database whose account data sits in one table, accounts. Writes
 * use objects built by the constructor: inserts go through an adapter that binds an Account's five
 * fields, while the delete and the token update are shared statements acquired per call and
 * released afterwards. Each write runs in its own transaction that commits only after
 * setTransactionSuccessful, so a thrown error rolls it back. Reads take the first row and return
 * null on an empty table, and the LiveData variant re-runs its query whenever Room reports the
 * accounts table changed.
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

import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Token;

import java.util.concurrent.Callable;

public final class AccountDao_Impl implements AccountDao {
  /**
   * Database that every query and transaction runs against; the adapter and statements below share
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter, used only by insertAccount.
   */
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  /**
   * Reusable statement behind deleteAccount; acquire hands it out and release returns it so later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAccount;

  /**
   * Reusable statement behind updateToken; its three placeholders are rebound on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateToken;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an Account that collides with an existing row on a unique or primary
        // key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `accounts`(`id`,`username`,`token`,`refreshToken`,`tokenTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // Placeholders follow the INSERT column list: 1 id, 2 username, 3 token, 4 refreshToken, 5
        // tokenTime; reordering that list needs the same change here.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound as SQL NULL explicitly rather than being passed to
        // bindString.
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefreshToken());
        }
        stmt.bindLong(5, value.getTokenTime());
      }
    };
    this.__preparedStmtOfDeleteAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in accounts is removed.
        final String _query = "DELETE FROM accounts";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: the new values are written to every row of accounts, and on an empty
        // table nothing is stored.
        final String _query = "UPDATE accounts SET token = ?, refreshToken = ?, tokenTime = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAccount(final Account account) {
    // Throws if called inside a suspending transaction, where this blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the stored row, including when OR REPLACE replaced an older
      // one.
      long _result = __insertionAdapterOfAccount.insertAndReturnId(account);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending without setTransactionSuccessful, as when the insert throws, rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAccount() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after it ends, so the
    // statement is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccount.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAccount.release(_stmt);
    }
  }

  @Override
  public int updateToken(String token, String refreshToken, long tokenTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
    // Arguments bind in the order of the SET list: token, refreshToken, tokenTime; null strings
    // become SQL NULL.
    int _argIndex = 1;
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    _argIndex = 2;
    if (refreshToken == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refreshToken);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, tokenTime);
    __db.beginTransaction();
    try {
      // Number of rows changed: 1 with one stored account, 0 with none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateToken.release(_stmt);
    }
  }

  @Override
  public Account getAccount() {
    // Without ORDER BY or LIMIT only the first row SQLite returns is used, so with several
    // accounts which one comes back is not fixed.
    final String _sql = "SELECT * FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name so the mapping does not depend on the column order of
      // SELECT *; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenTime");
      final Account _result;
      // An empty table gives null rather than an Account.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpRefreshToken;
        _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        final long _tmpTokenTime;
        _tmpTokenTime = _cursor.getLong(_cursorIndexOfTokenTime);
        // Constructor arguments follow the order id, username, token, refreshToken, tokenTime.
        _result = new Account(_tmpId,_tmpUsername,_tmpToken,_tmpRefreshToken,_tmpTokenTime);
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
  public LiveData<Account> getLiveAccount() {
    final String _sql = "SELECT * FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the Callable again each time the accounts table is invalidated, so the LiveData
    // emits the first row, or null, after every write to that table; false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"accounts"}, false, new Callable<Account>() {
      @Override
      public Account call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
          final int _cursorIndexOfTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenTime");
          final Account _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpRefreshToken;
            _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
            final long _tmpTokenTime;
            _tmpTokenTime = _cursor.getLong(_cursorIndexOfTokenTime);
            _result = new Account(_tmpId,_tmpUsername,_tmpToken,_tmpRefreshToken,_tmpTokenTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by every re-run of call, so it is released only when this Callable
      // is garbage collected rather than after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Token getToken() {
    // Reads only the three token columns; id and username are not loaded.
    final String _sql = "SELECT token, refreshToken, tokenTime FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenTime");
      final Token _result;
      if(_cursor.moveToFirst()) {
        // Token is filled through setters on a no-argument instance; null is returned when no
        // account row exists.
        _result = new Token();
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _result.setToken(_tmpToken);
        final String _tmpRefreshToken;
        _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        _result.setRefreshToken(_tmpRefreshToken);
        final long _tmpTokenTime;
        _tmpTokenTime = _cursor.getLong(_cursorIndexOfTokenTime);
        _result.setTokenTime(_tmpTokenTime);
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
  public String getRefreshToken() {
    // Single-column query, so the value is read at index 0; null means either no row or a stored
    // NULL.
    final String _sql = "SELECT refreshToken FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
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
}
