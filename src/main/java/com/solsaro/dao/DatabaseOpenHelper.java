package com.solsaro.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solsaro.dao.parent.DaoMaster;

/**
 * Opens the app's database. The tables only cache data that the server hands out again, so an
 * upgrade drops every table and creates them anew for the current schema version.
 */
public class DatabaseOpenHelper extends DaoMaster.OpenHelper {

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // true drops only tables that exist, so a partial schema does not stop the upgrade.
        DaoMaster.dropAllTables(db, true);
        // Recreates the current schema. All cached rows are lost and come back from the server.
        onCreate(db);
    }
}
