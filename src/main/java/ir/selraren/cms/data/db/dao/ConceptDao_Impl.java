/*
 * Stores and reads rows of the concepts table through Room, mapping each row to Concept, or to
 * SelectableConcept or ConceptWithCount, which carry the same fourteen columns plus one computed
 * value. Writes use adapters and shared statements built once in the constructor and reused on
 * every call, and each write runs in its own transaction, so an exception rolls back only that
 * call. Reads come in three forms: one-shot lookups that return an object, a list or null;
 * LiveData lists that query again when the concepts or metadata tables change; and paged
 * DataSource factories. The state and active columns tie the methods together: soft deletion
 * clears both, getPostableConcepts selects state 0, and getLastChangeTime considers only state 1.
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

import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.ConceptWithCount;
import ir.selraren.cms.model.SelectableConcept;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The synchronous methods run on the caller's thread and each begins with
 * assertNotSuspendingTransaction. The LiveData and DataSource methods only bind their arguments on
 * the caller's thread and run their query later, when Room observes or pages the data, so they
 * skip that check.
 */
public final class ConceptDao_Impl implements ConceptDao {
    /**
     * The one database handle behind every adapter, shared statement, transaction and query in
     * this class. The adapters and statements are created against it in the constructor, so they
     * cannot be pointed at a different database afterwards.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole Concept with INSERT OR REPLACE. insertConcept relies on it to return the row
     * id of the written row.
     */
    private final EntityInsertionAdapter<Concept> insertionAdapterOfConcept;

    /**
     * Rewrites every column of an existing row, matched by id. Both updateConcept overloads share
     * it, so the single-row and list forms bind columns in exactly the same way.
     */
    private final EntityDeletionOrUpdateAdapter<Concept> updateAdapterOfConcept;

