/*
 * Lazily builds a single DaoMaster, stored in a static field and kept for the life of the process.
 */
package com.alreto.toparent.db;

import android.content.Context;

/**
 * Holds the one DaoMaster of the app's database, opened on first use.
 */
public class DBHelper {
    private static final String DB_NAME = "toparent.db";
    private static DaoMaster daoMaster;

    /**
     * Synchronized, so two threads calling at once cannot each open the database and build their
     * own DaoMaster.
     */
    public static synchronized DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            // Uses the application context, so the static field never holds an Activity. Opening a
            // writable database runs OpenHelper.onCreate when the file does not exist yet.
            daoMaster = new DaoMaster(new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME).getWritableDb());
        }
        return daoMaster;
    }
}
