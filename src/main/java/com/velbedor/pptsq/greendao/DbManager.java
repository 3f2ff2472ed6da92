package com.velbedor.pptsq.greendao;

import com.velbedor.pptsq.BaseApplication;

/**
 * Opens the works database once and hands out its greenDAO session.
 */
public class DbManager {
    private static final String DB_NAME = "works.db";
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
