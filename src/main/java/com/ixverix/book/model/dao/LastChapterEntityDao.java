/*
 * Maps LastChapterEntity objects to a two-column table that has no primary key, so the key type is
 * Void. The key methods return null or false whatever the entity holds. bindValues and readEntity
 * handle NAME at position 0 and WORD_COUNT at position 1, and either one may be null.
 */
package com.ixverix.book.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixverix.book.model.LastChapterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LAST_CHAPTER_ENTITY".
*/
public class LastChapterEntityDao extends AbstractDao<LastChapterEntity, Void> {

    public static final String TABLENAME = "LAST_CHAPTER_ENTITY";

    /**
     * Properties of entity LastChapterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        /**
         * Long.class maps to a nullable INTEGER column.
         */
        public final static Property Word_count = new Property(1, Long.class, "word_count", false, "WORD_COUNT");
    };


    public LastChapterEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LastChapterEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No primary-key column is declared, and the DAO maps no key for this table.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_CHAPTER_ENTITY\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"WORD_COUNT\" INTEGER);"); // 1: word_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_CHAPTER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LastChapterEntity entity) {
        // Clears the previous entity's values so that null fields end up as SQL NULL.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        // A null word_count leaves parameter 2 NULL.
        Long word_count = entity.getWord_count();
        if (word_count != null) {
            stmt.bindLong(2, word_count);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LastChapterEntity entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Long word_count = entity.getWord_count();
        if (word_count != null) {
            stmt.bindLong(2, word_count);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column, no value is read for the key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public LastChapterEntity readEntity(Cursor cursor, int offset) {
        // Reads the name at offset plus zero and word_count at offset plus one, keeping NULL as
        // null.
        LastChapterEntity entity = new LastChapterEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // word_count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LastChapterEntity entity, int offset) {
        // Refreshes an existing entity with the same positions as the constructor form.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWord_count(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public final Void updateKeyAfterInsert(LastChapterEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(LastChapterEntity entity) {
        // Returns null for every entity because the table has no key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returns true even though the table has no key.
        return true;
    }
    
    /**
     * Reports every entity as keyless.
     */
    @Override
    public boolean hasKey(LastChapterEntity entity) {
        // Always false (no PK)
        return false;
    }
    
}
