/*
 * Fixes the user database at schema version 6 and creates all tables when the database file is
 * new; subclasses supply onUpgrade.
 */
package com.quavovel.app.data.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class UserSQLiteOpenHelper extends SQLiteOpenHelper {

    public UserSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version 6");
        // Passing false omits IF NOT EXISTS. On a new database no table exists yet, and after
        // onUpgrade all tables have been dropped.
        UserDaoMaster.createAllTables(db, false);
    }
}
