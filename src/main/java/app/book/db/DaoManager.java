/*
 * Opens the app's single database and hands out greenDAO sessions over it. The lazily created
 * singleton opens the database writable through BookOpenHelper, so any schema upgrade runs on
 * first access. It then wraps the database in one DaoMaster and one shared DaoSession, and
 * newSession gives a separate session with its own entity cache.
 */
package app.book.db;

import android.database.sqlite.SQLiteDatabase;

import com.ixverix.book.YMApplication;
import com.ixverix.book.model.dao.DaoMaster;
import com.ixverix.book.model.dao.DaoSession;

/**
 * GreenDao
 */

public class DaoManager {
    private static final String DB_NAME = "ymbook_db";

    private static volatile DaoManager instance;

    private SQLiteDatabase database;

    private DaoMaster daoMaster;

    private DaoSession daoSession;

    private DaoManager() {
        database = new BookOpenHelper(
                YMApplication.getApplicationInstance(),
                DB_NAME, null)
                .getWritableDatabase();

        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public static DaoManager getInstance() {
        if (null == instance) {
            synchronized (DaoManager.class) {
                if (null == instance) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public DaoSession newSession() {
        return daoMaster.newSession();
    }

    public DaoSession getSession(){
        return daoSession;
    }
}
