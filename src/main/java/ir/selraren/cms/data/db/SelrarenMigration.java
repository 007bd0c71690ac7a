/*
 * Holds the Room migration from schema 5 to 6, which rebuilds the contents table with five added
 * columns. It creates contents_new, copies every existing row with default values for the new
 * columns, drops the old table and renames the new one into its place.
 */
package ir.selraren.cms.data.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class SelrarenMigration {

    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {

            db.execSQL("CREATE TABLE contents_new ( id INTEGER NOT NULL PRIMARY KEY, title TEXT, brief TEXT, text TEXT, language TEXT, format TEXT, publisher TEXT, packageSimple TEXT, `cast` TEXT, image TEXT, date INTEGER NOT NULL, lastChange INTEGER NOT NULL, viewType TEXT, type TEXT, access TEXT, desc1 TEXT, desc2 TEXT, price INTEGER NOT NULL, packageFileSize INTEGER NOT NULL, activities TEXT, media TEXT );");
            // Existing rows get access 'free', null desc1 and desc2, and 0 for the NOT NULL price
            // and packageFileSize. Values are matched by position, so this select list must follow
            // contents_new's column order.
            db.execSQL("INSERT INTO contents_new SELECT id, title, brief, text, language, format, publisher, packageSimple,`cast`, image, date, lastChange, viewType, type, 'free' AS access, null AS desc1, null AS desc2, 0 AS price, 0 AS packageFileSize, activities, media FROM (SELECT * FROM contents) ");
            db.execSQL("DROP TABLE contents");
            // The drop must come before the rename, because contents_new cannot take the name
            // contents while the old table still holds it.
            db.execSQL("ALTER TABLE contents_new RENAME TO contents");

        }
    };

}
