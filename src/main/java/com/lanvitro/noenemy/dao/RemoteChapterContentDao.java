/*
 * Maps RemoteChapterContent objects to rows of the REMOTE_CHAPTER_CONTENT table and back for
 * greenDAO's AbstractDao, keyed by the String chaUrl column. The bindValues overloads write the
 * four fields to parameters 1 to 4, and the readEntity methods read them from cursor columns
 * offset to offset + 3, in the Properties ordinal order. Every field is an object type, so each
 * one is null-checked on both write and read and can round-trip as NULL.
 */
package com.lanvitro.noenemy.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.DaoSession;

import com.lanvitro.noenemy.book.bean.RemoteChapterContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REMOTE_CHAPTER_CONTENT".
*/
public class RemoteChapterContentDao extends AbstractDao<RemoteChapterContent, String> {

    public static final String TABLENAME = "REMOTE_CHAPTER_CONTENT";

    /**
     * Properties of entity RemoteChapterContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * chaUrl is the only primary key; the separate id column at ordinal 3 is an ordinary
         * String column and takes no part in keying.
         */
        public final static Property ChaUrl = new Property(0, String.class, "chaUrl", true, "CHA_URL");
        /**
         * Integer and Long are boxed types, so unlike primitive fields these columns can be stored
         * and read back as NULL.
         */
        public final static Property ChaPos = new Property(1, Integer.class, "chaPos", false, "CHA_POS");
        public final static Property TimeMillis = new Property(2, Long.class, "timeMillis", false, "TIME_MILLIS");
        public final static Property Id = new Property(3, String.class, "id", false, "ID");
    }


    public RemoteChapterContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, RemoteChapterContent entity) {
        // Clears old parameters so that a null field of this entity stays NULL instead of keeping
        // a value bound for an earlier entity on the same reused statement.
        stmt.clearBindings();
 
        String chaUrl = entity.getChaUrl();
        if (chaUrl != null) {
            stmt.bindString(1, chaUrl);
        }
 
        Integer chaPos = entity.getChaPos();
        if (chaPos != null) {
            // The Integer is unboxed only after the null check and widened to long, so chaPos 7 is
            // bound as 7L at index 2.
            stmt.bindLong(2, chaPos);
        }
 
        Long timeMillis = entity.getTimeMillis();
        if (timeMillis != null) {
            stmt.bindLong(3, timeMillis);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, RemoteChapterContent entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; indexes and
        // null checks must stay identical in both.
        stmt.clearBindings();
 
        String chaUrl = entity.getChaUrl();
        if (chaUrl != null) {
            stmt.bindString(1, chaUrl);
        }
 
        Integer chaPos = entity.getChaPos();
        if (chaPos != null) {
            stmt.bindLong(2, chaPos);
        }
 
        Long timeMillis = entity.getTimeMillis();
        if (timeMillis != null) {
            stmt.bindLong(3, timeMillis);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the chaUrl column at offset, the same column readEntity reads first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemoteChapterContent readEntity(Cursor cursor, int offset) {
        // isNull guards every column, so a NULL chaPos or timeMillis reaches the constructor as
        // null rather than a number; with offset 0, chaUrl comes from column 0 and id from column
        // 3.
        RemoteChapterContent entity = new RemoteChapterContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // chaUrl
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // chaPos
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timeMillis
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemoteChapterContent entity, int offset) {
        // Updates an existing instance through its setters, using the same column positions as the
        // constructor-based readEntity.
        entity.setChaUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChaPos(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTimeMillis(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(RemoteChapterContent entity, long rowId) {
        // The key is the String chaUrl already on the entity, so the insert's rowId is not used.
        return entity.getChaUrl();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RemoteChapterContent entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getChaUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RemoteChapterContent entity) {
        // Calls a method on entity directly, so it needs a non-null entity; true means chaUrl has
        // been set.
        return entity.getChaUrl() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing entities can be updated in place.
        return true;
    }
    
}
