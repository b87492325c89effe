/*
 * Sets up the greenDAO schema, at version 2, for three tables: remote chapters, their cached
 * content and user books. The constructor wraps a platform SQLiteDatabase and registers the three
 * DAO classes, whose configurations each new DaoSession then copies. OpenHelper creates the tables
 * when the database file is first made.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanvitro.noenemy.dao.NewUserBookDao;
import com.lanvitro.noenemy.dao.RemoteChapterContentDao;
import com.lanvitro.noenemy.dao.RemoteChapterDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * 数据库版本号
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates the database tables. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every identifier is double-quoted, which lets a column such as CHECK, an SQL keyword,
        // serve as a name; ifNotExists adds IF NOT EXISTS so the call can run on a database that
        // already has the tables.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"REMOTE_CHAPTER\" (\"NUM\" TEXT PRIMARY KEY NOT NULL ,\"TIT\" TEXT,\"ID\" TEXT,\"CURR_INDEX\" INTEGER NOT NULL ,\"START\" INTEGER,\"END\" INTEGER);");
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"REMOTE_CHAPTER_CONTENT\" (\"CHA_URL\" TEXT PRIMARY KEY NOT NULL ,\"CHA_POS\" INTEGER,\"TIME_MILLIS\" INTEGER,\"ID\" TEXT);");
        // Each table's primary key is a TEXT column, and BK_INDEX is the only REAL column.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"NEW_USER_BOOK\" (\"_ID\" TEXT PRIMARY KEY NOT NULL ,\"BK_INTRO\" TEXT,\"TOP_TIME\" TEXT,\"CHECK\" INTEGER NOT NULL ,\"BK_NAME\" TEXT,\"HAS_CP\" INTEGER NOT NULL ,\"IS_IN_FIRST\" INTEGER NOT NULL ,\"AMOUNT\" INTEGER NOT NULL ,\"LAST_CHAPTER\" TEXT,\"BK_AUTHOR\" TEXT,\"BK_IMG\" TEXT,\"READ_TIME\" TEXT,\"READ_MILLS\" INTEGER NOT NULL ,\"LAST_TIME\" TEXT,\"FIRST_TIME\" TEXT,\"CHAPTER_SUM\" INTEGER NOT NULL ,\"READED_CHA\" INTEGER NOT NULL ,\"CURR_CHAR\" INTEGER NOT NULL ,\"CURR_PAGE\" INTEGER NOT NULL ,\"CURR_CHA_NAME\" TEXT,\"IS_ADD\" INTEGER NOT NULL ,\"HAS_UP\" INTEGER NOT NULL ,\"CAN_CLEAN_CACHE\" INTEGER NOT NULL ,\"READED\" INTEGER NOT NULL ,\"REAL_SIZE\" INTEGER NOT NULL ,\"HAS_READ\" INTEGER NOT NULL ,\"MIN_SORT\" TEXT,\"LAR_SORT\" TEXT,\"WRITED\" INTEGER NOT NULL ,\"BK_INDEX\" REAL NOT NULL ,\"TEXT_NO\" INTEGER NOT NULL ,\"LAST_SECTION\" TEXT,\"SECTION_NO\" INTEGER NOT NULL );");
    }

    /**
     * 注册DAO类
     * 初始化schemaVersion
     * @param db   数据库变量
     */
    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Registration must happen before any newSession call, since sessions read the
        // configurations stored here.
        registerDaoClass(RemoteChapterDao.class);
        registerDaoClass(RemoteChapterContentDao.class);
        registerDaoClass(NewUserBookDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form uses IdentityScopeType.Session, so loaded entities are cached per
        // session; the other form lets the caller choose, for example None to skip caching.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, since onCreate runs only for a new database that has no tables.
            createAllTables(db, false);
        }
    }
}
