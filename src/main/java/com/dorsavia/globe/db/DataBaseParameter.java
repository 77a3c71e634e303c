/*
 * Holds the database name, schema version, and the sync log table's column names and CREATE
 * statement.
 */
package com.dorsavia.globe.db;

public class DataBaseParameter {
    public static final String DB_NAME = "globe.db";
    public static final int DB_VERSION = 1;
    /*********************************   Version 1	*********************************/
    public static final String SyncLog_trackID = "_trackID";
    public static final String SyncLog_globeId = "_globeId";
    /*********************************   Version 1	*********************************/
    public static final String Table_Party_syncLog = "Table_Party_syncLog";
    /**
     * Builds CREATE TABLE [Table_Party_syncLog] ([_trackID] LONG NOT NULL,[_globeId] LONG DEFAULT
     * 0); there is no key, so several rows may share a trackID.
     */
    public static final String Create_Table_syncLog = "CREATE TABLE [" + Table_Party_syncLog + "] (" +
            "[" + SyncLog_trackID + "] LONG NOT NULL," +
            "[" + SyncLog_globeId + "] LONG DEFAULT 0" +
            ")";
}
