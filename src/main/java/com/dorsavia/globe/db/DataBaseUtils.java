/*
 * Inserts, updates and deletes sync log rows keyed by track ID, each through a fresh DataBase over
 * the shared connection. The methods are static synchronized, so calls from different threads run
 * one at a time, and each returns -1 when no database was obtained.
 */
package com.dorsavia.globe.db;

import android.content.ContentValues;
import android.content.Context;

import com.dorsavia.globe.common.Loog;

public class DataBaseUtils {

    public static final String TAG = "DataBaseUtils";

    /*********************** globeTable_syncLog          ***********************/
    public static synchronized Long insertSyncLog(Context context, long trackID) {
        Loog.d(TAG, "insertSyncLog " + trackID);
        long rowID = -1;
        DataBase db = new DataBase(context);
        if (db.getSQLiteDatabase() != null) {
            ContentValues initialValues = new ContentValues();
            initialValues.put(DataBaseParameter.SyncLog_trackID, trackID);
            rowID = db.insertDB(DataBaseParameter.Table_Party_syncLog, initialValues);
            Loog.d(TAG, "  insertSyncLog rowID=" + rowID);
        }
        return rowID;
    }

    /**
     * Sets globeId on every row with the given trackID; the result is the count of rows changed,
     * so 0 means no row matched.
     */
    public static synchronized Long updateSyncLog(Context context, long trackID, long globeID) {
        Loog.d(TAG, "updateSyncLog " + trackID + "/" + globeID);
        long rowID = -1;
        DataBase db = new DataBase(context);
        if (db.getSQLiteDatabase() != null) {
            ContentValues values = new ContentValues();
            values.put(DataBaseParameter.SyncLog_globeId, globeID);
            String whereClause = DataBaseParameter.SyncLog_trackID + "=?";
            String[] whereArgs = {String.valueOf(trackID)};
            rowID = db.updateDB(DataBaseParameter.Table_Party_syncLog, values, whereClause, whereArgs);
            Loog.d(TAG, "  rowID=" + rowID);
        }
        return rowID;
    }

    /**
     * Removes every row with the given trackID and returns how many were removed.
     */
    public static synchronized int deleteSyncLog(Context context, long trackID) {
        Loog.d(TAG, "deleteSyncLog " + trackID);
        int rows = -1;
        DataBase db = new DataBase(context);
        if (db.getSQLiteDatabase() != null) {
            String whereClause = DataBaseParameter.SyncLog_trackID + "=?";
            String[] whereArgs = {String.valueOf(trackID)};
            rows = db.deleteDB(DataBaseParameter.Table_Party_syncLog, whereClause, whereArgs);
            Loog.d(TAG, "  deleteSyncLog rows=" + rows);
        }
        return rows;
    }

    /*********************** globeTable_syncLog         ***********************/

}
