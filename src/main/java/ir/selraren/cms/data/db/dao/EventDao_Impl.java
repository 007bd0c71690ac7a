/*
 * Implements EventDao's queries over the `events` table through a RoomDatabase. Both insert
 * overloads share one insertion adapter and run inside their own transaction. Each read binds its
 * arguments to a pooled RoomSQLiteQuery, runs it with DBUtil.query, copies each row into an Event
 * or EventExtra column by column, and then closes the cursor and releases the query in a finally
 * block. The entity-building reads look up all eleven event columns by name, so a table without
 * one of them makes them throw instead of returning partial objects. getPriorityEvents builds its
 * SQL at call time because its number of IN placeholders depends on the priority array.
 */
package ir.selraren.cms.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ir.selraren.cms.model.Event;
import ir.selraren.cms.model.EventExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete subclass of EventDao whose only state is the database handle and the insertion adapter,
 * both fixed at construction.
 */
public final class EventDao_Impl extends EventDao {

  /**
   * Database that every method checks, opens transactions on and queries through.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insertEvent overloads, so the INSERT text is
   * compiled for the same fixed column list each time.
   */
  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  public EventDao_Impl(RoomDatabase database) {
    super();
    this.__db = database;
    // INSERT OR REPLACE means a row that clashes on a unique key such as an existing id is
    // replaced instead of failing, so inserting the same events again overwrites them.
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `events`(`id`,`type`,`day`,`month`,`priority`,`is_holy`,`set`,`name`,`title`,`brief`,`text`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions must follow the column order in createQuery: the seven integer
      // columns take 1 to 7 and the four text columns take 8 to 11, so adding a column means
      // changing both methods together.
      @Override
      public void bind(SupportSQLiteStatement statement, Event value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.type);
        statement.bindLong(3, value.day);
        statement.bindLong(4, value.month);
        statement.bindLong(5, value.priority);
        statement.bindLong(6, value.isHoly);
        statement.bindLong(7, value.set);
        // Each text field that may be null is bound as SQL NULL explicitly instead of being passed
        // to bindString.
        if (value.name == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.name);
        }
        if (value.title == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.title);
        }
        if (value.brief == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.brief);
        }
        if (value.text == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.text);
        }
      }
    };
  }

  @Override
  public void insertEvent(final Event event) {
    // The check runs before beginTransaction, so a disallowed call is rejected before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is only reached if insert returns normally, so when insert throws,
    // endTransaction in the finally block ends the transaction without committing it.
    try {
      __insertionAdapterOfEvent.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All events in the list share one transaction, so either every row is committed or, if one
   * insert throws, none are. An empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insertEvent(final List<Event> events) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the event with the given id, or null when no row matches.
   */
  @Override
  public Event getEvent(final long id) {
    final String sql = "SELECT * FROM events WHERE id = ?";
    // The pooled query is acquired with one argument slot and must be released once the cursor is
    // done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are found once by name before any row is read, so the column order of
      // SELECT * does not matter, but a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfIsHoly = CursorUtil.getColumnIndexOrThrow(_cursor, "is_holy");
      final int _cursorIndexOfSet = CursorUtil.getColumnIndexOrThrow(_cursor, "set");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final Event _result;
      // Only the first matching row is copied and any further rows are ignored; an empty cursor
      // makes the result null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpIsHoly;
        _tmpIsHoly = _cursor.getInt(_cursorIndexOfIsHoly);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        // The constructor takes ten values in the order id, type, day, month, priority, isHoly,
        // name, title, brief, text. set is not among them, so it is assigned to the public field
        // afterwards. A change to Event's constructor has to keep this order.
        _result = new Event(_tmpId,_tmpType,_tmpDay,_tmpMonth,_tmpPriority,_tmpIsHoly,_tmpName,_tmpTitle,_tmpBrief,_tmpText);
        final int _tmpSet;
        _tmpSet = _cursor.getInt(_cursorIndexOfSet);
        _result.set = _tmpSet;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both calls run even when building the object throws; the cursor is closed before the query
      // goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every event matching type, month and day, ordered by ascending priority; rows with
   * equal priority have no defined order. No match gives an empty list, never null.
   */
  @Override
  public List<Event> getEvent(final int type, final int month, final int day) {
    final String sql = "SELECT * FROM events WHERE type = ? AND month = ? AND day = ? ORDER BY priority";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
    _statement.bindLong(1, type);
    _statement.bindLong(2, month);
    _statement.bindLong(3, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfIsHoly = CursorUtil.getColumnIndexOrThrow(_cursor, "is_holy");
      final int _cursorIndexOfSet = CursorUtil.getColumnIndexOrThrow(_cursor, "set");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      // The list is sized to the cursor's row count up front, so adding rows does not grow it.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final Event _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpIsHoly;
        _tmpIsHoly = _cursor.getInt(_cursorIndexOfIsHoly);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item = new Event(_tmpId,_tmpType,_tmpDay,_tmpMonth,_tmpPriority,_tmpIsHoly,_tmpName,_tmpTitle,_tmpBrief,_tmpText);
        final int _tmpSet;
        _tmpSet = _cursor.getInt(_cursorIndexOfSet);
        _item.set = _tmpSet;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Combines three selections from events: type 1 rows matched against gregorianMonth and
   * gregorianDay, type 2 against hijriShamsiMonth and hijriShamsiDay, and type 3 against
   * hijriQamariMonth and hijriQamariDay. Each branch keeps only priorities listed in
   * highPriorities, and the combined rows are ordered by priority. range and date filter nothing;
   * they are selected as constant columns, so every returned EventExtra carries the caller's two
   * values.
   */
  @Override
  public List<EventExtra> getPriorityEvents(final int gregorianMonth, final int gregorianDay,
      final int hijriShamsiMonth, final int hijriShamsiDay, final int hijriQamariMonth,
      final int hijriQamariDay, final int[] highPriorities, final int range, final long date) {
    // The SQL is rebuilt on each call because every branch's IN list needs one placeholder per
    // element of highPriorities.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT *, ");
    _stringBuilder.append("?");
    _stringBuilder.append(" as `range`, ");
    _stringBuilder.append("?");
    _stringBuilder.append(" as `date` FROM (SELECT * FROM events WHERE type = 1 AND month = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND day = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND priority IN (");
    // An empty highPriorities array leaves every IN list empty, which SQLite accepts and treats as
    // never matching, so the result is then an empty list.
    final int _inputSize = highPriorities.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // UNION ALL does not remove duplicates, but no event can appear twice because each branch
    // requires a different type.
    _stringBuilder.append(")  UNION ALL SELECT * FROM events WHERE type = 2 AND month = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND day = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND priority IN (");
    final int _inputSize_1 = highPriorities.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")  UNION ALL SELECT * FROM events WHERE type = 3 AND month = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND day = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND priority IN (");
    final int _inputSize_2 = highPriorities.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(")) ORDER BY priority");
    final String sql = _stringBuilder.toString();
    // range and date take 2 slots, the three month and day pairs take 6, and the priority list
    // takes one slot per element in each of the 3 branches. With two priorities this gives 4 + 2 +
    // 2 + 2 + 2 + 2 = 14.
    final int _argCount = 4 + _inputSize + 2 + _inputSize_1 + 2 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argCount);
    // Bind positions must match the order in which the placeholders appear in the SQL text: range,
    // date, the gregorian pair, the first list, the shamsi pair, the second list, the qamari pair,
    // the third list.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, range);
    _argIndex = 2;
    _statement.bindLong(_argIndex, date);
    _argIndex = 3;
    _statement.bindLong(_argIndex, gregorianMonth);
    _argIndex = 4;
    _statement.bindLong(_argIndex, gregorianDay);
    _argIndex = 5;
    for (int _item : highPriorities) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Positions are recomputed from the list sizes instead of being taken from the loop counter.
    // With two priorities the first list takes 5 and 6, so hijriShamsiMonth goes to 7,
    // hijriShamsiDay to 8 and the second list to 9 and 10.
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, hijriShamsiMonth);
    _argIndex = 5 + _inputSize + 1;
    _statement.bindLong(_argIndex, hijriShamsiDay);
    _argIndex = 5 + _inputSize + 1 + 1;
    for (int _item_1 : highPriorities) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    // Continuing the example with two priorities: hijriQamariMonth goes to 11, hijriQamariDay to
    // 12, and the third list fills 13 and 14, the last of the 14 slots.
    _argIndex = 5 + _inputSize + 1 + 1 + _inputSize_1;
    _statement.bindLong(_argIndex, hijriQamariMonth);
    _argIndex = 5 + _inputSize + 1 + 1 + _inputSize_1 + 1;
    _statement.bindLong(_argIndex, hijriQamariDay);
    _argIndex = 5 + _inputSize + 1 + 1 + _inputSize_1 + 2;
    for (int _item_2 : highPriorities) {
      _statement.bindLong(_argIndex, _item_2);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfIsHoly = CursorUtil.getColumnIndexOrThrow(_cursor, "is_holy");
      final int _cursorIndexOfSet = CursorUtil.getColumnIndexOrThrow(_cursor, "set");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      // These two columns come from the aliases in the outer SELECT, not from the events table.
      final int _cursorIndexOfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<EventExtra> _result = new ArrayList<EventExtra>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventExtra _item_3;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpIsHoly;
        _tmpIsHoly = _cursor.getInt(_cursorIndexOfIsHoly);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final int _tmpRange;
        _tmpRange = _cursor.getInt(_cursorIndexOfRange);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        // EventExtra takes the ten Event values followed by range and date; as with Event, set is
        // assigned to the field after construction.
        _item_3 = new EventExtra(_tmpId,_tmpType,_tmpDay,_tmpMonth,_tmpPriority,_tmpIsHoly,_tmpName,_tmpTitle,_tmpBrief,_tmpText,_tmpRange,_tmpDate);
        final int _tmpSet;
        _tmpSet = _cursor.getInt(_cursorIndexOfSet);
        _item_3.set = _tmpSet;
        _result.add(_item_3);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row of the given type and date with is_holy = 1, or null. The query has no
   * ORDER BY, so when several holy rows match, which one is returned is not defined.
   */
  @Override
  public Event getHolyEvent(final int type, final int month, final int day) {
    final String sql = "SELECT * FROM events WHERE type = ? AND month = ? AND day = ? AND is_holy = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
    _statement.bindLong(1, type);
    _statement.bindLong(2, month);
    _statement.bindLong(3, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfIsHoly = CursorUtil.getColumnIndexOrThrow(_cursor, "is_holy");
      final int _cursorIndexOfSet = CursorUtil.getColumnIndexOrThrow(_cursor, "set");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final Event _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmpIsHoly;
        _tmpIsHoly = _cursor.getInt(_cursorIndexOfIsHoly);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBrief;
        _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result = new Event(_tmpId,_tmpType,_tmpDay,_tmpMonth,_tmpPriority,_tmpIsHoly,_tmpName,_tmpTitle,_tmpBrief,_tmpText);
        final int _tmpSet;
        _tmpSet = _cursor.getInt(_cursorIndexOfSet);
        _result.set = _tmpSet;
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
  public int getEventCount(final int type, final int month, final int day) {
    // COUNT(*) without GROUP BY yields one row even when nothing matches, so a date with no events
    // reads as 0 from the count itself.
    final String sql = "SELECT COUNT(*) FROM events WHERE type = ? AND month = ? AND day = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
    _statement.bindLong(1, type);
    _statement.bindLong(2, month);
    _statement.bindLong(3, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is read by position because the count column is not looked up by name.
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
   * Same query as getEventCount with is_holy = 1 added, so for the same arguments its result is
   * never larger than getEventCount's.
   */
  @Override
  public int getHolyEventCount(final int type, final int month, final int day) {
    final String sql = "SELECT COUNT(*) FROM events WHERE type = ? AND month = ? AND day = ? AND is_holy = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
    _statement.bindLong(1, type);
    _statement.bindLong(2, month);
    _statement.bindLong(3, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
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
}
