/*
 * Opens the user database and, when its stored version is older than the helper's, drops all four
 * tables and recreates them, so every stored row is lost on upgrade.
 */
package com.quavovel.app.data.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/** WARNING: Drops all tables on upgrade! */
public class UserDbUpgradeHelper extends UserSQLiteOpenHelper {
    public UserDbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Drops with IF EXISTS first, so a table absent from the old schema does not stop the
        // upgrade; onCreate then builds the current schema.
        UserDaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
