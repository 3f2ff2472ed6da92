/*
 * Lazily opens works.db through DevOpenHelper and keeps a single session for the process.
 */
package com.velbedor.pptsq.greendao;

import com.velbedor.pptsq.BaseApplication;

/** The works database's greenDAO session, opened once. */
public class DbManager {
    private static DaoSession daoSession;

    /**
     * Synchronized so concurrent first calls share one session. The first call does the disk work
     * of opening the database.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(BaseApplication.getAppContext(), "works.db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
