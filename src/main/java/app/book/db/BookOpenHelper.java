/*
 * Opens the book database through the generated greenDAO helper and, when the schema version
 * rises, migrates it with MigrationHelper instead of wiping it. The listed DAO classes (book
 * records, chapter content, shelf books, history, intros, last chapters) are handed to the
 * migration together with a listener that drops and creates the tables.
 */
package app.book.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixverix.book.model.dao.BookRecordBeanDao;
import com.ixverix.book.model.dao.ChapterContentDao;
import com.ixverix.book.model.dao.CollBookBeanDao;
import com.ixverix.book.model.dao.DaoMaster;
import com.ixverix.book.model.dao.HistoryBookBeanDao;
import com.ixverix.book.model.dao.IntroDao;
import com.ixverix.book.model.dao.LastChapterEntityDao;

import org.greenrobot.greendao.database.Database;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

/**
 * 表关系升级帮助类
 */
public class BookOpenHelper extends DaoMaster.DevOpenHelper {

    public BookOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The listener hands table dropping and creation back to the generated DaoMaster, so a
        // migrated database gets the same table definitions as a fresh install.
        MigrationHelper.migrate(db , new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifExists) {
                DaoMaster.createAllTables(db, ifExists);
            }
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, BookRecordBeanDao.class, ChapterContentDao.class, CollBookBeanDao.class,
                HistoryBookBeanDao.class, IntroDao.class,
                LastChapterEntityDao.class);
    }

}
