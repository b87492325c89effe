/*
 * Maps RemoteChapter objects to the six-column REMOTE_CHAPTER table for greenDAO, keyed by the
 * string num. Writes go through the two bindValues overloads, which bind columns 1 to 6 in
 * Properties order. Reads go through readEntity, which takes the same columns starting at a cursor
 * offset. The database never makes the key: after an insert the key is the num the entity already
 * holds.
 */
package com.lanvitro.noenemy.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.DaoSession;

import com.lanvitro.noenemy.book.bean.RemoteChapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REMOTE_CHAPTER": one row per chapter of a book's table of contents.
*/
public class RemoteChapterDao extends AbstractDao<RemoteChapter, String> {

    public static final String TABLENAME = "REMOTE_CHAPTER";

    /**
     * Properties of entity RemoteChapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * NUM is the key: the chapter URL (sectionApi + num), so it is unique across books.
         */
        public final static Property Num = new Property(0, String.class, "num", true, "NUM");
        public final static Property Tit = new Property(1, String.class, "tit", false, "TIT");
        /**
         * The id of the book the chapter belongs to.
         */
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        /**
         * currIndex is a primitive int, so unlike the other columns it has no null case on either
         * the write or the read side.
         */
        public final static Property CurrIndex = new Property(3, int.class, "currIndex", false, "CURR_INDEX");
        /**
         * Start and End are boxed Long, so a missing value stays null instead of becoming 0.
         */
        public final static Property Start = new Property(4, Long.class, "start", false, "START");
        public final static Property End = new Property(5, Long.class, "end", false, "END");
    }


    public RemoteChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, RemoteChapter entity) {
        // Clearing first means a null field leaves its column unbound, which is SQL NULL, instead
        // of keeping a value bound for an earlier row on this reused statement.
        stmt.clearBindings();
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(1, num);
        }
 
        String tit = entity.getTit();
        if (tit != null) {
            stmt.bindString(2, tit);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
        // Bound every time, since a primitive int cannot be null.
        stmt.bindLong(4, entity.getCurrIndex());
 
        Long start = entity.getStart();
        if (start != null) {
            stmt.bindLong(5, start);
        }
 
        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(6, end);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, RemoteChapter entity) {
        // Same index-to-field mapping as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(1, num);
        }
 
        String tit = entity.getTit();
        if (tit != null) {
            stmt.bindString(2, tit);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
        stmt.bindLong(4, entity.getCurrIndex());
 
        Long start = entity.getStart();
        if (start != null) {
            stmt.bindLong(5, start);
        }
 
        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(6, end);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemoteChapter readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, and the six columns
        // follow it in Properties order. Each nullable column is checked with isNull before it is
        // read.
        RemoteChapter entity = new RemoteChapter( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // num
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tit
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.getInt(offset + 3), // currIndex
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // start
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // end
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemoteChapter entity, int offset) {
        // Refills an existing entity in place, column for column, the same way the constructor
        // path above builds a new one.
        entity.setNum(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTit(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrIndex(cursor.getInt(offset + 3));
        entity.setStart(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEnd(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(RemoteChapter entity, long rowId) {
        // The row id SQLite assigns is not used; the key stays the num already set on the entity.
        return entity.getNum();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RemoteChapter entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getNum();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RemoteChapter entity) {
        // Expects a non-null entity; true once num is set.
        return entity.getNum() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows by their num key.
        return true;
    }
    
}
