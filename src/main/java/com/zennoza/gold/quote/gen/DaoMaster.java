/*
 * Builds the schema of the rate database from three DAOs. createAllTables and dropAllTables run
 * each DAO's DDL. The constructor registers the DAO classes whose configs newSession copies into a
 * session, and OpenHelper creates the tables when the database is first made.
 */
package com.zennoza.gold.quote.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the rate database: schema version, table creation and sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes the helper run onUpgrade on an existing
     * database.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        UerDao.createTable(db, ifNotExists);
        IndexUerDao.createTable(db, ifNotExists);
        PaijiaDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UerDao.dropTable(db, ifExists);
        IndexUerDao.dropTable(db, ifExists);
        PaijiaDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which every new session reads; a DAO not registered
        // here is missing from that map.
        registerDaoClass(UerDao.class);
        registerDaoClass(IndexUerDao.class);
        registerDaoClass(PaijiaDao.class);
    }

    public DaoSession newSession() {
        // The default Session scope caches entities for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first use.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
