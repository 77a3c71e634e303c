/*
 * Wraps one SQLite database shared process-wide: the first DataBase built creates a static
 * DataBaseHelper and opens its writable database, and every later instance reuses both. Each
 * insert, update, delete, query and raw SQL call re-fetches the writable database from the helper
 * into the static mDB before running, and the query methods and executeRawQuery also keep the
 * returned cursor in mCursor.
 */
package com.dorsavia.globe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataBase {

    /**
     * Overwritten by each query call; it is the same object that the query returns.
     */
    public Cursor mCursor = null;

    private Context mContext;
    /**
     * Static, so only the context given to the first constructor call reaches the helper; later
     * contexts are stored only in mContext.
     */
    private static DataBaseHelper mDatabaseHelper = null;
    private static SQLiteDatabase mDB = null;

    public DataBase(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DataBaseHelper(context);
            getSQLiteDatabase();
        }
        mContext = context;
    }

    /**
     * 取得資料庫
     */
    public SQLiteDatabase getSQLiteDatabase() {
        // Opens once and caches the result in the static mDB; the constructor calls this only when
        // it first creates the helper.
        if (mDB == null) {
            mDB = mDatabaseHelper.getWritableDatabase();
        }
        return mDB;
    }

    public void dbClose() {
    }

    public int deleteDB(String tableName, String whereClause, String[] whereArgs) {
        mDB = mDatabaseHelper.getWritableDatabase();
        return mDB.delete(tableName, whereClause, whereArgs);
    }

    public long insertDB(String tableName, ContentValues initialValues) {
        mDB = mDatabaseHelper.getWritableDatabase();
        return mDB.insert(tableName, null, initialValues);
    }

    public int updateDB(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        mDB = mDatabaseHelper.getWritableDatabase();
        return mDB.update(tableName, values, whereClause, whereArgs);
    }

    public Cursor queryDB(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        mDB = mDatabaseHelper.getWritableDatabase();
        mCursor = mDB.query(table, columns, selection, selectionArgs, null, null, orderBy);
        return mCursor;
    }

    public Cursor queryDB(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy) {
        mDB = mDatabaseHelper.getWritableDatabase();
        mCursor = mDB.query(table, columns, selection, selectionArgs, groupBy, null, orderBy);
        return mCursor;
    }

    public Cursor executeRawQuery(String sql) {
        mDB = mDatabaseHelper.getWritableDatabase();
        mCursor = mDB.rawQuery(sql, null);
        return mCursor;
    }

    public void executeSql(String sql) {
        mDB = mDatabaseHelper.getWritableDatabase();
        mDB.execSQL(sql);
    }

    public void close() {
    }
}
