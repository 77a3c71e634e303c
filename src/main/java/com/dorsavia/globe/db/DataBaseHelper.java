/*
 * Opens the database named and versioned by DataBaseParameter and, when the file is first created,
 * builds the sync log table; SQLiteOpenHelper calls onUpgrade instead once DB_VERSION is raised
 * above the stored version.
 */
package com.dorsavia.globe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorsavia.globe.common.Loog;

public class DataBaseHelper extends SQLiteOpenHelper {

    private Context mContext = null;

    /**
     * DataBase Constructor
     */
    public DataBaseHelper(Context context) {
        super(context, DataBaseParameter.DB_NAME, null, DataBaseParameter.DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Loog.d("dbCreate");
        db.execSQL(DataBaseParameter.Create_Table_syncLog);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Loog.d("dbUpgrade");
    }

}
