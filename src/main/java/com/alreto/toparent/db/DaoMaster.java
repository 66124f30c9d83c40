/*
 * Ties the database to its DAOs: the constructor registers the one DAO class with the schema
 * version, and each newSession hands that registered configuration to a DaoSession. OpenHelper
 * creates the table when the database file is first created. DBHelper opens the writable database
 * through OpenHelper and wraps it in a DaoMaster.
 */
package com.alreto.toparent.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the greenDAO schema: it registers the DAO classes and opens sessions on the
 * database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The same value goes to both the DaoMaster and OpenHelper, so the version stored in the file
     * and the version the DAOs expect stay in step.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, so it must happen before any newSession call; sessions
        // only know the DAO classes registered here.
        registerDaoClass(UserPointTaskDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses the Session identity scope, so loading the same row twice
        // within one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is first made.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means the statement has no IF NOT EXISTS; it runs only from onCreate, when the
            // file is new and the table cannot exist yet.
            UserPointTaskDao.createTable(db, false);
        }
    }
}
