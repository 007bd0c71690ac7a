/*
 * Opens the app's main Room database, which has no custom open-helper factory, in the default
 * databases folder, and exposes its eight DAOs plus a LiveData ready flag. get builds the
 * singleton once. On first creation, the builder callback moves rows from an older cms-db file,
 * seeds the events table if it is still empty, and only then posts the flag, all on the app's
 * primary executor. For a file that already exists, buildDatabase posts the flag at once.
 */
package ir.selraren.cms.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.dao.AccountDao;
import ir.selraren.cms.data.db.dao.ConceptDao;
import ir.selraren.cms.data.db.dao.ContentDao;
import ir.selraren.cms.data.db.dao.EventDao;
import ir.selraren.cms.data.db.dao.MetadataDao;
import ir.selraren.cms.data.db.dao.PackageSetDao;
import ir.selraren.cms.data.db.dao.UserActivityDao;
import ir.selraren.cms.data.db.dao.UserDataDao;
import ir.selraren.cms.model.Event;

import java.io.File;

abstract class SelrarenDatabase extends RoomDatabase {

    private static final String TAG = SelrarenDatabase.class.getSimpleName();
    private static final boolean D = false;
    private static final String DATABASE_NAME = "selraren-db";

    /**
     * Only ever set to true. It stays empty while a first-time copy and seeding still run on the
     * executor, so observers wait for that work to finish.
     */
    private final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();
    private static volatile SelrarenDatabase sInstance;

    /**
     * Uses the same double-checked locking as ExtDatabase: the volatile field is read without the
     * lock, and the build happens at most once under the class lock.
     */
    static SelrarenDatabase get(final App app) {
        if (sInstance == null) {
            synchronized (SelrarenDatabase.class) {
                if (sInstance == null) {
                    sInstance = buildDatabase(app);
                }
            }
        }
        return sInstance;
    }

    private static SelrarenDatabase buildDatabase(final App app) {
        SelrarenDatabase db = Room.databaseBuilder(app, SelrarenDatabase.class, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        // The copy, the seed check and the flag run in this order on the executor,
                        // so the flag is posted only after the data is in place. SQL goes through
                        // the raw db captured from the callback, while d, the Room singleton, is
                        // used for DAO access and for the flag.
                        app.runOnPrimaryExecutor(() -> {
                            SelrarenDatabase d = get(app);
                            copyFromOldDatabase(app, db);
                            // If the captured db is no longer open by now, tableEventsHasValue
                            // returns false and the default events are inserted through d.
                            if (!tableEventsHasValue(db)) insertBasicTables(d);
                            d.setDatabaseCreated();
                        });
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                })
                .build();

        // build does not open the file, so this check separates an existing database, ready now,
        // from a new one. Opening a new database creates it and fires onCreate, which posts the
        // flag after its work.
        if (app.getDatabasePath(DATABASE_NAME).exists()) {
            db.setDatabaseCreated();
        } else {
            db.getOpenHelper().getReadableDatabase();
        }

        return db;
    }

    /**
     * Same rule as ExtDatabase's version: returns true only for an open db with at least one
     * events row, and the cursor is closed before each return.
     */
    static boolean tableEventsHasValue(SupportSQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return false;
        }
        Cursor query = db.query("SELECT COUNT(*) FROM events");
        if (!query.moveToFirst()) {
            query.close();
            return false;
        }
        int count = query.getInt(0);
        query.close();
        return count > 0;

    }

    /**
     * Moves rows from the old cms-db file into seven tables in one transaction, returning at once
     * if no such file exists.
     */
    private static void copyFromOldDatabase(App app, SupportSQLiteDatabase db) {
        File oldDbFile = app.getDatabasePath("cms-db");
        if (!oldDbFile.exists()) return;
        db.execSQL("ATTACH DATABASE '" + oldDbFile.getAbsolutePath() + "' AS dbOld KEY ''");
        db.beginTransaction();
        boolean copied = false;
        try {
            // SELECT * needs the old and new tables to have the same number of columns in the same
            // order, because values are matched by position.
            db.execSQL("INSERT INTO accounts SELECT * FROM dbOld.accounts");
            db.execSQL("INSERT INTO userdata SELECT * FROM dbOld.userdata");
            db.execSQL("INSERT INTO concepts SELECT * FROM dbOld.concepts");
            // contents is copied by naming the same twenty columns on both sides, so the two
            // tables need only share these columns, not their order or full set.
            db.execSQL("INSERT INTO contents (id, title, brief, language, `format`, publisher, packageSimple, `cast`, image, `date`, lastChange, viewType, type, access, desc1, desc2, price, packageFileSize, activities, media) SELECT id, title, brief, language, `format`, publisher, packageSimple, `cast`, image, `date`, lastChange, viewType, type, access, desc1, desc2, price, packageFileSize, activities, media FROM dbOld.contents");
            db.execSQL("INSERT INTO metadata SELECT * FROM dbOld.metadata");
            db.execSQL("INSERT INTO activities SELECT * FROM dbOld.activities");
            db.execSQL("INSERT INTO vitrin SELECT * FROM dbOld.vitrin");
            db.setTransactionSuccessful();
            // Set only after the success mark, so copied is true exactly when endTransaction will
            // commit.
            copied = true;
        } catch (SQLException e) {
            // The copy is rolled back and the old file is kept.
        } finally {
            db.endTransaction();
            // DETACH is not allowed inside a transaction, so it comes after endTransaction. The
            // old file is deleted only when the copy succeeded.
            db.execSQL("DETACH DATABASE dbOld");
            if (copied) oldDbFile.delete();
        }
    }

    /**
     * runInTransaction wraps the single insert of Event.loadEvents, so either the whole batch is
     * stored or, if the insert throws, none of it is.
     */
    private static void insertBasicTables(final SelrarenDatabase database) {
        database.runInTransaction(() -> {
            database.eventDao().insertEvent(Event.loadEvents());
        });
    }

    /**
     * Posts the flag only when a file named selraren-db exists in the default databases folder.
     */
    private void updateDatabaseCreated(final Context context) {
        if (context.getDatabasePath(DATABASE_NAME).exists()) {
            setDatabaseCreated();
        }
    }

    /**
     * postValue may be called from the executor thread; observers receive the value on the main
     * thread.
     */
    private void setDatabaseCreated() {
        mIsDatabaseCreated.postValue(true);
    }

    LiveData<Boolean> getDatabaseCreated() {
        return mIsDatabaseCreated;
    }

    public abstract ContentDao contentDao();

    public abstract UserDataDao userDataDao();

    public abstract UserActivityDao userActivityDao();

    public abstract ConceptDao conceptDao();

    public abstract MetadataDao metadataDao();

    public abstract PackageSetDao packageSetDao();

    public abstract AccountDao accountDao();

    public abstract EventDao eventDao();

}
