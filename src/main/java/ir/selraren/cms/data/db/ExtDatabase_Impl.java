/*
 * Implements ExtDatabase's schema for version 1, a single ContentText table with an integer
 * primary key id and a nullable text column. createOpenHelper gives Room's open helper a delegate
 * that creates, drops and validates that table and forwards create and open events to the builder
 * callbacks. It then builds the SQLite helper through the configured factory, which is where
 * ExtDatabase's encryption factory takes effect. The invalidation tracker watches ContentText,
 * clearAllTables empties it, and contentTextDao lazily creates one DAO bound to this database.
 */
package ir.selraren.cms.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ir.selraren.cms.data.db.dao.ContentTextDao;
import ir.selraren.cms.data.db.dao.ContentTextDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtDatabase_Impl extends ExtDatabase {
    // volatile so that the unlocked read in contentTextDao sees a DAO fully constructed by another
    // thread.
    private volatile ContentTextDao _contentTextDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. RoomOpenHelper compares it with the file's version to
        // choose between creating, migrating or, with the destructive fallback, dropping and
        // recreating. The hash passed after the delegate must match the one createAllTables
        // stores, or opening fails with a schema mismatch.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContentText` (`id` INTEGER NOT NULL, `text` TEXT, PRIMARY KEY(`id`))");
                // Row id 42 of room_master_table holds the identity hash that RoomOpenHelper reads
                // back on each open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0870a351616f34bcecff99782dcde857')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity table is dropped here. During a destructive migration Room then
                // calls createAllTables, whose INSERT OR REPLACE rewrites the master row.
                _db.execSQL("DROP TABLE IF EXISTS `ContentText`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks added on the builder, such as ExtDatabase's
                // onCreate that posts the ready flag. A null value means none were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the tracker set up before the builder callbacks run,
                // so both are in place by the time those callbacks execute.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops any FTS sync triggers before Room runs a migration.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The expected shape is id as INTEGER NOT NULL at primary-key position 1, text as
                // nullable TEXT outside the key, and no foreign keys or indices. Any difference in
                // the table read back, for example text declared NOT NULL, fails equals and throws
                // with both shapes in the message.
                final HashMap<String, TableInfo.Column> _columnsContentText = new HashMap<String, TableInfo.Column>(2);
                _columnsContentText.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsContentText.put("text", new TableInfo.Column("text", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContentText = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesContentText = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoContentText = new TableInfo("ContentText", _columnsContentText, _foreignKeysContentText, _indicesContentText);
                final TableInfo _existingContentText = TableInfo.read(_db, "ContentText");
                if (!_infoContentText.equals(_existingContentText)) {
                    throw new IllegalStateException("Migration didn't properly handle ContentText(ir.selraren.cms.model.ContentText).\n"
                            + " Expected:\n" + _infoContentText + "\n"
                            + " Found:\n" + _existingContentText);
                }
            }
        }, "0870a351616f34bcecff99782dcde857", "6b5b5c879c0580338630e39f57792b72");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // This is the factory set with openHelperFactory on the builder, so for ExtDatabase it is
        // the encrypted helper factory.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and the tracker
        // observes only ContentText.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ContentText");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM below
        // are blocking disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ContentText`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so it runs whether the delete committed or rolled back; the FULL
            // checkpoint writes WAL pages into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ContentTextDao contentTextDao() {
        // The fast path returns the cached DAO without locking. Under the lock the null check
        // repeats, so two racing threads end up sharing one instance.
        if (_contentTextDao != null) {
            return _contentTextDao;
        } else {
            synchronized (this) {
                if (_contentTextDao == null) {
                    _contentTextDao = new ContentTextDao_Impl(this);
                }
                return _contentTextDao;
            }
        }
    }
}
