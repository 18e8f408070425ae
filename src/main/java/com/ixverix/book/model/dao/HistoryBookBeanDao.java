/*
 * Maps HistoryBookBean objects to rows of the HISTORY_BOOK_BEAN table for greenDAO's AbstractDao,
 * which calls bindValues to write an entity's fifteen fields into statement parameters and
 * readEntity to rebuild one from cursor columns in the same order. The nullable _id column is the
 * key, and after an insert the new rowid is copied back into the entity. The deep-load methods
 * also join each row to the INTRO row with the same _id and attach it as the entity's Intro.
 * getSelectDeep, loadCurrentDeep and the loadDeep/queryDeep entry points fetch the IntroDao from
 * daoSession, so they need the DaoSession passed to the two-argument constructor.
 */
package com.ixverix.book.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixverix.book.model.HistoryBookBean;
import com.ixverix.book.model.Intro;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "HISTORY_BOOK_BEAN".
*/
public class HistoryBookBeanDao extends AbstractDao<HistoryBookBean, Long> {

    /**
     * The CREATE, DROP and join SQL in this class write the table name out as literals rather than
     * using this constant, so a rename has to change all of them.
     */
    public static final String TABLENAME = "HISTORY_BOOK_BEAN";

    /**
     * Properties of entity HistoryBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are the ordinal, the Java type, the property name, the primary-key
         * flag and the column name. The ordinal is the column's position: bindValues binds it at
         * ordinal plus one, and readEntity reads it at offset plus ordinal. Id is the only key and
         * maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Primitive int and boolean properties map to NOT NULL columns and are always bound. The
         * boxed Boolean properties (ordinals 8 and 10) and the String properties are nullable.
         */
        public final static Property Category_id = new Property(2, int.class, "category_id", false, "CATEGORY_ID");
        public final static Property Sub_category_id = new Property(3, int.class, "sub_category_id", false, "SUB_CATEGORY_ID");
        public final static Property Author_id = new Property(4, int.class, "author_id", false, "AUTHOR_ID");
        public final static Property Author_name = new Property(5, String.class, "author_name", false, "AUTHOR_NAME");
        public final static Property Chapter_count = new Property(6, int.class, "chapter_count", false, "CHAPTER_COUNT");
        public final static Property Word_count = new Property(7, int.class, "word_count", false, "WORD_COUNT");
        public final static Property Is_finished = new Property(8, Boolean.class, "is_finished", false, "IS_FINISHED");
        public final static Property Book_pic = new Property(9, String.class, "book_pic", false, "BOOK_PIC");
        public final static Property IsAdd = new Property(10, Boolean.class, "isAdd", false, "IS_ADD");
        public final static Property Tag = new Property(11, String.class, "tag", false, "TAG");
        public final static Property LastRead = new Property(12, String.class, "lastRead", false, "LAST_READ");
        public final static Property IsUpdate = new Property(13, boolean.class, "isUpdate", false, "IS_UPDATE");
        public final static Property IsLocal = new Property(14, boolean.class, "isLocal", false, "IS_LOCAL");
    };

    /**
     * Set only by the two-argument constructor. attachEntity and the deep-load methods use it.
     */
    private DaoSession daoSession;

    /**
     * Join SQL that getSelectDeep builds on first use and then reuses.
     */
    private String selectDeep;

    /**
     * Leaves daoSession null, so the deep-load methods can't be used on a DAO built this way.
     */
    public HistoryBookBeanDao(DaoConfig config) {
        super(config);
    }
    
    public HistoryBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "HISTORY_BOOK_BEAN", and creating a table that already exists is then not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals, because readEntity reads by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_BOOK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 2: category_id
                "\"SUB_CATEGORY_ID\" INTEGER NOT NULL ," + // 3: sub_category_id
                "\"AUTHOR_ID\" INTEGER NOT NULL ," + // 4: author_id
                "\"AUTHOR_NAME\" TEXT," + // 5: author_name
                "\"CHAPTER_COUNT\" INTEGER NOT NULL ," + // 6: chapter_count
                "\"WORD_COUNT\" INTEGER NOT NULL ," + // 7: word_count
                "\"IS_FINISHED\" INTEGER," + // 8: is_finished
                "\"BOOK_PIC\" TEXT," + // 9: book_pic
                "\"IS_ADD\" INTEGER," + // 10: isAdd
                "\"TAG\" TEXT," + // 11: tag
                "\"LAST_READ\" TEXT," + // 12: lastRead
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 13: isUpdate
                "\"IS_LOCAL\" INTEGER NOT NULL );"); // 14: isLocal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, HistoryBookBean entity) {
        // The statement is reused across entities, and null fields skip their bind. Clearing first
        // leaves those parameters as SQL NULL; without it they would keep the previous entity's
        // values.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid to the INTEGER PRIMARY
        // KEY column on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Primitive ints are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getCategory_id());
        stmt.bindLong(4, entity.getSub_category_id());
        stmt.bindLong(5, entity.getAuthor_id());
 
        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(6, author_name);
        }
        stmt.bindLong(7, entity.getChapter_count());
        stmt.bindLong(8, entity.getWord_count());
 
        // Nullable Booleans are stored as 1 or 0, and null leaves the column NULL. readEntity
        // turns these back into true, false or null.
        Boolean is_finished = entity.getIs_finished();
        if (is_finished != null) {
            stmt.bindLong(9, is_finished ? 1L: 0L);
        }
 
        String book_pic = entity.getBook_pic();
        if (book_pic != null) {
            stmt.bindString(10, book_pic);
        }
 
        Boolean isAdd = entity.getIsAdd();
        if (isAdd != null) {
            stmt.bindLong(11, isAdd ? 1L: 0L);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(12, tag);
        }
 
        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(13, lastRead);
        }
        stmt.bindLong(14, entity.getIsUpdate() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsLocal() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, HistoryBookBean entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement. Both
        // must keep the same parameter order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getCategory_id());
        stmt.bindLong(4, entity.getSub_category_id());
        stmt.bindLong(5, entity.getAuthor_id());
 
        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(6, author_name);
        }
        stmt.bindLong(7, entity.getChapter_count());
        stmt.bindLong(8, entity.getWord_count());
 
        Boolean is_finished = entity.getIs_finished();
        if (is_finished != null) {
            stmt.bindLong(9, is_finished ? 1L: 0L);
        }
 
        String book_pic = entity.getBook_pic();
        if (book_pic != null) {
            stmt.bindString(10, book_pic);
        }
 
        Boolean isAdd = entity.getIsAdd();
        if (isAdd != null) {
            stmt.bindLong(11, isAdd ? 1L: 0L);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(12, tag);
        }
 
        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(13, lastRead);
        }
        stmt.bindLong(14, entity.getIsUpdate() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsLocal() ? 1L: 0L);
    }

    @Override
    public final void attachEntity(HistoryBookBean entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null if the one-argument constructor was
        // used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset plus zero.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HistoryBookBean readEntity(Cursor cursor, int offset) {
        // The offset lets a row start partway through the cursor. In loadCurrentDeep, for example,
        // these columns start at 0 and the Intro columns follow. A stored 0 gives false, any other
        // value true, and NULL gives null only for the boxed Booleans.
        HistoryBookBean entity = new HistoryBookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // category_id
            cursor.getInt(offset + 3), // sub_category_id
            cursor.getInt(offset + 4), // author_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author_name
            cursor.getInt(offset + 6), // chapter_count
            cursor.getInt(offset + 7), // word_count
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // is_finished
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // book_pic
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isAdd
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastRead
            cursor.getShort(offset + 13) != 0, // isUpdate
            cursor.getShort(offset + 14) != 0 // isLocal
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HistoryBookBean entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same positions as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_id(cursor.getInt(offset + 2));
        entity.setSub_category_id(cursor.getInt(offset + 3));
        entity.setAuthor_id(cursor.getInt(offset + 4));
        entity.setAuthor_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapter_count(cursor.getInt(offset + 6));
        entity.setWord_count(cursor.getInt(offset + 7));
        entity.setIs_finished(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setBook_pic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsAdd(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setTag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastRead(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsUpdate(cursor.getShort(offset + 13) != 0);
        entity.setIsLocal(cursor.getShort(offset + 14) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(HistoryBookBean entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite stores at rowid 7 sets id to
        // 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HistoryBookBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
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
    public boolean hasKey(HistoryBookBean entity) {
        // Unlike getKey, this calls getId directly, so a null entity throws.
        return entity.getId() != null;
    }
    
    public String getSelectDeep() {
        // Built once. It selects all HISTORY_BOOK_BEAN columns as alias T, then all INTRO columns
        // as alias T0. The trailing space lets callers append a WHERE clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getIntroDao().getAllColumns());
            builder.append(" FROM HISTORY_BOOK_BEAN T");
            // The LEFT JOIN keeps history rows that have no intro row; for those rows every T0
            // column is NULL.
            builder.append(" LEFT JOIN INTRO T0 ON T.\"_id\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    public HistoryBookBean loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the first block of columns. The Intro columns start right after them, at
        // getAllColumns().length, which is 15 here.
        HistoryBookBean entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Intro intro = loadCurrentOther(daoSession.getIntroDao(), cursor, offset);
        entity.setIntro(intro);

        return entity;    
    }

    public HistoryBookBean loadDeep(Long key) {
        // The WHERE clause below is built from the primary-key columns, so the table must have
        // exactly one.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string selection argument and bound to the "_id" equality in the
        // WHERE clause.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row returns null. More than one row throws with the row count. In every
            // case the finally block closes the cursor.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new HistoryBookBean objects. */
    public List<HistoryBookBean> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<HistoryBookBean> list = new ArrayList<HistoryBookBean>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries. loadCurrentDeep is then called with lock false so it doesn't lock again for
            // each row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even if reading throws.
     */
    public List<HistoryBookBean> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<HistoryBookBean> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the join SELECT, so it must begin with its own
        // keyword. An example is queryDeep("WHERE T.\"NAME\"=?", name), where T is the history
        // table and T0 is INTRO.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
