/*
 * Defines the SQLite schema behind the app's Room database and hands out its data access objects.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops and checks eight tables,
 * and whose callbacks switch on foreign keys each time a connection opens. The InvalidationTracker
 * is told about the same eight tables, so queries watching any of them hear about writes.
 * clearAllTables empties every table in one transaction and then compacts the file. Each DAO
 * getter builds its implementation once, on first call, and caches it in a volatile field shared
 * by all threads.
 */
package ir.selraren.cms.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ir.selraren.cms.data.db.dao.AccountDao;
import ir.selraren.cms.data.db.dao.AccountDao_Impl;
import ir.selraren.cms.data.db.dao.ConceptDao;
import ir.selraren.cms.data.db.dao.ConceptDao_Impl;
import ir.selraren.cms.data.db.dao.ContentDao;
import ir.selraren.cms.data.db.dao.ContentDao_Impl;
import ir.selraren.cms.data.db.dao.EventDao;
import ir.selraren.cms.data.db.dao.EventDao_Impl;
import ir.selraren.cms.data.db.dao.MetadataDao;
import ir.selraren.cms.data.db.dao.MetadataDao_Impl;
import ir.selraren.cms.data.db.dao.PackageSetDao;
import ir.selraren.cms.data.db.dao.PackageSetDao_Impl;
import ir.selraren.cms.data.db.dao.UserActivityDao;
import ir.selraren.cms.data.db.dao.UserActivityDao_Impl;
import ir.selraren.cms.data.db.dao.UserDataDao;
import ir.selraren.cms.data.db.dao.UserDataDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class that ties the schema, migration checks, change tracking and DAO
 * construction to the SelrarenDatabase type.
 */
public final class SelrarenDatabase_Impl extends SelrarenDatabase {
  /**
   * Cached DAO; it stays null until accountDao() first runs, and volatile lets the unlocked null
   * check see a fully built object.
   */
  private volatile AccountDao _accountDao;

  /**
   * Cached DAO, filled on the first userDataDao() call.
   */
  private volatile UserDataDao _userDataDao;

  /**
   * Cached DAO, filled on the first contentDao() call.
   */
  private volatile ContentDao _contentDao;

  /**
   * Cached DAO, filled on the first metadataDao() call.
   */
  private volatile MetadataDao _metadataDao;

  /**
   * Cached DAO, filled on the first conceptDao() call.
   */
  private volatile ConceptDao _conceptDao;

  /**
   * Cached DAO, filled on the first eventDao() call.
   */
  private volatile EventDao _eventDao;

  /**
   * Cached DAO, filled on the first packageSetDao() call.
   */
  private volatile PackageSetDao _packageSetDao;

  /**
   * Cached DAO, filled on the first userActivityDao() call.
   */
  private volatile UserActivityDao _userActivityDao;

