/*
 * Defines the Laps table schema as pairs of constants, each a column name and its SQLite type, and
 * joins the pairs into one CREATE TABLE string. Code that creates the table runs CREATE_STATEMENT,
 * and code that reads or writes rows can use the same name constants, so each column name is
 * written in one place. Every lap column except _id is NOT NULL and has no default, so an insert
 * must supply a value for all of them.
 */
package com.dorsavia.datamanager.database;

public class ActivityLap
{
    /**
     * Unlike the other constants, this one is not final; CREATE_STATEMENT copies its value once,
     * when the class is initialized, so an assignment made later reaches code that reads _ID but
     * not the table text.
     */
    public static String _ID = "_id";
    /**
     * With AUTOINCREMENT, SQLite assigns ids that rise and are not reused after rows are deleted,
     * so callers leave _id out of inserts.
     */
    public static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";

    /**
     * Uses the same column name, tracksegment, as Waypoints.SEGMENT.
     */
    public static final String SEGMENT = "tracksegment";
    public static final String SEGMENT_TYPE = "INTEGER NOT NULL";

    public static final String ENDTIME = "endtime";
    public static final String ENDTIME_TYPE = "INTEGER NOT NULL";

    public static final String ELAPSEDTIME = "elapsedtime";
    public static final String ELAPSEDTIME_TYPE = "INTEGER NOT NULL";

    public static final String DISTANCE = "distance";
    public static final String DISTANCE_TYPE = "REAL NOT NULL";

    public static final String CALORIES = "calories";
    public static final String CALORIES_TYPE = "REAL NOT NULL";

    public static final String AVGSPEED = "avgspeed";
    public static final String AVGSPEED_TYPE = "REAL NOT NULL";

    public static final String MAXSPEED = "maxspeed";
    public static final String MAXSPEED_TYPE = "REAL NOT NULL";

    public static final String AVGHEARTRATE = "avgheartrate";
    public static final String AVGHEARTRATE_TYPE = "REAL NOT NULL";

    public static final String MAXHEARTRATE = "maxheartrate";
    public static final String MAXHEARTRATE_TYPE = "REAL NOT NULL";

    public static final String AVGCADENCE = "avgcadence";
    public static final String AVGCADENCE_TYPE = "REAL NOT NULL";

    public static final String MAXCADENCE = "maxcadence";
    public static final String MAXCADENCE_TYPE = "REAL NOT NULL";

    public static final String AVGPOWER = "avgpower";
    public static final String AVGPOWER_TYPE = "REAL NOT NULL";

    public static final String MAXPOWER = "maxpower";
    public static final String MAXPOWER_TYPE = "REAL NOT NULL";

    public static final String TOTALASCENT = "totalascent";
    public static final String TOTALASCENT_TYPE = "REAL NOT NULL";

    public static final String TOTALDESCENT = "totaldescent";
    public static final String TOTALDESCENT_TYPE = "REAL NOT NULL";

    public static final String MAXALTITUDE = "maxaltitude";
    public static final String MAXALTITUDE_TYPE = "REAL NOT NULL";

    public static final String MINALTITUDE = "minaltitude";
    public static final String MINALTITUDE_TYPE = "REAL NOT NULL";

    public static final String STARTTIME = "starttime";
    public static final String STARTTIME_TYPE = "INTEGER NOT NULL";

    public static final String TIMERTIME = "timertime";
    public static final String TIMERTIME_TYPE = "INTEGER NOT NULL";

    public static final String TABLE = "Laps";

    /**
     * Each name is joined to its type with a space, and the pairs are separated by ", " with none
     * after the last, giving "CREATE TABLE Laps( _id INTEGER PRIMARY KEY AUTOINCREMENT,
     * tracksegment INTEGER NOT NULL, ..., timertime INTEGER NOT NULL);". Columns are created in
     * the order of this concatenation, so a new column must be appended here as well as declared
     * above, with a ", " added after the pair that was previously last.
     */
    public static final String CREATE_STATEMENT =
            "CREATE TABLE " + TABLE + "( " +
            _ID + " " + _ID_TYPE + ", " +
            SEGMENT + " " + SEGMENT_TYPE + ", " +
            ENDTIME + " " + ENDTIME_TYPE + ", " +
            ELAPSEDTIME + " " + ELAPSEDTIME_TYPE + ", " +
            DISTANCE + " " + DISTANCE_TYPE + ", " +
            CALORIES + " " + CALORIES_TYPE + ", " +
            AVGSPEED + " " + AVGSPEED_TYPE + ", " +
            MAXSPEED + " " + MAXSPEED_TYPE + ", " +
            AVGHEARTRATE + " " + AVGHEARTRATE_TYPE + ", " +
            MAXHEARTRATE + " " + MAXHEARTRATE_TYPE + ", " +
            AVGCADENCE + " " + AVGCADENCE_TYPE + ", " +
            MAXCADENCE + " " + MAXCADENCE_TYPE + ", " +
            AVGPOWER + " " + AVGPOWER_TYPE + ", " +
            MAXPOWER + " " + MAXPOWER_TYPE + ", " +
            TOTALASCENT + " " + TOTALASCENT_TYPE + ", " +
            TOTALDESCENT + " " + TOTALDESCENT_TYPE + ", " +
            MAXALTITUDE + " " + MAXALTITUDE_TYPE + ", " +
            MINALTITUDE + " " + MINALTITUDE_TYPE + ", " +
            STARTTIME + " " + STARTTIME_TYPE + ", " +
            TIMERTIME + " " + TIMERTIME_TYPE +
            ");";
}
