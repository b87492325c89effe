/*
 * Maps NewUserBook objects to rows of the NEW_USER_BOOK table and back for greenDAO's AbstractDao,
 * keyed by the String _id column. Writes go through the two bindValues overloads, which put all 33
 * fields into 1-based statement parameters in the same order as the Properties ordinals. Reads go
 * through readKey and the two readEntity methods, which take the same fields from 0-based cursor
 * columns starting at a caller-given offset. For every field, the Properties ordinal, the bind
 * index minus one and the cursor offset must stay aligned, so adding or reordering a column means
 * changing Properties and every mapping method together.
 */
package com.lanvitro.noenemy.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.DaoSession;

import com.lanvitro.noenemy.network.bean.NewUserBook;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEW_USER_BOOK".
*/
public class NewUserBookDao extends AbstractDao<NewUserBook, String> {

    /**
     * Name of the SQLite table whose columns the Properties class lists.
     */
    public static final String TABLENAME = "NEW_USER_BOOK";

    /**
     * Properties of entity NewUserBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name; _id is the only entry flagged as primary key, which is why readKey, getKey, hasKey
         * and updateKeyAfterInsert all work from it.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property BkIntro = new Property(1, String.class, "bkIntro", false, "BK_INTRO");
        public final static Property TopTime = new Property(2, String.class, "topTime", false, "TOP_TIME");
        /**
         * Boolean fields such as this one are written as INTEGER 1 or 0 by bindValues, and any
         * non-zero value is read back as true.
         */
        public final static Property Check = new Property(3, boolean.class, "check", false, "CHECK");
        public final static Property BkName = new Property(4, String.class, "bkName", false, "BK_NAME");
        public final static Property HasCp = new Property(5, boolean.class, "hasCp", false, "HAS_CP");
        public final static Property IsInFirst = new Property(6, boolean.class, "isInFirst", false, "IS_IN_FIRST");
        /**
         * Primitive int, long and float fields like this one are bound on every write with no null
         * check, while String fields are left unbound, and so NULL, when they are null.
         */
        public final static Property Amount = new Property(7, int.class, "amount", false, "AMOUNT");
        public final static Property LastChapter = new Property(8, String.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property BkAuthor = new Property(9, String.class, "bkAuthor", false, "BK_AUTHOR");
        public final static Property BkImg = new Property(10, String.class, "bkImg", false, "BK_IMG");
        public final static Property ReadTime = new Property(11, String.class, "readTime", false, "READ_TIME");
        /**
         * readMills is a long, so it is bound through bindLong unchanged and read back with
         * getLong.
         */
        public final static Property ReadMills = new Property(12, long.class, "readMills", false, "READ_MILLS");
        public final static Property LastTime = new Property(13, String.class, "lastTime", false, "LAST_TIME");
        public final static Property FirstTime = new Property(14, String.class, "firstTime", false, "FIRST_TIME");
        public final static Property ChapterSum = new Property(15, int.class, "chapterSum", false, "CHAPTER_SUM");
        public final static Property ReadedCha = new Property(16, int.class, "readedCha", false, "READED_CHA");
        public final static Property CurrChar = new Property(17, int.class, "currChar", false, "CURR_CHAR");
        public final static Property CurrPage = new Property(18, int.class, "currPage", false, "CURR_PAGE");
        public final static Property CurrChaName = new Property(19, String.class, "currChaName", false, "CURR_CHA_NAME");
        public final static Property IsAdd = new Property(20, boolean.class, "isAdd", false, "IS_ADD");
        public final static Property HasUp = new Property(21, boolean.class, "hasUp", false, "HAS_UP");
        public final static Property CanCleanCache = new Property(22, boolean.class, "canCleanCache", false, "CAN_CLEAN_CACHE");
        public final static Property Readed = new Property(23, boolean.class, "readed", false, "READED");
        public final static Property RealSize = new Property(24, int.class, "realSize", false, "REAL_SIZE");
        public final static Property HasRead = new Property(25, int.class, "hasRead", false, "HAS_READ");
        public final static Property MinSort = new Property(26, String.class, "minSort", false, "MIN_SORT");
        public final static Property LarSort = new Property(27, String.class, "larSort", false, "LAR_SORT");
        public final static Property Writed = new Property(28, int.class, "writed", false, "WRITED");
        /**
         * BkIndex is a float but is written with bindDouble and read with getFloat; a float widens
         * to double exactly, so 2.5f goes out as 2.5 and comes back as 2.5f.
         */
        public final static Property BkIndex = new Property(29, float.class, "bkIndex", false, "BK_INDEX");
        public final static Property TextNo = new Property(30, int.class, "textNo", false, "TEXT_NO");
        public final static Property LastSection = new Property(31, String.class, "lastSection", false, "LAST_SECTION");
        /**
         * SectionNo has ordinal 32, the last of 33 columns, so its bind index is 33 and it is read
         * from cursor column offset + 32.
         */
        public final static Property SectionNo = new Property(32, int.class, "sectionNo", false, "SECTION_NO");
    }


