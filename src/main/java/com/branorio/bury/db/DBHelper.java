/*
 * Opens one writable SQLite database named "bury-db" through DaoMaster.DevOpenHelper and keeps a
 * single DaoMaster and DaoSession in static fields shared by every caller. getInstance must run
 * before getDaoSession, which returns null until then.
 */
package com.branorio.bury.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.QueryBuilder;

public class DBHelper {
    private static Context sContext;
    private static DaoMaster sDaoMaster;
    private static DaoSession sDaoSession;
    private static DBHelper sDBHelper;

    public DBHelper() {
    }

    public static void enableQueryBuilderLog() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * Only the first call builds anything; later calls return the cached helper and ignore their
     * context. A null context throws even when the helper already exists.
     */
    public static DBHelper getInstance(Context context) {
        if (context == null)
            throw new IllegalArgumentException("context can't be null");
        if (sDBHelper == null) {
            sDBHelper = new DBHelper();
            if (sContext == null)
                sContext = context;

            SQLiteDatabase sqLiteDatabase = new DaoMaster.DevOpenHelper(sContext, "bury-db", null).getWritableDatabase();

            if (sDaoMaster == null)
                sDaoMaster = new DaoMaster(sqLiteDatabase);
            if (sDaoSession == null)
                sDaoSession = sDaoMaster.newSession();

            sDaoSession.getAccountDao();
            sDaoSession.getEventDao();
            // Turns on greenDAO's static query logging of SQL and bound values for the whole
            // process.
            enableQueryBuilderLog();
        }
        return sDBHelper;
    }

    public DaoSession getDaoSession() {
        return sDaoSession;
    }
}
