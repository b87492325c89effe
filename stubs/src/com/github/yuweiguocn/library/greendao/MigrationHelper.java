package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the greenDAO upgrade helper library (com.github.yuweiguocn:GreenDaoUpgradeHelper), which
 * is not served. Written from app.data.DatabaseManager, its only caller, with only the members it uses:
 * the listener slot, a table-exists check, the reflective call of a DAO's static table method and the
 * column list of a table.
 */
public final class MigrationHelper {

    /** Set by the caller; while it holds a listener the caller recreates all tables itself. */
    public static WeakReference<ReCreateAllTableListener> weakListener;

    private MigrationHelper() {
    }

    /** Marker for "recreate all tables through DaoMaster"; the caller's listener has no methods. */
    public interface ReCreateAllTableListener {
    }

    /** Whether a table of that name exists, among the temporary tables when isTemp is true. */
    public static boolean isTableExists(Database db, boolean isTemp, String tableName) {
        String master = isTemp ? "sqlite_temp_master" : "sqlite_master";
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Calls the static methodName(Database, boolean) of each DAO class, e.g. dropTable(db, ifExists)
     * or createTable(db, ifNotExists).
     */
    public static void reflectMethod(Database db, String methodName, boolean isExists, Class<?>... daoClasses) {
        for (Class<?> daoClass : daoClasses) {
            try {
                daoClass.getDeclaredMethod(methodName, Database.class, boolean.class).invoke(null, db, isExists);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(daoClass.getName() + "." + methodName, e);
            }
        }
    }

    /** A column from PRAGMA table_info: name, NOT NULL flag and default. Two columns are equal when their names are. */
    public static class TableInfo {
        public String name;
        public boolean notnull;
        public String dflt_value;

        @Override
        public boolean equals(Object o) {
            return o instanceof TableInfo && name != null && name.equals(((TableInfo) o).name);
        }

        @Override
        public int hashCode() {
            return name == null ? 0 : name.hashCode();
        }

        public static List<TableInfo> getTableInfo(Database db, String tableName) {
            List<TableInfo> columns = new ArrayList<>();
            // The table name is an identifier from the DAO config, not a value, so it is quoted into the pragma.
            Cursor cursor = db.rawQuery("PRAGMA table_info(`" + tableName + "`)", null);
            try {
                while (cursor.moveToNext()) {
                    TableInfo info = new TableInfo();
                    info.name = cursor.getString(cursor.getColumnIndex("name"));
                    info.notnull = cursor.getInt(cursor.getColumnIndex("notnull")) == 1;
                    int dflt = cursor.getColumnIndex("dflt_value");
                    info.dflt_value = cursor.isNull(dflt) ? null : cursor.getString(dflt);
                    columns.add(info);
                }
            } finally {
                cursor.close();
            }
            return columns;
        }
    }
}
