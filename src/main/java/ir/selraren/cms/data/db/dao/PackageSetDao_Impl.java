/*
 * Implements PackageSetDao against the `vitrin` table. An insertion adapter, an update adapter and
 * a shared DELETE statement are built once in the constructor and reused on every call, and each
 * write runs in its own transaction. The packages field is stored as the string that
 * PackagesTypeConverter.toJson produces and is rebuilt with toPackages on read. getLivePackageSets
 * gives the invalidation tracker a Callable that runs the ordered SELECT again whenever the
 * tracker reports a change to vitrin, so observers get a new list after writes.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import ir.selraren.cms.data.db.converter.PackagesTypeConverter;
import ir.selraren.cms.model.PackageSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PackageSetDao_Impl implements PackageSetDao {

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PackageSet> __insertionAdapterOfPackageSet;

  private final EntityDeletionOrUpdateAdapter<PackageSet> __updateAdapterOfPackageSet;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PackageSetDao_Impl(RoomDatabase database) {
    this.__db = database;
    // INSERT OR REPLACE overwrites a row that clashes on a unique key such as an existing id
    // instead of failing.
    this.__insertionAdapterOfPackageSet = new EntityInsertionAdapter<PackageSet>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vitrin`(`id`,`title`,`type`,`ordering`,`packages`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PackageSet value) {
        statement.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getType());
        }
        statement.bindLong(4, value.getOrdering());
        final String _tmp;
        // A null string from the converter is bound as SQL NULL.
        _tmp = PackagesTypeConverter.toJson(value.getPackages());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
      }
    };
    // UPDATE OR REPLACE writes every column, id included, and selects the row by that same id, so
    // slot 6 repeats the value bound to slot 1.
    this.__updateAdapterOfPackageSet = new EntityDeletionOrUpdateAdapter<PackageSet>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `vitrin` SET `id` = ?,`title` = ?,`type` = ?,`ordering` = ?,`packages` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PackageSet value) {
        statement.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getType());
        }
        statement.bindLong(4, value.getOrdering());
        final String _tmp;
        _tmp = PackagesTypeConverter.toJson(value.getPackages());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        statement.bindLong(6, value.getId());
      }
    };
    // DELETE FROM vitrin is compiled once and the same statement is handed out on each acquire, so
    // every acquire must be paired with a release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vitrin";
        return _query;
      }
    };
  }

  /**
   * The row id is taken from insertAndReturnId and returned from inside the try block, so
   * endTransaction still runs after setTransactionSuccessful.
   */
  @Override
  public long insert(final PackageSet set) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPackageSet.insertAndReturnId(set);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<PackageSet> setList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPackageSet.insert(setList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * _total is the count reported by the update adapter for this set's id: 0 when no row has that
   * id, so callers can tell that nothing was updated.
   */
  @Override
  public int update(final PackageSet set) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfPackageSet.handle(set);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates all sets in one transaction; the count of changed rows is not returned.
   */
  @Override
  public void update(final List<PackageSet> setList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPackageSet.handleMultiple(setList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row of vitrin. The shared statement is acquired before the transaction starts
   * and released in the finally block after endTransaction, so it goes back even when the delete
   * throws.
   */
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PackageSet>> getLivePackageSets() {
    // Rows come back in ascending ordering value.
    final String _sql = "SELECT * FROM vitrin ORDER BY ordering";
    // The query has no arguments. It lives as long as the Callable and is released in finalize
    // instead of after each run, because the LiveData may run it many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the tracker which table's changes trigger a new run; false means
    // the Callable is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"vitrin"}, false, new Callable<List<PackageSet>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PackageSet> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "ordering");
          final int _cursorIndexOfPackages = CursorUtil.getColumnIndexOrThrow(_cursor, "packages");
          final List<PackageSet> _result = new ArrayList<PackageSet>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PackageSet _item;
            // Each PackageSet is created empty and filled through its setters.
            _item = new PackageSet();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpOrdering;
            _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
            _item.setOrdering(_tmpOrdering);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPackages);
            // toPackages reverses the toJson call used by both write adapters.
            _item.setPackages(PackagesTypeConverter.toPackages(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the query stays open for the next run.
          _cursor.close();
        }
      }
    });
  }
}