    /**
     * Both arguments go straight to AbstractDao, which keeps the configuration and session used by
     * the inherited query and write methods.
     */
    public NewUserBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, NewUserBook entity) {
        // Clears the previous parameters first because a compiled statement can be reused for
        // several entities; without this, a null String field would keep the value bound for the
        // previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            // Parameter indexes are 1-based, so the field with ordinal 0 goes to index 1; a null
            // _id leaves the primary key parameter unbound.
            stmt.bindString(1, _id);
        }
 
        String bkIntro = entity.getBkIntro();
        if (bkIntro != null) {
            stmt.bindString(2, bkIntro);
        }
 
        String topTime = entity.getTopTime();
        if (topTime != null) {
            stmt.bindString(3, topTime);
        }
        // check is written as 1L when true and 0L when false; the readers turn it back into a
        // boolean by testing for non-zero.
        stmt.bindLong(4, entity.getCheck() ? 1L: 0L);
 
        String bkName = entity.getBkName();
        if (bkName != null) {
            stmt.bindString(5, bkName);
        }
        stmt.bindLong(6, entity.getHasCp() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsInFirst() ? 1L: 0L);
        // amount is an int widened to long for binding, so every int value fits; 42 is bound as
        // 42L at index 8, one more than its ordinal 7.
        stmt.bindLong(8, entity.getAmount());
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(9, lastChapter);
        }
 
        String bkAuthor = entity.getBkAuthor();
        if (bkAuthor != null) {
            stmt.bindString(10, bkAuthor);
        }
 
        String bkImg = entity.getBkImg();
        if (bkImg != null) {
            stmt.bindString(11, bkImg);
        }
 
        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(12, readTime);
        }
        // readMills is already a long and is bound as is, with no null check because the getter
        // returns a primitive.
        stmt.bindLong(13, entity.getReadMills());
 
        String lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindString(14, lastTime);
        }
 
        String firstTime = entity.getFirstTime();
        if (firstTime != null) {
            stmt.bindString(15, firstTime);
        }
        stmt.bindLong(16, entity.getChapterSum());
        stmt.bindLong(17, entity.getReadedCha());
        stmt.bindLong(18, entity.getCurrChar());
        stmt.bindLong(19, entity.getCurrPage());
 
        String currChaName = entity.getCurrChaName();
        if (currChaName != null) {
            stmt.bindString(20, currChaName);
        }
        stmt.bindLong(21, entity.getIsAdd() ? 1L: 0L);
        stmt.bindLong(22, entity.getHasUp() ? 1L: 0L);
        stmt.bindLong(23, entity.getCanCleanCache() ? 1L: 0L);
        stmt.bindLong(24, entity.getReaded() ? 1L: 0L);
        stmt.bindLong(25, entity.getRealSize());
        stmt.bindLong(26, entity.getHasRead());
 
        String minSort = entity.getMinSort();
        if (minSort != null) {
            stmt.bindString(27, minSort);
        }
 
        String larSort = entity.getLarSort();
        if (larSort != null) {
            stmt.bindString(28, larSort);
        }
        stmt.bindLong(29, entity.getWrited());
        // The float bkIndex is widened to double for binding, which loses no precision.
        stmt.bindDouble(30, entity.getBkIndex());
        stmt.bindLong(31, entity.getTextNo());
 
        String lastSection = entity.getLastSection();
        if (lastSection != null) {
            stmt.bindString(32, lastSection);
        }
        // The last parameter, index 33, matches ordinal 32 in Properties.
        stmt.bindLong(33, entity.getSectionNo());
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, NewUserBook entity) {
        // Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // each index and null check here has to match that overload, or the two write paths would
        // store different rows for the same entity.
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        String bkIntro = entity.getBkIntro();
        if (bkIntro != null) {
            stmt.bindString(2, bkIntro);
        }
 
        String topTime = entity.getTopTime();
        if (topTime != null) {
            stmt.bindString(3, topTime);
        }
        stmt.bindLong(4, entity.getCheck() ? 1L: 0L);
 
        String bkName = entity.getBkName();
        if (bkName != null) {
            stmt.bindString(5, bkName);
        }
        stmt.bindLong(6, entity.getHasCp() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsInFirst() ? 1L: 0L);
        stmt.bindLong(8, entity.getAmount());
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(9, lastChapter);
        }
 
        String bkAuthor = entity.getBkAuthor();
        if (bkAuthor != null) {
            stmt.bindString(10, bkAuthor);
        }
 
        String bkImg = entity.getBkImg();
        if (bkImg != null) {
            stmt.bindString(11, bkImg);
        }
 
        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(12, readTime);
        }
        stmt.bindLong(13, entity.getReadMills());
 
        String lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindString(14, lastTime);
        }
 
        String firstTime = entity.getFirstTime();
        if (firstTime != null) {
            stmt.bindString(15, firstTime);
        }
        stmt.bindLong(16, entity.getChapterSum());
        stmt.bindLong(17, entity.getReadedCha());
        stmt.bindLong(18, entity.getCurrChar());
        stmt.bindLong(19, entity.getCurrPage());
 
        String currChaName = entity.getCurrChaName();
        if (currChaName != null) {
            stmt.bindString(20, currChaName);
        }
        stmt.bindLong(21, entity.getIsAdd() ? 1L: 0L);
        stmt.bindLong(22, entity.getHasUp() ? 1L: 0L);
        stmt.bindLong(23, entity.getCanCleanCache() ? 1L: 0L);
        stmt.bindLong(24, entity.getReaded() ? 1L: 0L);
        stmt.bindLong(25, entity.getRealSize());
        stmt.bindLong(26, entity.getHasRead());
 
        String minSort = entity.getMinSort();
        if (minSort != null) {
            stmt.bindString(27, minSort);
        }
 
        String larSort = entity.getLarSort();
        if (larSort != null) {
            stmt.bindString(28, larSort);
        }
        stmt.bindLong(29, entity.getWrited());
        stmt.bindDouble(30, entity.getBkIndex());
        stmt.bindLong(31, entity.getTextNo());
 
        String lastSection = entity.getLastSection();
        if (lastSection != null) {
            stmt.bindString(32, lastSection);
        }
        stmt.bindLong(33, entity.getSectionNo());
    }

    /**
     * Reads only the primary key, from the column at offset, the same position readEntity uses for
     * _id; a NULL column gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewUserBook readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing the columns to the constructor in ordinal order, so the
        // argument order must match the NewUserBook constructor's parameters exactly. offset is
        // the index of this entity's first column in the row, so with offset 5, amount is read
        // from column 12. String columns are checked with isNull and become null, while numeric
        // and boolean columns are read without a null check.
        NewUserBook entity = new NewUserBook( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bkIntro
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // topTime
            cursor.getShort(offset + 3) != 0, // check
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bkName
            cursor.getShort(offset + 5) != 0, // hasCp
            cursor.getShort(offset + 6) != 0, // isInFirst
            cursor.getInt(offset + 7), // amount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastChapter
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bkAuthor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bkImg
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // readTime
            cursor.getLong(offset + 12), // readMills
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // firstTime
            cursor.getInt(offset + 15), // chapterSum
            cursor.getInt(offset + 16), // readedCha
            cursor.getInt(offset + 17), // currChar
            cursor.getInt(offset + 18), // currPage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // currChaName
            cursor.getShort(offset + 20) != 0, // isAdd
            cursor.getShort(offset + 21) != 0, // hasUp
            cursor.getShort(offset + 22) != 0, // canCleanCache
            cursor.getShort(offset + 23) != 0, // readed
            cursor.getInt(offset + 24), // realSize
            cursor.getInt(offset + 25), // hasRead
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // minSort
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // larSort
            cursor.getInt(offset + 28), // writed
            cursor.getFloat(offset + 29), // bkIndex
            cursor.getInt(offset + 30), // textNo
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // lastSection
            cursor.getInt(offset + 32) // sectionNo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewUserBook entity, int offset) {
        // Refreshes an existing instance in place through its setters, using the same column
        // positions as the constructor-based readEntity, so the two readers must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBkIntro(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The boolean is rebuilt by testing for non-zero, the reverse of the 1L or 0L written by
        // bindValues.
        entity.setCheck(cursor.getShort(offset + 3) != 0);
        entity.setBkName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasCp(cursor.getShort(offset + 5) != 0);
        entity.setIsInFirst(cursor.getShort(offset + 6) != 0);
        entity.setAmount(cursor.getInt(offset + 7));
        entity.setLastChapter(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBkAuthor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBkImg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReadTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReadMills(cursor.getLong(offset + 12));
        entity.setLastTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFirstTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChapterSum(cursor.getInt(offset + 15));
        entity.setReadedCha(cursor.getInt(offset + 16));
        entity.setCurrChar(cursor.getInt(offset + 17));
        entity.setCurrPage(cursor.getInt(offset + 18));
        entity.setCurrChaName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsAdd(cursor.getShort(offset + 20) != 0);
        entity.setHasUp(cursor.getShort(offset + 21) != 0);
        entity.setCanCleanCache(cursor.getShort(offset + 22) != 0);
        entity.setReaded(cursor.getShort(offset + 23) != 0);
        entity.setRealSize(cursor.getInt(offset + 24));
        entity.setHasRead(cursor.getInt(offset + 25));
        entity.setMinSort(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLarSort(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setWrited(cursor.getInt(offset + 28));
        // Read with getFloat to match the float field, although bindValues wrote it through
        // bindDouble.
        entity.setBkIndex(cursor.getFloat(offset + 29));
        entity.setTextNo(cursor.getInt(offset + 30));
        entity.setLastSection(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Column offset + 32 is the last of the 33 columns read for this entity.
        entity.setSectionNo(cursor.getInt(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(NewUserBook entity, long rowId) {
        // The key is the entity's own String _id, so the SQLite rowId from the insert is ignored
        // and the entity is left unchanged.
        return entity.get_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NewUserBook entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NewUserBook entity) {
        // Unlike getKey, this calls a method on entity directly, so callers must pass a non-null
        // entity; true means an _id has been set.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing entities can be updated, which the
        // setter-based readEntity overload relies on.
        return true;
    }
    
}