  /**
   * Builds the open helper that Room uses for every connection; the callback decides whether to
   * create, migrate or only validate, based on the stored schema version and identity hash.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the two strings passed after the delegate are the identity hash this
    // schema writes into room_master_table and the legacy hash RoomOpenHelper also accepts when it
    // checks an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Account ids are supplied by the caller rather than auto-assigned, and username is
        // required because other tables point at it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` INTEGER NOT NULL, `username` TEXT NOT NULL, `token` TEXT, `refreshToken` TEXT, `tokenTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The unique index is needed: a SQLite foreign key must reference a unique or primary key
        // column, and userdata references accounts.username. It has no IF NOT EXISTS because this
        // runs only on a fresh or freshly dropped database.
        _db.execSQL("CREATE UNIQUE INDEX `index_accounts_username` ON `accounts` (`username`)");
        // Deleting an account also deletes its userdata row through ON DELETE CASCADE. This only
        // happens while foreign keys are on, which onOpen arranges. username may be null here, and
        // a null value is not checked against accounts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userdata` (`id` INTEGER NOT NULL, `username` TEXT, `name` TEXT, `profileName` TEXT, `nCode` TEXT, `birthDate` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `avatar` TEXT, `status` INTEGER NOT NULL, `message` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`username`) REFERENCES `accounts`(`username`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique, so each account has at most one userdata row.
        _db.execSQL("CREATE UNIQUE INDEX `index_userdata_username` ON `userdata` (`username`)");
        // No constraints beyond the primary key; every TEXT column may be null, while numeric
        // columns such as price and date must always hold a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contents` (`id` INTEGER NOT NULL, `title` TEXT, `brief` TEXT, `text` TEXT, `language` TEXT, `format` TEXT, `publisher` TEXT, `packageSimple` TEXT, `cast` TEXT, `image` TEXT, `date` INTEGER NOT NULL, `lastChange` INTEGER NOT NULL, `viewType` TEXT, `type` TEXT, `access` TEXT, `desc1` TEXT, `desc2` TEXT, `price` INTEGER NOT NULL, `packageFileSize` INTEGER NOT NULL, `activities` TEXT, `media` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT means SQLite never reuses a deleted id. `table` is backtick-quoted because
        // it is an SQL keyword. type is the one TEXT column here declared NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `metadata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `conceptId` INTEGER NOT NULL, `localConceptId` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `table` TEXT, `type` TEXT NOT NULL, `title` TEXT, `image` TEXT, `config` TEXT, `state` INTEGER NOT NULL, `message` TEXT, `uploadedAt` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL)");
        // `set` is backtick-quoted because it is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `day` INTEGER NOT NULL, `month` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `is_holy` INTEGER NOT NULL, `set` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `brief` TEXT, `text` TEXT, PRIMARY KEY(`id`))");
        // Table named vitrin; validateMigration maps it to the PackageSet model.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vitrin` (`id` INTEGER NOT NULL, `title` TEXT, `type` TEXT, `ordering` INTEGER NOT NULL, `packages` TEXT, PRIMARY KEY(`id`))");
        // Local ids are auto-assigned, and serverId is held in a separate column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `concepts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `type` TEXT, `title` TEXT, `parent` INTEGER NOT NULL, `color` TEXT, `image` TEXT, `active` INTEGER NOT NULL, `rate` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL, `state` INTEGER NOT NULL, `message` TEXT)");
        // Same local-id and serverId pattern as concepts; uploadedAt is a required integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `entity` TEXT, `entityId` INTEGER NOT NULL, `parent` INTEGER NOT NULL, `action` TEXT, `value` TEXT, `isActive` INTEGER NOT NULL, `location` TEXT, `date` INTEGER NOT NULL, `state` INTEGER NOT NULL, `uploadedAt` INTEGER NOT NULL)");
        // Room's own bookkeeping table; it is not among the entity tables that dropAllTables or
        // clearAllTables touch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key makes INSERT OR REPLACE overwrite a single row, so only one identity hash
        // is ever stored and later opens compare the file with it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '094df47ed2c67172d7dbfbb052b5d7a5')");
      }

      // Removes the eight entity tables, for example during destructive recreation.
      // room_master_table is kept, and createAllTables overwrites its row afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `accounts`");
        _db.execSQL("DROP TABLE IF EXISTS `userdata`");
        _db.execSQL("DROP TABLE IF EXISTS `contents`");
        _db.execSQL("DROP TABLE IF EXISTS `metadata`");
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        _db.execSQL("DROP TABLE IF EXISTS `vitrin`");
        _db.execSQL("DROP TABLE IF EXISTS `concepts`");
        _db.execSQL("DROP TABLE IF EXISTS `activities`");
      }

      // Runs after createAllTables on a brand-new file and passes the event to each registered
      // callback in the order they were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection before the tracker setup and callbacks run, since they may use it.
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off for each new connection, so without this line
        // the cascade from accounts to userdata would never fire. It is set before the callbacks
        // so they run with enforcement on.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change-tracking state for the tables registered in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step is applied.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after migrations. For each table it builds the expected shape and compares it with
      // what TableInfo.read finds in the file; the first mismatch throws with both shapes in the
      // message, which stops the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, not-null flag and primary-key position. For example, id
        // is INTEGER, not null, and position 1 (the first and only key column), while a position
        // of 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(5);
        _columnsAccounts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAccounts.put("username", new TableInfo.Column("username", "TEXT", true, 0));
        _columnsAccounts.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsAccounts.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", false, 0));
        _columnsAccounts.put("tokenTime", new TableInfo.Column("tokenTime", "INTEGER", true, 0));
        // An empty set is still compared, so the accounts table must have no foreign keys.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccounts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccounts = new HashSet<TableInfo.Index>(1);
        // Expected to match the unique index created in createAllTables by name, uniqueness and
        // column list.
        _indicesAccounts.add(new TableInfo.Index("index_accounts_username", true, Arrays.asList("username")));
        final TableInfo _infoAccounts = new TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
        final TableInfo _existingAccounts = TableInfo.read(_db, "accounts");
        if (!_infoAccounts.equals(_existingAccounts)) {
          // The message includes both descriptions so the migration that caused the difference can
          // be traced.
          throw new IllegalStateException("Migration didn't properly handle accounts(ir.selraren.cms.model.Account).\n"
                  + " Expected:\n" + _infoAccounts + "\n"
                  + " Found:\n" + _existingAccounts);
        }
        // Capacity 10 matches the ten columns that follow.
        final HashMap<String, TableInfo.Column> _columnsUserdata = new HashMap<String, TableInfo.Column>(10);
        _columnsUserdata.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // Nullable, unlike accounts.username, which matches the CREATE statement.
        _columnsUserdata.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUserdata.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUserdata.put("profileName", new TableInfo.Column("profileName", "TEXT", false, 0));
        _columnsUserdata.put("nCode", new TableInfo.Column("nCode", "TEXT", false, 0));
        _columnsUserdata.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", true, 0));
        _columnsUserdata.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsUserdata.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsUserdata.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsUserdata.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserdata = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, the ON DELETE action (CASCADE), the ON UPDATE action (NO
        // ACTION), the child columns and the parent columns. It must match the FOREIGN KEY clause
        // of the userdata table exactly.
        _foreignKeysUserdata.add(new TableInfo.ForeignKey("accounts", "CASCADE", "NO ACTION", Arrays.asList("username"), Arrays.asList("username")));
        final HashSet<TableInfo.Index> _indicesUserdata = new HashSet<TableInfo.Index>(1);
        // A unique index on the foreign-key column, which gives the one-row-per-account rule
        // above.
        _indicesUserdata.add(new TableInfo.Index("index_userdata_username", true, Arrays.asList("username")));
        final TableInfo _infoUserdata = new TableInfo("userdata", _columnsUserdata, _foreignKeysUserdata, _indicesUserdata);
        final TableInfo _existingUserdata = TableInfo.read(_db, "userdata");
        if (!_infoUserdata.equals(_existingUserdata)) {
          throw new IllegalStateException("Migration didn't properly handle userdata(ir.selraren.cms.model.UserData).\n"
                  + " Expected:\n" + _infoUserdata + "\n"
                  + " Found:\n" + _existingUserdata);
        }
        // Capacity 21 matches the 21 content columns.
        final HashMap<String, TableInfo.Column> _columnsContents = new HashMap<String, TableInfo.Column>(21);
        _columnsContents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContents.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsContents.put("brief", new TableInfo.Column("brief", "TEXT", false, 0));
        _columnsContents.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsContents.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsContents.put("format", new TableInfo.Column("format", "TEXT", false, 0));
        _columnsContents.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0));
        _columnsContents.put("packageSimple", new TableInfo.Column("packageSimple", "TEXT", false, 0));
        _columnsContents.put("cast", new TableInfo.Column("cast", "TEXT", false, 0));
        _columnsContents.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsContents.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsContents.put("lastChange", new TableInfo.Column("lastChange", "INTEGER", true, 0));
        _columnsContents.put("viewType", new TableInfo.Column("viewType", "TEXT", false, 0));
        _columnsContents.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsContents.put("access", new TableInfo.Column("access", "TEXT", false, 0));
        _columnsContents.put("desc1", new TableInfo.Column("desc1", "TEXT", false, 0));
        _columnsContents.put("desc2", new TableInfo.Column("desc2", "TEXT", false, 0));
        _columnsContents.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
        _columnsContents.put("packageFileSize", new TableInfo.Column("packageFileSize", "INTEGER", true, 0));
        _columnsContents.put("activities", new TableInfo.Column("activities", "TEXT", false, 0));
        _columnsContents.put("media", new TableInfo.Column("media", "TEXT", false, 0));
        // contents declares no foreign keys and no indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContents = new TableInfo("contents", _columnsContents, _foreignKeysContents, _indicesContents);
        final TableInfo _existingContents = TableInfo.read(_db, "contents");
        if (!_infoContents.equals(_existingContents)) {
          throw new IllegalStateException("Migration didn't properly handle contents(ir.selraren.cms.model.Content).\n"
                  + " Expected:\n" + _infoContents + "\n"
                  + " Found:\n" + _existingContents);
        }
        // Capacity 14 matches the metadata columns listed below.
        final HashMap<String, TableInfo.Column> _columnsMetadata = new HashMap<String, TableInfo.Column>(14);
        // Only the primary-key position is recorded; AUTOINCREMENT is not part of the compared
        // column description.
        _columnsMetadata.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMetadata.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0));
        _columnsMetadata.put("conceptId", new TableInfo.Column("conceptId", "INTEGER", true, 0));
        _columnsMetadata.put("localConceptId", new TableInfo.Column("localConceptId", "INTEGER", true, 0));
        _columnsMetadata.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 0));
        _columnsMetadata.put("table", new TableInfo.Column("table", "TEXT", false, 0));
        // The only required TEXT column in metadata, which matches NOT NULL in its CREATE
        // statement.
        _columnsMetadata.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsMetadata.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMetadata.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsMetadata.put("config", new TableInfo.Column("config", "TEXT", false, 0));
        _columnsMetadata.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsMetadata.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsMetadata.put("uploadedAt", new TableInfo.Column("uploadedAt", "INTEGER", true, 0));
        _columnsMetadata.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetadata = new TableInfo("metadata", _columnsMetadata, _foreignKeysMetadata, _indicesMetadata);
        final TableInfo _existingMetadata = TableInfo.read(_db, "metadata");
        if (!_infoMetadata.equals(_existingMetadata)) {
          throw new IllegalStateException("Migration didn't properly handle metadata(ir.selraren.cms.model.Metadata).\n"
                  + " Expected:\n" + _infoMetadata + "\n"
                  + " Found:\n" + _existingMetadata);
        }
        // Capacity 11 matches the event columns.
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(11);
        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEvents.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsEvents.put("day", new TableInfo.Column("day", "INTEGER", true, 0));
        _columnsEvents.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
        _columnsEvents.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
        _columnsEvents.put("is_holy", new TableInfo.Column("is_holy", "INTEGER", true, 0));
        // Column names are stored without the backticks that the SQL needed for the keyword.
        _columnsEvents.put("set", new TableInfo.Column("set", "INTEGER", true, 0));
        _columnsEvents.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsEvents.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsEvents.put("brief", new TableInfo.Column("brief", "TEXT", false, 0));
        _columnsEvents.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final TableInfo _existingEvents = TableInfo.read(_db, "events");
        if (!_infoEvents.equals(_existingEvents)) {
          throw new IllegalStateException("Migration didn't properly handle events(ir.selraren.cms.model.Event).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        // vitrin is checked against the PackageSet model, as the error message states.
        final HashMap<String, TableInfo.Column> _columnsVitrin = new HashMap<String, TableInfo.Column>(5);
        _columnsVitrin.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVitrin.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsVitrin.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsVitrin.put("ordering", new TableInfo.Column("ordering", "INTEGER", true, 0));
        _columnsVitrin.put("packages", new TableInfo.Column("packages", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVitrin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVitrin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVitrin = new TableInfo("vitrin", _columnsVitrin, _foreignKeysVitrin, _indicesVitrin);
        final TableInfo _existingVitrin = TableInfo.read(_db, "vitrin");
        if (!_infoVitrin.equals(_existingVitrin)) {
          throw new IllegalStateException("Migration didn't properly handle vitrin(ir.selraren.cms.model.PackageSet).\n"
                  + " Expected:\n" + _infoVitrin + "\n"
                  + " Found:\n" + _existingVitrin);
        }
        // concepts has the same shape rules as the others: required integers and nullable text.
        final HashMap<String, TableInfo.Column> _columnsConcepts = new HashMap<String, TableInfo.Column>(14);
        _columnsConcepts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConcepts.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0));
        _columnsConcepts.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsConcepts.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsConcepts.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0));
        _columnsConcepts.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsConcepts.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsConcepts.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsConcepts.put("rate", new TableInfo.Column("rate", "INTEGER", true, 0));
        _columnsConcepts.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsConcepts.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsConcepts.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", true, 0));
        _columnsConcepts.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsConcepts.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConcepts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConcepts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConcepts = new TableInfo("concepts", _columnsConcepts, _foreignKeysConcepts, _indicesConcepts);
        final TableInfo _existingConcepts = TableInfo.read(_db, "concepts");
        if (!_infoConcepts.equals(_existingConcepts)) {
          throw new IllegalStateException("Migration didn't properly handle concepts(ir.selraren.cms.model.Concept).\n"
                  + " Expected:\n" + _infoConcepts + "\n"
                  + " Found:\n" + _existingConcepts);
        }
        // Last table checked; when it also matches, the open proceeds normally.
        final HashMap<String, TableInfo.Column> _columnsActivities = new HashMap<String, TableInfo.Column>(12);
        _columnsActivities.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsActivities.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0));
        _columnsActivities.put("entity", new TableInfo.Column("entity", "TEXT", false, 0));
        _columnsActivities.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0));
        _columnsActivities.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0));
        _columnsActivities.put("action", new TableInfo.Column("action", "TEXT", false, 0));
        _columnsActivities.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsActivities.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0));
        _columnsActivities.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsActivities.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsActivities.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsActivities.put("uploadedAt", new TableInfo.Column("uploadedAt", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivities = new TableInfo("activities", _columnsActivities, _foreignKeysActivities, _indicesActivities);
        final TableInfo _existingActivities = TableInfo.read(_db, "activities");
        if (!_infoActivities.equals(_existingActivities)) {
          throw new IllegalStateException("Migration didn't properly handle activities(ir.selraren.cms.model.UserActivity).\n"
                  + " Expected:\n" + _infoActivities + "\n"
                  + " Found:\n" + _existingActivities);
        }
      }

      // No work is needed after migrations for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "094df47ed2c67172d7dbfbb052b5d7a5", "cb702faad55a8a4122af536109b1a89d");
    // The file name and callback come from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory in the configuration supplies the concrete helper; returning it gives Room the
    // only path to the connection.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers all eight entity tables for change notification. Both maps are empty because the
   * schema has no shadow tables and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "accounts","userdata","contents","metadata","events","vitrin","concepts","activities");
  }

  /**
   * Deletes every row from every entity table while keeping the schema, inside one transaction.
   */
  @Override
  public void clearAllTables() {
    // Clearing blocks, so it is rejected on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From API 21 onwards, the foreign-key check can be deferred until commit; older devices
    // switch enforcement off instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // Deferring lets the deletes run in any order, because foreign keys are checked only at
      // commit, when both sides are empty.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With enforcement on, deleting accounts also cascades to matching userdata rows, and the
      // next statement removes any rows that remain.
      _db.execSQL("DELETE FROM `accounts`");
      _db.execSQL("DELETE FROM `userdata`");
      _db.execSQL("DELETE FROM `contents`");
      _db.execSQL("DELETE FROM `metadata`");
      _db.execSQL("DELETE FROM `events`");
      _db.execSQL("DELETE FROM `vitrin`");
      _db.execSQL("DELETE FROM `concepts`");
      _db.execSQL("DELETE FROM `activities`");
      // Marking success here means an exception from any DELETE skips it, and endTransaction then
      // rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether the deletes succeeded or failed, so the transaction is always closed.
      super.endTransaction();
      // Turns enforcement back on for older devices, now that no transaction is open.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint writes the write-ahead log back into the main file; the cursor is closed
      // at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open, for example when this method was called while one was already active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Creates the DAO lazily with double-checked locking, so every caller gets the same instance.
   */
  @Override
  public AccountDao accountDao() {
    // Fast path: once the field is set, no lock is taken.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      // Locks on the database object itself, which the other DAO getters also use.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and acquiring the lock.
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as accountDao, for the userdata table's DAO.
   */
  @Override
  public UserDataDao userDataDao() {
    if (_userDataDao != null) {
      return _userDataDao;
    } else {
      synchronized(this) {
        if(_userDataDao == null) {
          _userDataDao = new UserDataDao_Impl(this);
        }
        return _userDataDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the contents DAO.
   */
  @Override
  public ContentDao contentDao() {
    if (_contentDao != null) {
      return _contentDao;
    } else {
      synchronized(this) {
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the metadata DAO.
   */
  @Override
  public MetadataDao metadataDao() {
    if (_metadataDao != null) {
      return _metadataDao;
    } else {
      synchronized(this) {
        if(_metadataDao == null) {
          _metadataDao = new MetadataDao_Impl(this);
        }
        return _metadataDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the concepts DAO.
   */
  @Override
  public ConceptDao conceptDao() {
    if (_conceptDao != null) {
      return _conceptDao;
    } else {
      synchronized(this) {
        if(_conceptDao == null) {
          _conceptDao = new ConceptDao_Impl(this);
        }
        return _conceptDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the events DAO.
   */
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the DAO of the PackageSet model stored in vitrin.
   */
  @Override
  public PackageSetDao packageSetDao() {
    if (_packageSetDao != null) {
      return _packageSetDao;
    } else {
      synchronized(this) {
        if(_packageSetDao == null) {
          _packageSetDao = new PackageSetDao_Impl(this);
        }
        return _packageSetDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the activities DAO.
   */
  @Override
  public UserActivityDao userActivityDao() {
    if (_userActivityDao != null) {
      return _userActivityDao;
    } else {
      synchronized(this) {
        if(_userActivityDao == null) {
          _userActivityDao = new UserActivityDao_Impl(this);
        }
        // Returned while still holding the lock, so the caller gets the value that was set inside
        // the synchronized block.
        return _userActivityDao;
      }
    }
  }
}
