/*
 * Defines a greenDAO schema with one table, WORKS_FILE_BEAN. The master registers
 * WorksFileBeanDao's config and hands out sessions, and DevOpenHelper builds the table when the
 * database is created and rebuilds it when the version changes.
 */
package com.velbedor.pptsq.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of the DAO schema (version 1), as greenDAO's generator writes it. */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering builds the DAO's config into daoConfigMap, and every new session clones that
        // config.
        registerDaoClass(WorksFileBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so one row loads as one object within
        // a session.
        return newSession(IdentityScopeType.Session);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables; on an upgrade drops and recreates them. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            WorksFileBeanDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any version change drops the table, with all its rows, before recreating it.
            WorksFileBeanDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
