/*
 * Maps ChapterContent objects to rows of the CHAPTER_CONTENT SQLite table through greenDAO's
 * AbstractDao. Properties fixes each field's position, and that position is reused as the
 * statement bind index (position + 1) and as the cursor column offset (offset + position).
 * createTable must list its columns in the same order. On insert, bindValues writes an entity into
 * a statement, and updateKeyAfterInsert copies the new row id back. On load, readEntity builds or
 * refills an entity from a cursor row. The two lazily built queries load the chapters that share a
 * BOOK_ID value.
 */
package com.ixverix.book.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixverix.book.model.ChapterContent;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChapterContentDao extends AbstractDao<ChapterContent, Long> {

    /**
     * Must match the table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "CHAPTER_CONTENT";

    /**
     * Properties of entity ChapterContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. The id column is marked as primary
         * key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, Long.class, "book_id", false, "BOOK_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * A primitive int, so this column is created NOT NULL and is bound on every insert.
         */
        public final static Property Word_count = new Property(3, int.class, "word_count", false, "WORD_COUNT");
        public final static Property Is_vip = new Property(4, Boolean.class, "is_vip", false, "IS_VIP");
        public final static Property Sort = new Property(5, Integer.class, "sort", false, "SORT");
        public final static Property Coin = new Property(6, Integer.class, "coin", false, "COIN");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        /**
         * A primitive boolean stored as INTEGER NOT NULL, holding 1 or 0.
         */
        public final static Property Purchased = new Property(8, boolean.class, "purchased", false, "PURCHASED");
    };

    /**
     * Built on first use inside _queryCollBookBean_Chapters and then reused; access is guarded by
     * synchronized(this).
     */
    private Query<ChapterContent> collBookBean_ChaptersQuery;
    private Query<ChapterContent> historyBookBean_ChaptersQuery;

    public ChapterContentDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_CONTENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOK_ID\" INTEGER," + // 1: book_id
                "\"NAME\" TEXT," + // 2: name
                "\"WORD_COUNT\" INTEGER NOT NULL ," + // 3: word_count
                "\"IS_VIP\" INTEGER," + // 4: is_vip
                "\"SORT\" INTEGER," + // 5: sort
                "\"COIN\" INTEGER," + // 6: coin
                "\"CONTENT\" TEXT," + // 7: content
                "\"PURCHASED\" INTEGER NOT NULL );"); // 8: purchased
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_CONTENT\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are 1-based, so the Property with ordinal n binds at n + 1, and this order must
     * match createTable.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ChapterContent entity) {
        // Clears the previous entity's values from this statement; without it, a skipped null
        // field would keep the earlier value instead of being NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound (NULL). For an INTEGER PRIMARY KEY, SQLite then assigns
        // a new row id, which updateKeyAfterInsert stores back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Bound unconditionally because word_count is a primitive int and the column is NOT NULL.
        stmt.bindLong(4, entity.getWord_count());
 
        Boolean is_vip = entity.getIs_vip();
        if (is_vip != null) {
            // A Boolean is stored as 1 or 0; a null is left unbound and becomes NULL. For example,
            // true, null and false give 1, NULL and 0.
            stmt.bindLong(5, is_vip ? 1L: 0L);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(6, sort);
        }
 
        Integer coin = entity.getCoin();
        if (coin != null) {
            stmt.bindLong(7, coin);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        // Bound on every call because purchased is a primitive and its column is NOT NULL.
        stmt.bindLong(9, entity.getPurchased() ? 1L: 0L);
    }

    /**
     * Must bind exactly like the Database overload above; changing one without the other makes
     * inserts differ by statement type.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ChapterContent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getWord_count());
 
        Boolean is_vip = entity.getIs_vip();
        if (is_vip != null) {
            stmt.bindLong(5, is_vip ? 1L: 0L);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(6, sort);
        }
 
        Integer coin = entity.getCoin();
        if (coin != null) {
            stmt.bindLong(7, coin);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getPurchased() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is the id; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChapterContent readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0 to 8. For example, a row with IS_VIP 1 and a NULL
        // SORT gives is_vip true and sort null, while a NULL WORD_COUNT would read back as 0
        // through getInt.
        ChapterContent entity = new ChapterContent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // word_count
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // is_vip
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sort
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // coin
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.getShort(offset + 8) != 0 // purchased
        );
        // Returns a new object on each call; the overload below refills an existing one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterContent entity, int offset) {
        // Overwrites every field of the given entity, setting nullable columns back to null when
        // the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWord_count(cursor.getInt(offset + 3));
        entity.setIs_vip(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSort(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCoin(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero stored value reads as true.
        entity.setPurchased(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ChapterContent entity, long rowId) {
        // Writes the SQLite row id into the entity so that hasKey and later updates see the saved
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChapterContent entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChapterContent entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException. A null id here means the entity has no stored key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Allows existing rows to be updated through this DAO.
        return true;
    }
    
    /** Internal query to resolve the "chapters" to-many relationship of CollBookBean. */
    public List<ChapterContent> _queryCollBookBean_Chapters(Long book_id) {
        // Locks only the one-time build of the shared query, so two threads cannot both create it.
        synchronized (this) {
            if (collBookBean_ChaptersQuery == null) {
                QueryBuilder<ChapterContent> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder parameter; the real value is set per call
                // below.
                queryBuilder.where(Properties.Book_id.eq(null));
                collBookBean_ChaptersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query copy, so setting the parameter on it
        // does not affect other threads.
        Query<ChapterContent> query = collBookBean_ChaptersQuery.forCurrentThread();
        // Parameter 0 is the BOOK_ID placeholder. A null book_id makes the condition BOOK_ID =
        // NULL, which in SQL matches no row, so the result is an empty list.
        query.setParameter(0, book_id);
        return query.list();
    }

    /** Internal query to resolve the "chapters" to-many relationship of HistoryBookBean. */
    public List<ChapterContent> _queryHistoryBookBean_Chapters(Long book_id) {
        // The same lazy, synchronized build as above. The two queries filter identically but are
        // cached in separate fields.
        synchronized (this) {
            if (historyBookBean_ChaptersQuery == null) {
                QueryBuilder<ChapterContent> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Book_id.eq(null));
                historyBookBean_ChaptersQuery = queryBuilder.build();
            }
        }
        Query<ChapterContent> query = historyBookBean_ChaptersQuery.forCurrentThread();
        // A null book_id matches no rows, as in the other query.
        query.setParameter(0, book_id);
        return query.list();
    }

}
