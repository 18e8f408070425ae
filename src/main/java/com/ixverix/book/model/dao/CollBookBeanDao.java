/*
 * Maps CollBookBean objects to rows of the COLL_BOOK_BEAN table and back, and reads a book
 * together with its Intro row in one joined query. Properties fixes each field's column position.
 * createTable, both bindValues methods and both readEntity methods follow that same order: the
 * ordinal plus one is the bind index, and the ordinal plus the cursor offset is the read index.
 * The deep methods build a SELECT of this table LEFT JOINed to INTRO on the shared "_id", and they
 * read this table's columns first and the Intro columns right after them.
 */
package com.ixverix.book.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixverix.book.model.CollBookBean;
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
 * DAO for table "COLL_BOOK_BEAN".
*/
public class CollBookBeanDao extends AbstractDao<CollBookBean, Long> {

    /**
     * Must match the table name written literally in createTable, dropTable and getSelectDeep.
     */
    public static final String TABLENAME = "COLL_BOOK_BEAN";

    /**
     * Properties of entity CollBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 15 are the column positions used for binding and reading, and Id is the
         * only primary key, stored in "_id". Fields typed int or boolean are backed by NOT NULL
         * columns, while the String, Long and Boolean ones may hold NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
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
        public final static Property IsColleced = new Property(14, boolean.class, "isColleced", false, "IS_COLLECED");
        public final static Property IsLocal = new Property(15, boolean.class, "isLocal", false, "IS_LOCAL");
    }

    /**
     * Set only by the two-argument constructor. getSelectDeep, loadCurrentDeep and attachEntity
     * dereference it, so they need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Text of the joined SELECT, built on first use by getSelectDeep and reused after that.
     */
    private String selectDeep;

    public CollBookBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CollBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call does not fail when the table already exists; with
        // false, it does.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because reading uses fixed
        // positions. "_id" is INTEGER PRIMARY KEY, so an insert that leaves it NULL gets a new
        // rowid from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" + //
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
                "\"IS_COLLECED\" INTEGER NOT NULL ," + // 14: isColleced
                "\"IS_LOCAL\" INTEGER NOT NULL );"); // 15: isLocal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, CollBookBean entity) {
        // Cleared first because a null nullable field is simply not bound. Without this step, a
        // reused statement would keep the previous entity's value in that slot instead of writing
        // NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert stores NULL and SQLite assigns the rowid, which
        // updateKeyAfterInsert then copies back.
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
 
        // Boolean fields are stored as 1 or 0, and a null Boolean stays unbound and is stored as
        // NULL, so true, false and null all survive a round trip.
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
        // These three are primitive booleans, so they are always bound, which matches their NOT
        // NULL columns.
        stmt.bindLong(14, entity.getIsUpdate() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsColleced() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsLocal() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, CollBookBean entity) {
        // Same binding as the DatabaseStatement overload above, for a raw Android SQLiteStatement.
        // A change to the column layout has to be made in both.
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
        stmt.bindLong(15, entity.getIsColleced() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsLocal() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key at offset, returning null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CollBookBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column. Nullable columns are checked
        // with isNull before reading, while NOT NULL columns are read directly. Flag columns
        // become true for any non-zero value, so a stored 1 reads as true and 0 as false.
        CollBookBean entity = new CollBookBean( //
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
            cursor.getShort(offset + 14) != 0, // isColleced
            cursor.getShort(offset + 15) != 0 // isLocal
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollBookBean entity, int offset) {
        // Fills an existing instance instead of creating one, with the same positions and null
        // handling as the readEntity above.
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
        entity.setIsColleced(cursor.getShort(offset + 14) != 0);
        entity.setIsLocal(cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(CollBookBean entity, long rowId) {
        // rowId is the key SQLite assigned on insert; storing it on the entity lets a later update
        // or delete address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CollBookBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CollBookBean entity) {
        // Unlike getKey, this dereferences entity directly, so entity must be non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public final void attachEntity(CollBookBean entity) {
        // After the base class attaches the entity, this DAO's session is handed to it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * T is this table and T0 is INTRO. Listing T's columns before T0's is what lets
     * loadCurrentDeep find the Intro columns at offset getAllColumns().length. The trailing space
     * lets queryDeep and loadDeep append a clause directly.
     */
    public String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getIntroDao().getAllColumns());
            builder.append(" FROM COLL_BOOK_BEAN T");
            // A book matches the Intro row with the same primary key. Because this is a LEFT JOIN,
            // a book with no Intro row is still returned, with NULL in every T0 column.
            builder.append(" LEFT JOIN INTRO T0 ON T.\"_id\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * lock is passed to loadCurrent for this table's entity. loadDeep passes true for its single
     * row, while loadAllDeepFromCursor passes false because it already holds the identity-scope
     * lock for the whole loop.
     */
    public CollBookBean loadCurrentDeep(Cursor cursor, boolean lock) {
        CollBookBean entity = loadCurrent(cursor, 0, lock);
        // This table's 16 columns occupy cursor positions 0 to 15, so the Intro columns start at
        // position 16, the value of offset here.
        int offset = getAllColumns().length;

        Intro intro = loadCurrentOther(daoSession.getIntroDao(), cursor, offset);
        entity.setIntro(intro);

        return entity;    
    }

    /**
     * Returns null for a null key or when no row matches, and throws IllegalStateException when
     * more than one row matches.
     */
    public CollBookBean loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a T-prefixed "_id" equality with a ? placeholder, so the key is passed as a
        // parameter rather than written into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text; for example, key 42 fills the single placeholder as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // moveToFirst returning false means no row. If isLast is false after it, a second row
            // exists.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CollBookBean objects. */
    public List<CollBookBean> loadAllDeepFromCursor(Cursor cursor) {
        // count presizes the list and reserves identity-scope room for all rows up front.
        int count = cursor.getCount();
        List<CollBookBean> list = new ArrayList<CollBookBean>(count);
        
        // An empty cursor skips this block, so the scope is never locked and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop rather than per row, which is why each
            // row is loaded with lock false. The finally block unlocks it even if a row fails to
            // load.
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
        // The cursor is left open here; loadDeepAllAndCloseCursor is the variant that closes it.
        return list;
    }
    
    /**
     * The cursor is closed even when loading throws.
     */
    public List<CollBookBean> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CollBookBean> queryDeep(String where, String... selectionArg) {
        // where is appended unchanged after the joined SELECT, so it must bring its own keyword,
        // such as "WHERE T.NAME=?", and each ? is filled from selectionArg in order. Both tables
        // have an "_id" column, so that column needs its T or T0 prefix.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
