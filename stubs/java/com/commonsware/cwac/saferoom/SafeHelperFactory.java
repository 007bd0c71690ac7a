/*
 * Stand-in for CWAC SafeRoom's SafeHelperFactory (com.commonsware.cwac:saferoom), which the Maven
 * registry does not serve; SQLCipher's native code cannot run on the JVM either. It keeps the
 * called member only and hands the database on to the framework's SQLite open helper: the file is
 * NOT encrypted and the passphrase is not used.
 */
package com.commonsware.cwac.saferoom;

import android.text.Editable;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    public static SafeHelperFactory fromUser(Editable passphrase) {
        return new SafeHelperFactory();
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
