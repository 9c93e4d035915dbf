package com.vellarex.framework.provider.util;

import android.content.Context;

import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.generate.greendao.dao.DaoMaster;
import com.vellarex.framework.generate.greendao.dao.DaoSession;

/**
 * The app's one greenDAO database: the Application calls init with its context, which opens
 * Constants.DB_NAME; callers then take the DAOs from getInstance().getDaoSession().
 */
public class DatabaseFactory {

    private static DatabaseFactory instance;
    private static Context appContext;

    private String dbName;
    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;

    private DatabaseFactory() {
    }

    /**
     * Keeps the application context and opens the app's database (closing one opened before).
     */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (instance != null && instance.helper != null) {
            instance.helper.close();
        }
        instance = new DatabaseFactory();
        instance.resetDatabase(Constants.DB_NAME);
    }

    public static synchronized DatabaseFactory getInstance() {
        if (instance == null) {
            instance = new DatabaseFactory();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Switches to the database of that name (opening it, and creating its tables, if it is not the
     * open one) and starts a new session on it, so no entity cached by the old session is handed
     * out again. Stored rows stay.
     */
    public synchronized void resetDatabase(String name) {
        if (helper == null || !name.equals(dbName)) {
            if (helper != null) {
                helper.close();
            }
            helper = new DaoMaster.DevOpenHelper(appContext, name, null);
            dbName = name;
        }
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }
}
