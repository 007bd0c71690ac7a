/*
 * Opens one process-wide encrypted Room database with a single ContentText DAO and reports through
 * LiveData when it is ready. get builds the instance once under a class lock. buildDatabase
 * chooses the file location, sets the encryption factory and a creation callback, and opens a new
 * file at once so that the callback fires. Either way, setDatabaseCreated eventually posts true to
 * the flag that getDatabaseCreated exposes.
 */
package ir.selraren.cms.data.db;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.commonsware.cwac.saferoom.SafeHelperFactory;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.dao.ContentTextDao;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.utils.AppHelper;

import java.io.File;

abstract class ExtDatabase extends RoomDatabase {

    private static final String TAG = ExtDatabase.class.getSimpleName();
    private static final boolean D = false;
    private static final String DATABASE_NAME = "ext-db";

    /**
     * Only ever set to true, through postValue. It holds no value until the database is known to
     * exist, so observers of getDatabaseCreated receive nothing before then.
     */
    private final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();
    /**
     * volatile so that the unlocked first check in get sees a fully built instance published by
     * another thread.
     */
    private static volatile ExtDatabase sInstance;

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists. The
     * second check, under the class lock, stops two threads that both saw null from building
     * twice. The app argument matters only on the first call.
     */
    static ExtDatabase get(final App app) {
        if (sInstance == null) {
            synchronized (ExtDatabase.class) {
                if (sInstance == null) {
                    sInstance = buildDatabase(app);
                }
            }
        }
        return sInstance;
    }

    private static ExtDatabase buildDatabase(final App app) {
        // encrypted database, keyed by the user passphrase
        SafeHelperFactory factory = SafeHelperFactory.fromUser(AppHelper.getTrimmedText());
        // Without shared storage the database goes to the app's own databases folder.
        String dir = StoragePaths.getDatabasesDir(app);
        // When getDatabasesDir returns a directory such as /x, the path becomes /x/ext-db. When it
        // returns null, the path is the one Context gives for ext-db.
        String path = dir == null ? app.getDatabasePath(DATABASE_NAME).getPath() : dir + "/" + DATABASE_NAME;
        File file = new File(path);

        ExtDatabase db = Room.databaseBuilder(app, ExtDatabase.class, path)
                .openHelperFactory(factory)
                .fallbackToDestructiveMigration()
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        // The flag is set from the primary executor through get(app) rather than
                        // through this callback's raw database, so it targets the singleton.
                        app.runOnPrimaryExecutor(() ->
                                get(app).setDatabaseCreated());
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                })
                .build();

        // This check comes after build because build does not open the file. An existing file
        // means the database is ready now. Otherwise, opening it creates the file and runs
        // onCreate above, which sets the flag later.
        if (file.exists()) {
            db.setDatabaseCreated();
        } else {
            db.getOpenHelper().getReadableDatabase();
        }

        return db;
    }

    /**
     * Returns true only for an open database whose events table has at least one row; null, closed
     * or an empty cursor all give false. The cursor is closed on both paths.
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
     * Copies seven tables from the cms-db file into this database inside one transaction,
     * returning at once if that file is absent. If an insert throws, the transaction ends without
     * the success mark and its inserts roll back. The finally block still detaches and deletes the
     * file in that case.
     */
    private static void copyFromOldDatabase(App app, SupportSQLiteDatabase db) {
        File oldDbFile = app.getDatabasePath("cms-db");
        if (!oldDbFile.exists()) return;
        db.execSQL("ATTACH DATABASE '" + oldDbFile.getAbsolutePath() + "' AS dbOld KEY ''");
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO accounts SELECT * FROM dbOld.accounts");
            db.execSQL("INSERT INTO userdata SELECT * FROM dbOld.userdata");
            db.execSQL("INSERT INTO concepts SELECT * FROM dbOld.concepts");
            db.execSQL("INSERT INTO contents SELECT * FROM dbOld.contents");
            db.execSQL("INSERT INTO metadata SELECT * FROM dbOld.metadata");
            db.execSQL("INSERT INTO activities SELECT * FROM dbOld.activities");
            db.execSQL("INSERT INTO vitrin SELECT * FROM dbOld.vitrin");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.execSQL("DETACH DATABASE dbOld");
            oldDbFile.delete();
        }
    }

    /**
     * Posts the flag only if a file named ext-db exists in the app's own databases folder; it does
     * not look at the shared-storage path that buildDatabase may use.
     */
    private void updateDatabaseCreated(final Context context) {
        if (context.getDatabasePath(DATABASE_NAME).exists()) {
            setDatabaseCreated();
        }
    }

    /**
     * postValue may be called from any thread. The value reaches observers on the main thread, and
     * several posts made before delivery collapse into one.
     */
    private void setDatabaseCreated() {
        mIsDatabaseCreated.postValue(true);
    }

    LiveData<Boolean> getDatabaseCreated() {
        return mIsDatabaseCreated;
    }

    public abstract ContentTextDao contentTextDao();
}
