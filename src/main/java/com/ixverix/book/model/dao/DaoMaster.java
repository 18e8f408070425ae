/*
 * Holds schema version 2 and the six DAO classes of the book database, creates or drops all their
 * tables, and builds DaoSession objects over one database. Each DaoSession copies the per-DAO
 * configs registered in the constructor. OpenHelper creates every table when the database is first
 * made. DevOpenHelper handles a version rise by dropping every table and recreating it, which
 * deletes all stored rows.
 */
package com.ixverix.book.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper; when a stored database has a lower version, the helper calls
     * onUpgrade with the old and new numbers.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed unchanged to each DAO, and each DAO creates only its own table.
        BookRecordBeanDao.createTable(db, ifNotExists);
        ChapterContentDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
        HistoryBookBeanDao.createTable(db, ifNotExists);
        IntroDao.createTable(db, ifNotExists);
        LastChapterEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BookRecordBeanDao.dropTable(db, ifExists);
        ChapterContentDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
        HistoryBookBeanDao.dropTable(db, ifExists);
        IntroDao.dropTable(db, ifExists);
        LastChapterEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database through DevOpenHelper, so a schema version rise
        // erases its data, then returns a session with the default identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in the greenDAO Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration records a config for that DAO class. DaoSession clones these by class,
        // so a DAO left out here would have no config to clone.
        registerDaoClass(BookRecordBeanDao.class);
        registerDaoClass(ChapterContentDao.class);
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(HistoryBookBeanDao.class);
        registerDaoClass(IntroDao.class);
        registerDaoClass(LastChapterEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The no-argument form always uses IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // type sets the identity scope of every DAO in the new session.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            // onCreate runs for a database that has no tables yet, so tables are created without
            // IF NOT EXISTS.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping with ifExists true tolerates missing tables, and onCreate then rebuilds
            // them all. Every stored row is lost, whatever oldVersion and newVersion are.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
