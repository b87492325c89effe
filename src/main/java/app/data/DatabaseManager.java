/*
 * Holds one lazily created greenDAO session over the app's SQLite database named "data", and
 * migrates it on a schema version change. NEW_USER_BOOK rows are copied into a temporary table,
 * the tables are dropped and recreated, and the rows are copied back using only the columns both
 * schemas share plus any new NOT NULL columns. Callers reach the session through getDaoSession,
 * which builds the manager on first use, so RootApp.instance must already be set by then.
 */
package app.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.github.yuweiguocn.library.greendao.MigrationHelper.ReCreateAllTableListener;
import com.github.yuweiguocn.library.greendao.MigrationHelper.TableInfo;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.dao.NewUserBookDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoMaster;
import app.database.DaoSession;

public class DatabaseManager {

    /**
     * Volatile so that other threads see a fully built manager after the unlocked null check in
     * getInstance.
     */
    public static volatile DatabaseManager instance;
    public SQLiteDatabase database;
    public DaoSession daoSession;

    public DatabaseManager() {
        // Opening for writing is what runs UpgradeHelper.onUpgrade when the stored schema version
        // is older than the current one.
        database = new UpgradeHelper(RootApp.instance, "data", null).getWritableDatabase();
        // The Chinese locale governs SQLite's LOCALIZED collation on this connection.
        database.setLocale(Locale.CHINESE);
        DaoMaster daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession() {
        return getInstance().daoSession;
    }

    public static DatabaseManager getInstance() {
        // The first check skips the lock once the manager exists; the second check, under the
        // lock, stops two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public static class UpgradeHelper extends DaoMaster.OpenHelper {

        public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A registered listener makes the tables be recreated through DaoMaster instead of reflection
            ReCreateAllTableListener recreateListener = new ReCreateAllTableListener() {
            };
            // Only NEW_USER_BOOK is listed, so it is the only table whose rows are carried across
            // the upgrade.
            Class[] daoClasses = new Class[]{NewUserBookDao.class};
            MigrationHelper.weakListener = new WeakReference<>(recreateListener);
            Database standardDatabase = new StandardDatabase(db);

            // Copy every existing table into a temporary table
            for (int i = 0; i < daoClasses.length; i++) {
                DaoConfig config = new DaoConfig(standardDatabase, daoClasses[i]);
                String tableName = config.tablename;
                // False means the main schema is searched; a table that does not exist has nothing
                // to save and is skipped.
                if (MigrationHelper.isTableExists(standardDatabase, false, tableName)) {
                    String tempTableName = null;
                    try {
                        tempTableName = config.tablename.concat("_TEMP");
                        // Clears any leftover temp table of the same name so the CREATE ... AS
                        // SELECT below does not fail on it.
                        standardDatabase.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
                        // A TEMPORARY table lives only on this connection and is untouched by the
                        // table drops that follow.
                        standardDatabase.execSQL("CREATE TEMPORARY TABLE " + tempTableName
                                + " AS SELECT * FROM `" + tableName + "`;");
                    } catch (SQLException e) {
                        // A failed copy is only logged, and the upgrade goes on without this
                        // table's saved rows.
                        Log.e("MigrationHelper", "\u3010Failed to generate temp table\u3011" + tempTableName, e);
                    }
                }
            }

            ReCreateAllTableListener listener = null;
            WeakReference<ReCreateAllTableListener> listenerRef = MigrationHelper.weakListener;
            if (listenerRef != null) {
                listener = listenerRef.get();
            }
            // With a listener, the chapter tables are dropped too, but they were never copied, so
            // they come back empty after DaoMaster.createAllTables rebuilds the schema.
            if (listener != null) {
                standardDatabase.execSQL("DROP TABLE IF EXISTS \"REMOTE_CHAPTER\"");
                standardDatabase.execSQL("DROP TABLE IF EXISTS \"REMOTE_CHAPTER_CONTENT\"");
                standardDatabase.execSQL("DROP TABLE IF EXISTS \"NEW_USER_BOOK\"");
                DaoMaster.createAllTables(standardDatabase, false);
            } else {
                // Fallback used when the weak reference yields no listener: only the listed DAO
                // classes are dropped, with ifExists true, and recreated through their static
                // methods by reflection.
                MigrationHelper.reflectMethod(standardDatabase, "dropTable", true, daoClasses);
                MigrationHelper.reflectMethod(standardDatabase, "createTable", false, daoClasses);
            }

            // Move the saved rows back into the recreated tables
            for (int i = 0; i < daoClasses.length; i++) {
                String tableName = new DaoConfig(standardDatabase, daoClasses[i]).tablename;
                String tempTableName = tableName.concat("_TEMP");
                // True searches the temp schema, where the copy made in the first loop lives.
                if (MigrationHelper.isTableExists(standardDatabase, true, tempTableName)) {
                    try {
                        List<TableInfo> newColumns = TableInfo.getTableInfo(standardDatabase, tableName);
                        List<TableInfo> oldColumns = TableInfo.getTableInfo(standardDatabase, tempTableName);
                        ArrayList<String> selectColumns = new ArrayList<>(newColumns.size());
                        ArrayList<String> intoColumns = new ArrayList<>(newColumns.size());
                        for (TableInfo column : oldColumns) {
                            // Only columns found in both the old and the new schema are copied, so
                            // columns that were removed are left out.
                            if (newColumns.contains(column)) {
                                String columnName = "`" + column.name + "`";
                                intoColumns.add(columnName);
                                selectColumns.add(columnName);
                            }
                        }
                        // New NOT NULL columns are filled with their default value or an empty string
                        for (TableInfo column : newColumns) {
                            if (column.notnull && !oldColumns.contains(column)) {
                                String columnName = "`" + column.name + "`";
                                intoColumns.add(columnName);
                                // Example: old columns ID and NAME plus a new NOT NULL COUNT with
                                // default 0 give REPLACE INTO (ID,NAME,COUNT) SELECT ID,NAME,'0'
                                // AS COUNT.
                                selectColumns.add((column.dflt_value != null ? "'" + column.dflt_value + "' AS " : "'' AS ")
                                        + columnName);
                            }
                        }
                        // With no shared columns and no new NOT NULL columns there is nothing to
                        // insert, and an empty column list would be invalid SQL.
                        if (intoColumns.size() != 0) {
                            // REPLACE lets a copied row overwrite any row with the same key that
                            // is already in the recreated table.
                            standardDatabase.execSQL("REPLACE INTO `" + tableName + "` (" + TextUtils.join(",", intoColumns)
                                    + ") SELECT " + TextUtils.join(",", selectColumns) + " FROM " + tempTableName + ";");
                        }
                        // Runs only after a successful copy; if the copy throws, the temp table
                        // remains until the connection closes.
                        standardDatabase.execSQL("DROP TABLE " + tempTableName);
                    } catch (SQLException e) {
                        Log.e("MigrationHelper", "\u3010Failed to restore data from temp table \u3011" + tempTableName, e);
                    }
                }
            }
        }
    }
}
