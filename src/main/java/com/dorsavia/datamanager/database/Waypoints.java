/*
 * Describes the waypoints table through column-name and SQLite-type constants joined into
 * CREATE_STATEMENT. Latitude, longitude, time, speed and tracksegment are NOT NULL with no
 * default, so each insert must carry them; every other reading is a nullable REAL.
 */
package com.dorsavia.datamanager.database;

public class Waypoints
{
    /**
     * Final here, and because every other constant is a final literal too, CREATE_STATEMENT is a
     * compile-time constant string.
     */
    public static final String _ID = "_id";
    public static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";

    /**
     * Uses the same column name, tracksegment, as ActivityLap.SEGMENT.
     */
    public static final String SEGMENT = "tracksegment";
    public static final String SEGMENT_TYPE = "INTEGER NOT NULL";

    public static final String TIME = "time";
    public static final String TIME_TYPE = "INTEGER NOT NULL";

    public static final String LATITUDE = "latitude";
    public static final String LATITUDE_TYPE = "REAL NOT NULL";

    public static final String LONGITUDE = "longitude";
    public static final String LONGITUDE_TYPE = "REAL NOT NULL";

    public static final String SPEED = "speed";
    public static final String SPEED_TYPE = "REAL NOT NULL";

    public static final String SLOPE = "slope";
    public static final String SLOPE_TYPE = "REAL";

    public static final String HEARTRATE = "heartrate";
    public static final String HEARTRATE_TYPE = "REAL";

    public static final String CADENCE = "cadence";
    public static final String CADENCE_TYPE = "REAL";

    public static final String POWER = "power";
    public static final String POWER_TYPE = "REAL";

    public static final String TEMPERATURE = "temperature";
    public static final String TEMPERATURE_TYPE = "REAL";

    public static final String DISTANCE = "distance";
    public static final String DISTANCE_TYPE = "REAL";

    public static final String ACCURACY = "accuracy";
    public static final String ACCURACY_TYPE = "REAL";

    public static final String ALTITUDE = "altitude";
    public static final String ALTITUDE_TYPE = "REAL";

    public static final String BEARING = "bearing";
    public static final String BEARING_TYPE = "REAL";

    /**
     * These column names are mixed case; SQLite matches column names without regard to case, so
     * leftps refers to the same column.
     */
    public static final String LEFTPS = "LeftPS";
    public static final String LEFTPS_TYPE = "REAL";

    public static final String RIGHTPS = "RightPS";
    public static final String RIGHTPS_TYPE = "REAL";

    public static final String LEFTTE = "LeftTE";
    public static final String LEFTTE_TYPE = "REAL";

    public static final String RIGHTTE = "RightTE";
    public static final String RIGHTTE_TYPE = "REAL";

    public static final String RIGHTPEDAL = "RightPEDAL";
    public static final String RIGHTPEDAL_TYPE = "REAL";


    public static final String TABLE = "waypoints";

    /**
     * Columns are created in this order, which differs from the declaration order: latitude and
     * longitude come first, and tracksegment comes after speed. An insert without a column list,
     * or a SELECT *, follows this order.
     */
    public static final String CREATE_STATEMENT =
            "CREATE TABLE " + TABLE + "( " +
            _ID + " " + _ID_TYPE + ", " +
            LATITUDE + " " + LATITUDE_TYPE + ", " +
            LONGITUDE + " " + LONGITUDE_TYPE + ", " +
            TIME + " " + TIME_TYPE + ", " +
            SPEED + " " + SPEED_TYPE + ", " +
            SEGMENT + " " + SEGMENT_TYPE + ", " +
            ACCURACY + " " + ACCURACY_TYPE + ", " +
            ALTITUDE + " " + ALTITUDE_TYPE + ", " +
            BEARING + " " + BEARING_TYPE + ", " +
            SLOPE + " " + SLOPE_TYPE + ", " +
            HEARTRATE + " " + HEARTRATE_TYPE + ", " +
            CADENCE + " " + CADENCE_TYPE + ", " +
            POWER + " " + POWER_TYPE + ", " +
            TEMPERATURE + " " + TEMPERATURE_TYPE + ", " +
            DISTANCE + " " + DISTANCE_TYPE + ", " +
            LEFTPS + " " + LEFTPS_TYPE + ", " +
            RIGHTPS + " " + RIGHTPS_TYPE + ", " +
            LEFTTE + " " + LEFTTE_TYPE + ", " +
            RIGHTTE + " " + RIGHTTE_TYPE + ", " +
            RIGHTPEDAL + " " + RIGHTPEDAL_TYPE +
            ");";
}
