/*
 * Maps Intro objects to the three-column INTRO table. The key is book_id, stored in the "_id"
 * column, which is declared second, while ID is an ordinary nullable integer. Columns are bound
 * and read in the order ID, _id, BOOK_INTRO, so the key methods use index 1. HistoryBookBeanDao
 * joins its rows to this table on "_id", which pairs an intro with the history row that has the
 * same _id.
 */
package com.ixverix.book.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixverix.book.model.Intro;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "INTRO".
*/
public class IntroDao extends AbstractDao<Intro, Long> {

    public static final String TABLENAME = "INTRO";

    /**
     * Properties of entity Intro.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is not the key (its flag is false); Book_id is the key and maps to "_id".
         */
        public final static Property Id = new Property(0, Integer.class, "id", false, "ID");
        public final static Property Book_id = new Property(1, Long.class, "book_id", true, "_id");
        public final static Property Book_intro = new Property(2, String.class, "book_intro", false, "BOOK_INTRO");
    };


    public IntroDao(DaoConfig config) {
        super(config);
    }
    
    public IntroDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared second to match Book_id's ordinal 1.
        db.execSQL("CREATE TABLE " + constraint + "\"INTRO\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: book_id
                "\"BOOK_INTRO\" TEXT);"); // 2: book_intro
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTRO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Intro entity) {
        // Clearing first stops a null field from keeping the previous entity's bound value.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null book_id leaves "_id" NULL, so SQLite assigns a rowid on insert.
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        String book_intro = entity.getBook_intro();
        if (book_intro != null) {
            stmt.bindString(3, book_intro);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Intro entity) {
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        String book_intro = entity.getBook_intro();
        if (book_intro != null) {
            stmt.bindString(3, book_intro);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the second column (offset plus one), not the first.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Intro readEntity(Cursor cursor, int offset) {
        // In a deep load from HistoryBookBeanDao the offset is 15, so these three fields come from
        // columns 15, 16 and 17. If no intro row matched, those columns are all NULL.
        Intro entity = new Intro( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // book_intro
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Intro entity, int offset) {
        // Refreshes an existing Intro in place, using the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBook_intro(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Intro entity, long rowId) {
        // The new rowid goes into book_id, because "_id" is that column, and id is left unchanged.
        entity.setBook_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Intro entity) {
        if(entity != null) {
            return entity.getBook_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(Intro entity) {
        // Entities with a null book_id count as keyless.
        return entity.getBook_id() != null;
    }
    
}