    /**
     * Reusable statement for the narrow update that records a server id, state, message and
     * updatedAt without touching the other columns. It is acquired and released around each call
     * to updateServerId.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateServerId;

    /**
     * Reusable statement that marks a row deleted by writing deletedAt and clearing active and
     * state, leaving the row in the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfSoftDeleteConcept;

    /**
     * Reusable statement for the hard delete by local id, which removes the row itself.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteConcept;

    /**
     * Builds every write adapter and shared statement up front against the given database. Their
     * SQL comes from the createQuery methods below, which must list columns in the same order as
     * the matching bind methods number them.
     */
    public ConceptDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The bind method below numbers parameters 1 to 14 in the order of the column list in the
        // INSERT. Adding or moving a column therefore means changing both places together.
        this.insertionAdapterOfConcept = new EntityInsertionAdapter<Concept>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks the key itself. A
                // Concept whose id is still 0 is stored under a new key, while a nonzero id is
                // written as given. If a row with that key or another unique value already exists,
                // OR REPLACE deletes it before inserting, rather than failing.
                return "INSERT OR REPLACE INTO `concepts`(`id`,`serverId`,`type`,`title`,`parent`,`color`,`image`,`active`,`rate`,`createdAt`,`updatedAt`,`deletedAt`,`state`,`message`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Concept value) {
                // id, serverId, parent, active, rate, the three timestamps and state are
                // primitives and cannot be null, so they are bound directly. Only the String
                // fields need the null check that follows each of them.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.serverId);
                // A null String must go through bindNull, because the statement has no other way
                // to store SQL NULL. The same pattern repeats for title, color, image and message.
                if (value.type == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.type);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                stmt.bindLong(5, value.parent);
                if (value.color == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.color);
                }
                if (value.image == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.image);
                }
                stmt.bindLong(8, value.active);
                stmt.bindLong(9, value.rate);
                stmt.bindLong(10, value.createdAt);
                stmt.bindLong(11, value.updatedAt);
                stmt.bindLong(12, value.deletedAt);
                stmt.bindLong(13, value.state);
                if (value.message == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.message);
                }
            }
        };
        // The bind method below repeats the insert's fourteen bindings and adds the row's id a
        // second time as parameter 15 for the WHERE clause.
        this.updateAdapterOfConcept = new EntityDeletionOrUpdateAdapter<Concept>(__db) {
            @Override
            public String createQuery() {
                // SET id = ? and WHERE id = ? both receive value.id, so this update can change
                // every column except the key. OR REPLACE means that if the new values break a
                // unique constraint held by another row, that other row is deleted and this update
                // goes ahead instead of aborting.
                return "UPDATE OR REPLACE `concepts` SET `id` = ?,`serverId` = ?,`type` = ?,`title` = ?,`parent` = ?,`color` = ?,`image` = ?,`active` = ?,`rate` = ?,`createdAt` = ?,`updatedAt` = ?,`deletedAt` = ?,`state` = ?,`message` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Concept value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.serverId);
                if (value.type == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.type);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                stmt.bindLong(5, value.parent);
                if (value.color == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.color);
                }
                if (value.image == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.image);
                }
                stmt.bindLong(8, value.active);
                stmt.bindLong(9, value.rate);
                stmt.bindLong(10, value.createdAt);
                stmt.bindLong(11, value.updatedAt);
                stmt.bindLong(12, value.deletedAt);
                stmt.bindLong(13, value.state);
                if (value.message == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.message);
                }
                // Parameter 15 is the WHERE id. A Concept whose id matches no row updates nothing,
                // and handle then reports 0.
                stmt.bindLong(15, value.id);
            }
        };
        // The parameters in the SQL below are, in order, serverId, state, message, updatedAt and
        // id. updateServerId binds positions 1 to 5 in that order.
        this.__preparedStmtOfUpdateServerId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE concepts SET serverId = ?, state = ?, message = ?, updatedAt = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfSoftDeleteConcept = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Setting active to 0 hides the row from every query here that filters on active =
                // 1: the title lookup, the live lists, both counted lists and the paged factories.
                // Setting state to 0 makes the row match getPostableConcepts again. It also stops
                // the row counting in getLastChangeTime, which only reads state 1.
                return "UPDATE concepts SET deletedAt = ?, active = 0, state = 0 WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteConcept = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the row outright. Unlike soft deletion, nothing is left behind for
                // getPostableConcepts to find later.
                return "DELETE FROM concepts WHERE id = ?";
            }
        };
    }

    /**
     * Returns the row id SQLite reports for the written row. For a Concept with id 0 this is the
     * newly assigned key. When OR REPLACE removed a conflicting row first, it is the id of the row
     * just inserted.
     */
    @Override
    public long insertConcept(Concept concept) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The statement runs inside the transaction opened above, so any exception here skips
            // setTransactionSuccessful and the write is rolled back.
            long _result = insertionAdapterOfConcept.insertAndReturnId(concept);
            // Marking success must come after the write and before endTransaction. Without this
            // call, endTransaction rolls back even a write that succeeded.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both the success and the exception path, so the transaction opened above is
            // always closed, committed or rolled back according to the flag set before it.
            __db.endTransaction();
        }
    }

    /**
     * Returns how many rows changed: 1 when a row with concept.id exists, 0 when none does. For
     * example, updating a Concept with id 42 in a table with no row 42 returns 0 and writes
     * nothing.
     */
    @Override
    public int updateConcept(Concept concept) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle binds the Concept into the shared update statement, runs it and returns the
            // affected-row count, which is added to _total.
            _total += updateAdapterOfConcept.handle(concept);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates every Concept in the list inside a single transaction. If any update throws, the
     * updates already made for earlier elements are rolled back with it. An empty list opens and
     * commits a transaction that changes nothing.
     */
    @Override
    public void updateConcept(List<Concept> concept) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple reuses one prepared statement, binding and running it once per
            // element in list order.
            updateAdapterOfConcept.handleMultiple(concept);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Records what came back for a row: its server id, a state, a message and the updatedAt time,
     * all matched by the local id. A null message is stored as SQL NULL. An id with no matching
     * row changes nothing and raises no error.
     */
    @Override
    public void updateServerId(long id, long serverId, int state, String message, long updatedAt) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and fully bound before the transaction begins. Only the
        // execution itself needs to sit inside the transaction.
        SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerId.acquire();
        _stmt.bindLong(1, serverId);
        _stmt.bindLong(2, state);
        if (message == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, message);
        }
        _stmt.bindLong(4, updatedAt);
        _stmt.bindLong(5, id);
        // Binding happened above, outside the try. If a bind call throws, this transaction is
        // never opened, and the statement acquired above is also not released.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction, inside finally, returns the shared statement for
            // reuse even when the update throws. A statement that was never released would not be
            // handed back for the next call.
            __preparedStmtOfUpdateServerId.release(_stmt);
        }
    }

    /**
     * Marks the row with local id conceptId as deleted at deletedAt and sets active and state to
     * 0. The row stays in the table, and its other columns, including serverId, are unchanged.
     */
    @Override
    public void softDeleteConcept(long conceptId, long deletedAt) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfSoftDeleteConcept.acquire();
        _stmt.bindLong(1, deletedAt);
        _stmt.bindLong(2, conceptId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSoftDeleteConcept.release(_stmt);
        }
    }

    /**
     * Deletes the row whose local id is conceptId. A missing id deletes nothing and does not
     * throw.
     */
    @Override
    public void deleteConcept(long conceptId) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConcept.acquire();
        _stmt.bindLong(1, conceptId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteConcept.release(_stmt);
        }
    }

    /**
     * Looks up one row by local id and returns null when none exists. Every column is read into a
     * new Concept.
     */
    @Override
    public Concept getConcept(long id) {
        final String _sql = "SELECT * FROM concepts WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // getColumnIndexOrThrow throws if a column is missing from the result. A schema change
            // that renames any of these fourteen columns therefore fails here instead of quietly
            // filling a field with a default.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final Concept _result;
            // moveToFirst is false on an empty result, which is the only way this method returns
            // null.
            if (_cursor.moveToFirst()) {
                _result = new Concept();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.serverId = _cursor.getLong(_cursorIndexOfServerId);
                _result.type = _cursor.getString(_cursorIndexOfType);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.parent = _cursor.getLong(_cursorIndexOfParent);
                _result.color = _cursor.getString(_cursorIndexOfColor);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.active = _cursor.getInt(_cursorIndexOfActive);
                _result.rate = _cursor.getInt(_cursorIndexOfRate);
                _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _result.deletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                _result.state = _cursor.getInt(_cursorIndexOfState);
                _result.message = _cursor.getString(_cursorIndexOfMessage);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are both released in finally, so an exception while
            // mapping a row still frees them. The query object may be reused by a later acquire.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds a row with this exact title among rows with active = 1, so soft-deleted rows are
     * ignored. If several active rows share the title, only the first row the cursor yields is
     * returned.
     */
    @Override
    public Concept getConceptByActiveTitle(String title) {
        final String _sql = "SELECT * FROM concepts WHERE title = ? AND active = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null title is bound as SQL NULL. Because title = NULL is never true in SQL, a null
        // argument always yields a null result, even for rows whose title is NULL.
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final Concept _result;
            if (_cursor.moveToFirst()) {
                _result = new Concept();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.serverId = _cursor.getLong(_cursorIndexOfServerId);
                _result.type = _cursor.getString(_cursorIndexOfType);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.parent = _cursor.getLong(_cursorIndexOfParent);
                _result.color = _cursor.getString(_cursorIndexOfColor);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.active = _cursor.getInt(_cursorIndexOfActive);
                _result.rate = _cursor.getInt(_cursorIndexOfRate);
                _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _result.deletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                _result.state = _cursor.getInt(_cursorIndexOfState);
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

    /**
     * Same title lookup as getConceptByActiveTitle but without the active filter, so soft-deleted
     * rows can be returned too. A null title likewise matches no row.
     */
    @Override
    public Concept getConceptByTitle(String title) {
        final String _sql = "SELECT * FROM concepts WHERE title = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final Concept _result;
            if (_cursor.moveToFirst()) {
                _result = new Concept();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.serverId = _cursor.getLong(_cursorIndexOfServerId);
                _result.type = _cursor.getString(_cursorIndexOfType);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.parent = _cursor.getLong(_cursorIndexOfParent);
                _result.color = _cursor.getString(_cursorIndexOfColor);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.active = _cursor.getInt(_cursorIndexOfActive);
                _result.rate = _cursor.getInt(_cursorIndexOfRate);
                _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _result.deletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                _result.state = _cursor.getInt(_cursorIndexOfState);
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

    /**
     * Looks a row up by the id the server assigned. If several rows carry the same serverId, only
     * the first row the cursor yields is returned. With no match the result is null.
     */
    @Override
    public Concept getConceptByServerId(long serverId) {
        final String _sql = "SELECT * FROM concepts WHERE serverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, serverId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final Concept _result;
            if (_cursor.moveToFirst()) {
                _result = new Concept();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.serverId = _cursor.getLong(_cursorIndexOfServerId);
                _result.type = _cursor.getString(_cursorIndexOfType);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.parent = _cursor.getLong(_cursorIndexOfParent);
                _result.color = _cursor.getString(_cursorIndexOfColor);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.active = _cursor.getInt(_cursorIndexOfActive);
                _result.rate = _cursor.getInt(_cursorIndexOfRate);
                _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _result.deletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                _result.state = _cursor.getInt(_cursorIndexOfState);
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

    /**
     * Lists the active concepts of one type, each flagged by whether any live metadata row links
     * it to contentId. The LiveData query runs again whenever the metadata or concepts table
     * changes.
     */
    @Override
    public LiveData<List<SelectableConcept>> getLiveSelectableConcepts(String type, long contentId) {
        // The CASE maps the correlated count onto a 0/1 flag. For example, 3 matching metadata
        // rows give isSelected = 1, and 0 rows give 0. A metadata row counts only if isDeleted is
        // 0, its contentId equals the argument and both conceptId = c.serverId and localConceptId
        // = c.id hold.
        final String _sql = "SELECT c.*, CASE (SELECT COUNT(*) FROM metadata WHERE type = ? AND isDeleted = 0 AND contentId = ? AND conceptId = c.serverId AND  localConceptId = c.id) WHEN 0 THEN 0 ELSE 1 END isSelected FROM concepts AS c WHERE type = ? AND c.active = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // The SQL has three placeholders: 1 and 3 both take the type, and 2 takes contentId. The
        // same type value is therefore bound twice, once for the subquery and once for the outer
        // WHERE.
        _argIndex = 2;
        _statement.bindLong(_argIndex, contentId);
        _argIndex = 3;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // createLiveData runs the Callable once an observer is active and again after any write to
        // the listed tables. Leaving metadata out of this array would leave isSelected unchanged
        // on screen after a selection is added.
        return __db.getInvalidationTracker().createLiveData(new String[]{"metadata","concepts"}, false, new Callable<List<SelectableConcept>>() {
            @Override
            public List<SelectableConcept> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    // Presizing with getCount avoids growing the list. An empty result, such as a
                    // null type, yields an empty list rather than null.
                    final List<SelectableConcept> _result = new ArrayList<SelectableConcept>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SelectableConcept _item;
                        _item = new SelectableConcept();
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
                        _item.type = _cursor.getString(_cursorIndexOfType);
                        _item.title = _cursor.getString(_cursorIndexOfTitle);
                        _item.parent = _cursor.getLong(_cursorIndexOfParent);
                        _item.color = _cursor.getString(_cursorIndexOfColor);
                        _item.image = _cursor.getString(_cursorIndexOfImage);
                        _item.active = _cursor.getInt(_cursorIndexOfActive);
                        _item.rate = _cursor.getInt(_cursorIndexOfRate);
                        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _item.deletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                        _item.state = _cursor.getInt(_cursorIndexOfState);
                        _item.message = _cursor.getString(_cursorIndexOfMessage);
                        _item.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound statement is shared by every run of the Callable, so it cannot be released
            // after each query. It is released only here, when the Callable is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns up to three active concepts of one type, ordered by how many live metadata rows
     * reference them, with the highest first.
     */
    @Override
    public LiveData<List<ConceptWithCount>> getLiveConceptsWithCountLimit(String type) {
        // The inner SELECT attaches count to each active concept, and the outer one sorts and cuts
        // the result to three. For example, counts 5, 2, 9 and 2 give 9, 5 and then one of the two
        // rows with 2. SQL does not specify which of those tied rows comes first.
        final String _sql = "SELECT * FROM (SELECT c.*, (SELECT COUNT(*) FROM metadata WHERE type = ? AND isDeleted = 0 AND conceptId = c.serverId AND  localConceptId = c.id) AS count FROM concepts AS c WHERE type = ? AND c.active = 1) ORDER BY count DESC LIMIT 3";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"metadata","concepts"}, false, new Callable<List<ConceptWithCount>>() {
            @Override
            public List<ConceptWithCount> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final List<ConceptWithCount> _result = new ArrayList<ConceptWithCount>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ConceptWithCount _item;
                        _item = new ConceptWithCount();
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
                        _item.type = _cursor.getString(_cursorIndexOfType);
                        _item.title = _cursor.getString(_cursorIndexOfTitle);
                        _item.parent = _cursor.getLong(_cursorIndexOfParent);
                        _item.color = _cursor.getString(_cursorIndexOfColor);
                        _item.image = _cursor.getString(_cursorIndexOfImage);
                        _item.active = _cursor.getInt(_cursorIndexOfActive);
                        _item.rate = _cursor.getInt(_cursorIndexOfRate);
                        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _item.deletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                        _item.state = _cursor.getInt(_cursorIndexOfState);
                        _item.message = _cursor.getString(_cursorIndexOfMessage);
                        _item.count = _cursor.getInt(_cursorIndexOfCount);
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
     * Produces paged DataSources over every active concept of the given type, with the same count
     * column as getLiveConceptsWithCountLimit but no ordering and no limit of three.
     */
    @Override
    public DataSource.Factory<Integer, ConceptWithCount> getDataSourceConceptsWithCount(String type) {
        final String _sql = "SELECT c.*, (SELECT COUNT(*) FROM metadata WHERE type = ? AND isDeleted = 0 AND conceptId = c.serverId AND  localConceptId = c.id) AS count FROM concepts AS c WHERE type = ? AND c.active = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // Each call to create returns a fresh data source over the same bound statement. After the
        // listed tables change, the paging library can build a new one that still uses this type
        // argument.
        return new DataSource.Factory<Integer, ConceptWithCount>() {
            @Override
            public LimitOffsetDataSource<ConceptWithCount> create() {
                // LimitOffsetDataSource pages by wrapping the statement with LIMIT and OFFSET. It
                // watches metadata and concepts, so writes to either table invalidate the loaded
                // pages. convertRows maps only the rows of the page currently being loaded.
                return new LimitOffsetDataSource<ConceptWithCount>(__db, _statement, false, new String[]{"metadata", "concepts"}) {
                    @Override
                    protected List<ConceptWithCount> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
                        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
                        final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(cursor, "rate");
                        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(cursor, "deletedAt");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "count");
                        final List<ConceptWithCount> _result = new ArrayList<ConceptWithCount>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ConceptWithCount _item;
                            _item = new ConceptWithCount();
                            _item.id = cursor.getLong(_cursorIndexOfId);
                            _item.serverId = cursor.getLong(_cursorIndexOfServerId);
                            _item.type = cursor.getString(_cursorIndexOfType);
                            _item.title = cursor.getString(_cursorIndexOfTitle);
                            _item.parent = cursor.getLong(_cursorIndexOfParent);
                            _item.color = cursor.getString(_cursorIndexOfColor);
                            _item.image = cursor.getString(_cursorIndexOfImage);
                            _item.active = cursor.getInt(_cursorIndexOfActive);
                            _item.rate = cursor.getInt(_cursorIndexOfRate);
                            _item.createdAt = cursor.getLong(_cursorIndexOfCreatedAt);
                            _item.updatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
                            _item.deletedAt = cursor.getLong(_cursorIndexOfDeletedAt);
                            _item.state = cursor.getInt(_cursorIndexOfState);
                            _item.message = cursor.getString(_cursorIndexOfMessage);
                            _item.count = cursor.getInt(_cursorIndexOfCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Pages through every active concept whose type is not private_package, each with the number
     * of live metadata rows of its own type that reference it.
     */
    @Override
    public DataSource.Factory<Integer, ConceptWithCount> getDataSourceDownloadsWithCount() {
        // Here the subquery compares the metadata type with c.type instead of a bound value, so
        // each concept is counted against its own type. A concept whose type is NULL is excluded
        // by the outer WHERE, because NULL != 'private_package' is not true in SQL.
        final String _sql = "SELECT c.*, (SELECT COUNT(*) FROM metadata WHERE type = c.type AND isDeleted = 0 AND conceptId = c.serverId AND localConceptId = c.id) AS count FROM concepts AS c WHERE type != 'private_package' AND c.active = 1";
        // The SQL has no placeholders, so the query is acquired with zero arguments and nothing
        // needs binding.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, ConceptWithCount>() {
            @Override
            public LimitOffsetDataSource<ConceptWithCount> create() {
                return new LimitOffsetDataSource<ConceptWithCount>(__db, _statement, false, new String[]{"metadata", "concepts"}) {
                    @Override
                    protected List<ConceptWithCount> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
                        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
                        final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(cursor, "rate");
                        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(cursor, "deletedAt");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "count");
                        final List<ConceptWithCount> _result = new ArrayList<ConceptWithCount>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ConceptWithCount _item;
                            _item = new ConceptWithCount();
                            _item.id = cursor.getLong(_cursorIndexOfId);
                            _item.serverId = cursor.getLong(_cursorIndexOfServerId);
                            _item.type = cursor.getString(_cursorIndexOfType);
                            _item.title = cursor.getString(_cursorIndexOfTitle);
                            _item.parent = cursor.getLong(_cursorIndexOfParent);
                            _item.color = cursor.getString(_cursorIndexOfColor);
                            _item.image = cursor.getString(_cursorIndexOfImage);
                            _item.active = cursor.getInt(_cursorIndexOfActive);
                            _item.rate = cursor.getInt(_cursorIndexOfRate);
                            _item.createdAt = cursor.getLong(_cursorIndexOfCreatedAt);
                            _item.updatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
                            _item.deletedAt = cursor.getLong(_cursorIndexOfDeletedAt);
                            _item.state = cursor.getInt(_cursorIndexOfState);
                            _item.message = cursor.getString(_cursorIndexOfMessage);
                            _item.count = cursor.getInt(_cursorIndexOfCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Lists the active concepts of one type and re-emits the list whenever the concepts table
     * changes. A null type emits an empty list.
     */
    @Override
    public LiveData<List<Concept>> getLiveConcepts(String type) {
        final String _sql = "SELECT * FROM concepts WHERE type = ? AND active = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // Only concepts is observed, because this query reads no other table. Writes to metadata
        // do not cause it to run again.
        return __db.getInvalidationTracker().createLiveData(new String[]{"concepts"}, false, new Callable<List<Concept>>() {
            @Override
            public List<Concept> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final List<Concept> _result = new ArrayList<Concept>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Concept _item;
                        _item = new Concept();
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
                        _item.type = _cursor.getString(_cursorIndexOfType);
                        _item.title = _cursor.getString(_cursorIndexOfTitle);
                        _item.parent = _cursor.getLong(_cursorIndexOfParent);
                        _item.color = _cursor.getString(_cursorIndexOfColor);
                        _item.image = _cursor.getString(_cursorIndexOfImage);
                        _item.active = _cursor.getInt(_cursorIndexOfActive);
                        _item.rate = _cursor.getInt(_cursorIndexOfRate);
                        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _item.deletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                        _item.state = _cursor.getInt(_cursorIndexOfState);
                        _item.message = _cursor.getString(_cursorIndexOfMessage);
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
     * Returns at most 10 rows with state 0, skipping offset rows first. For example, offset 20
     * yields the 21st to 30th such rows. If a caller sets fetched rows to another state through
     * updateServerId before asking for the next page, the remaining rows shift down, so offset 0
     * already returns the next batch.
     */
    @Override
    public List<Concept> getPostableConcepts(int offset) {
        // There is no ORDER BY, so the order of rows across pages is whatever order SQLite returns
        // them in.
        final String _sql = "SELECT * FROM concepts WHERE state = 0 LIMIT 10 OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final List<Concept> _result = new ArrayList<Concept>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Concept _item;
                _item = new Concept();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.parent = _cursor.getLong(_cursorIndexOfParent);
                _item.color = _cursor.getString(_cursorIndexOfColor);
                _item.image = _cursor.getString(_cursorIndexOfImage);
                _item.active = _cursor.getInt(_cursorIndexOfActive);
                _item.rate = _cursor.getInt(_cursorIndexOfRate);
                _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _item.deletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                _item.state = _cursor.getInt(_cursorIndexOfState);
                _item.message = _cursor.getString(_cursorIndexOfMessage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the same id lookup as getConcept and returns null when no row has this id.
     */
    @Override
    public Concept getPackage(long id) {
        final String _sql = "SELECT * FROM concepts WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final Concept _result;
            if (_cursor.moveToFirst()) {
                _result = new Concept();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.serverId = _cursor.getLong(_cursorIndexOfServerId);
                _result.type = _cursor.getString(_cursorIndexOfType);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.parent = _cursor.getLong(_cursorIndexOfParent);
                _result.color = _cursor.getString(_cursorIndexOfColor);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.active = _cursor.getInt(_cursorIndexOfActive);
                _result.rate = _cursor.getInt(_cursorIndexOfRate);
                _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _result.deletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                _result.state = _cursor.getInt(_cursorIndexOfState);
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

    /**
     * Returns the latest createdAt or updatedAt among rows with state 1.
     */
    @Override
    public long getLastChangeTime() {
        // The two-argument MAX picks the later timestamp in each row, and the aggregate MAX picks
        // the largest of those across rows. For example, rows (createdAt 100, updatedAt 250) and
        // (300, 120) give 250 and 300, so the result is 300.
        final String _sql = "SELECT MAX(MAX(createdAt, updatedAt)) as lastChange FROM concepts WHERE state = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final long _result;
            // An aggregate query without GROUP BY always returns exactly one row, so this branch
            // is the normal path. Column 0 is lastChange.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                // An empty cursor returns 0; when no concept has state 1 the aggregate is NULL, which getLong reads as 0.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
