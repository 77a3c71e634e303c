/*
 * Describes the tracks table through column-name and SQLite-type constants, and concatenates the
 * pairs into CREATE_STATEMENT. Unlike the Laps table, only the three time columns are NOT NULL;
 * every other column may hold NULL or takes a declared default. SummaryColIndex looks columns up
 * through these name constants, so changing a string here changes the column it resolves.
 */
package com.dorsavia.datamanager.database;

public class ActivityTrack
{
    /**
     * Not final, and CREATE_STATEMENT copies it once, when the class is initialized.
     */
    public static String _ID = "_id";
    public static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";

    public static final String NAME = "name";
    public static final String NAME_TYPE = "TEXT";

    /**
     * These three timestamps are the only columns besides _id declared NOT NULL, so an insert that
     * omits any of them fails.
     */
    public static final String CREATION_TIME = "creationtime";
    public static final String CREATION_TIME_TYPE = "INTEGER NOT NULL";

    public static final String PAUSE_TIME = "pausetime";
    public static final String PAUSE_TIME_TYPE = "INTEGER NOT NULL";

    public static final String END_TIME = "endtime";
    public static final String END_TIME_TYPE = "INTEGER NOT NULL";

    public static final String RISE_HEIGHT = "riseheight";
    public static final String RISE_HEIGHT_TYPE = "REAL";

    public static final String DROP_HEIGHT = "dropheight";
    public static final String DROP_HEIGHT_TYPE = "REAL";

    public static final String DISTANCE = "distance";
    public static final String DISTANCE_TYPE = "REAL";

    public static final String CALORIES = "calories";
    public static final String CALORIES_TYPE = "REAL";

    public static final String CALORIES_BURN_RATE = "caloriesburnrate";

    public static final String CALIBRATION_ALT_DIFF = "calibration_alt_diff";
    public static final String CALIBRATION_ALT_DIFF_TYPE = "REAL";

    /**
     * All lap_* columns have REAL affinity, so counts and lap numbers stored here are held by
     * SQLite as floating-point values and are read back as such.
     */
    public static final String LAPCOUNT = "lap_count";
    public static final String LAPCOUNT_TYPE = "REAL";
    public static final String LAPNUM = "lap_num";
    public static final String LAPNUM_TYPE = "REAL";
    public static final String LAPCADENCECOUNT = "lap_cadence_count";
    public static final String LAPCADENCECOUNT_TYPE = "REAL";
    public static final String LAPTIME = "lap_time";
    public static final String LAPTIME_TYPE = "REAL";
    public static final String LAPAVGTIME = "lap_avg_time";
    public static final String LAPAVGTIME_TYPE = "REAL";
    public static final String LAPPRETIME = "lap_pre_time";
    public static final String LAPPRETIME_TYPE = "REAL";
    public static final String LAPDISTANCE = "lap_distance";
    public static final String LAPDISTANCE_TYPE = "REAL";
    public static final String LAPPREDISTANCE = "lap_pre_distance";
    public static final String LAPPREDISTANCE_TYPE = "REAL";
    /**
     * Several name constants differ from their column text: LAPTOTALSPEED is lap_avg_speed,
     * LAPTOTALHR is lap_avg_hr and LAPTOTALCADENCE is lap_cadence. SQL written by hand must use
     * the string values.
     */
    public static final String LAPTOTALSPEED = "lap_avg_speed";
    public static final String LAPTOTALSPEED_TYPE = "REAL";
    public static final String LAPAVGPRESPEED = "lap_avg_pre_speed";
    public static final String LAPAVGPRESPEED_TYPE = "REAL";
    public static final String LAPMAXSPEED = "lap_max_speed";
    public static final String LAPMAXSPEED_TYPE = "REAL";
    public static final String LAPPREMAXSPEED = "lap_pre_max_speed";
    public static final String LAPPREMAXSPEED_TYPE = "REAL";
    public static final String LAPTOTALCADENCE = "lap_cadence";
    public static final String LAPTOTALCADENCE_TYPE = "REAL";
    public static final String LAPAPRECADENCE = "lap_pre_cadence";
    public static final String LAPAPRECADENCE_TYPE = "REAL";
    public static final String LAPTOTALHR = "lap_avg_hr";
    public static final String LAPTOTALHR_TYPE = "REAL";
    public static final String LAPPREAVGHR = "lap_pre_avg_hr";
    public static final String LAPPREAVGHR_TYPE = "REAL";
    public static final String LAPMAXHR = "lap_max_hr";
    public static final String LAPMAXHR_TYPE = "REAL";
    public static final String LAPPREMAXHR = "lap_pre_max_hr";
    public static final String LAPPREMAXHR_TYPE = "REAL";


    /**
     * These names match the ActivityLap columns avgpower, avgspeed and so on, but in this table
     * they are nullable and have no defaults.
     */
    public static final String AVG_POWER = "avgpower";
    public static final String AVG_POWER_TYPE = "REAL";

    public static final String AVG_SPEED = "avgspeed";
    public static final String AVG_SPEED_TYPE = "REAL";

    public static final String AVG_HEARTRATE = "avgheartrate";
    public static final String AVG_HEARTRATE_TYPE = "REAL";

    public static final String AVG_CADENCE = "avgcadence";
    public static final String AVG_CADENCE_TYPE = "REAL";

    /**
     * Paired in CREATE_STATEMENT with AVG_RIGHTPEDAL_POWER_PERCENTAGE_TYPE, whose spelling differs
     * from this name constant.
     */
    public static final String AVG_RIGHT_PEDAL_POWER_PERCENTAGE = "avg_right_ppp";
    public static final String AVG_RIGHTPEDAL_POWER_PERCENTAGE_TYPE = "REAL";

    public static final String AVG_TEMPERATURE = "avgtemperature";
    public static final String AVG_TEMPERATURE_TYPE = "REAL";

    public static final String MAX_ALTITUDE = "maxaltitude";
    public static final String MAX_ALTITUDE_TYPE = "REAL";

    public static final String MIN_ALTITUDE = "minaltitude";
    public static final String MIN_ALTITUDE_TYPE = "REAL";

    public static final String MAX_POWER = "maxpower";
    public static final String MAX_POWER_TYPE = "REAL";

    public static final String MAX_SPEED = "maxspeed";
    public static final String MAX_SPEED_TYPE = "REAL";

    public static final String MAX_HEARTRATE = "maxheartrate";
    public static final String MAX_HEARTRATE_TYPE = "REAL";

    public static final String MAX_CADENCE = "maxcadence";
    public static final String MAX_CADENCE_TYPE = "REAL";

    public static final String MAX_TEMPERATURE = "maxtemperature";
    public static final String MAX_TEMPERATURE_TYPE = "REAL";

    public static final String NORMALIZED_POWER = "normalized_power";
    public static final String NORMALIZED_POWER_TYPE = "REAL";

    public static final String TRAINING_STRESS_SCORE = "training_stress_score";
    public static final String TRAINING_STRESS_SCORE_TYPE = "REAL";

    /**
     * The column text is intensity_facor as written; SummaryColIndex finds the column through this
     * constant, so the exact string matters only to SQL that is not built from it.
     */
    public static final String INTENSITY_FACTOR = "intensity_facor";
    public static final String INTENSITY_FACTOR_TYPE = "REAL";

    public static final String MAX_POWER20MIN = "max_power20min";
    public static final String MAX_POWER20MIN_TYPE = "REAL";

    public static final String FIT_PATH = "fitPath";
    public static final String FIT_PATH_TYPE = "TEXT";

    /**
     * Paired in CREATE_STATEMENT with FIT_SERIALNUMBER_TYPE. A row inserted without a serial
     * number stores -1 rather than NULL, so a missing value reads back as -1.
     */
    public static final String FIT_SERIAL_NUMBER = "fitSerialNumber";
    public static final String FIT_SERIALNUMBER_TYPE = "INTEGER DEFAULT -1";

    public static final String FIT_PRODUCT_NAME = "fitProductName";
    /**
     * A row inserted without a product name gets a fixed text default instead of NULL.
     */
    public static final String FIT_PRODUCT_NAME_TYPE = "TEXT DEFAULT 'NOZA N1'";

    public static final String FIT_PRODUCT_ID = "fitProductID";
    /**
     * The default is written as a number, but the column has TEXT affinity, so SQLite stores it as
     * text.
     */
    public static final String FIT_PRODUCT_ID_TYPE = "TEXT DEFAULT 20017";

    public static final String ROUTE_ID_TYPE = "TEXT";
    public static final String ROUTE_COMPLETION_RATE_TYPE = "REAL DEFAULT -1";

    public static final String TRAINING_ID_TYPE = "INTEGER DEFAULT -1";
    public static final String TRAINING_NAME_TYPE = "TEXT";
    public static final String TRAINING_COMPLETION_RATE_TYPE = "REAL DEFAULT -1";
    public static final String TRAINING_FTP_TYPE = "INTEGER DEFAULT -1";
    public static final String TRAINING_MAX_HR_TYPE = "INTEGER DEFAULT -1";
    public static final String TRAINING_THRESHOLD_HR_TYPE = "INTEGER DEFAULT -1";
    public static final String TRAINING_THRESHOLD_SPEED_TYPE = "REAL DEFAULT -1";

    public static final String USER_DATA_FTP_TYPE = "INTEGER DEFAULT -1";
    public static final String USER_DATA_MAX_HR_TYPE = "INTEGER DEFAULT -1";

    /**
     * The name is lower case, while the lap table is named Laps; SQLite matches table names
     * without regard to case.
     */
    public static final String TABLE = "tracks";

    /**
     * This constant is protected, so only this package and subclasses can read it, unlike the
     * public name constants. Column order here differs from the declaration order above: lap_num
     * precedes lap_time, lap_count and lap_cadence_count follow the lap distances, and avgspeed
     * precedes avgpower. An insert without a column list, or a SELECT *, follows this order.
     */
    protected static final String CREATE_STATEMENT =
            "CREATE TABLE " + TABLE + "( " +
            _ID + " " + _ID_TYPE + ", " +
            NAME + " " + NAME_TYPE + ", " +
            CREATION_TIME + " " + CREATION_TIME_TYPE + ", " +
            PAUSE_TIME + " " + PAUSE_TIME_TYPE + ", " +
            END_TIME + " " + END_TIME_TYPE + ", " +
            RISE_HEIGHT + " " + RISE_HEIGHT_TYPE + ", " +
            DROP_HEIGHT + " " + DROP_HEIGHT_TYPE + ", " +
            DISTANCE + " " + DISTANCE_TYPE + ", " +
            CALORIES + " " + CALORIES_TYPE + ", " +
            CALIBRATION_ALT_DIFF + " " + CALIBRATION_ALT_DIFF_TYPE + ", " +
            LAPNUM + " " + LAPNUM_TYPE + ", " +
            LAPTIME + " " + LAPTIME_TYPE + ", " +
            LAPPRETIME + " " + LAPPRETIME_TYPE + ", " +
            LAPAVGTIME + " " + LAPAVGTIME_TYPE + ", " +
            LAPTOTALSPEED + " " + LAPTOTALSPEED_TYPE + ", " +
            LAPAVGPRESPEED + " " + LAPAVGPRESPEED_TYPE + ", " +
            LAPMAXSPEED + " " + LAPMAXSPEED_TYPE + ", " +
            LAPPREMAXSPEED + " " + LAPPREMAXSPEED_TYPE + ", " +
            LAPTOTALHR + " " + LAPTOTALHR_TYPE + ", " +
            LAPPREAVGHR + " " + LAPPREAVGHR_TYPE + ", " +
            LAPMAXHR + " " + LAPMAXHR_TYPE + ", " +
            LAPPREMAXHR + " " + LAPPREMAXHR_TYPE + ", " +
            LAPTOTALCADENCE + " " + LAPTOTALCADENCE_TYPE + ", " +
            LAPAPRECADENCE + " " + LAPAPRECADENCE_TYPE + ", " +
            LAPDISTANCE + " " + LAPDISTANCE_TYPE + ", " +
            LAPPREDISTANCE + " " + LAPPREDISTANCE_TYPE + ", " +
            LAPCOUNT + " " + LAPCOUNT_TYPE + ", " +
            LAPCADENCECOUNT + " " + LAPCADENCECOUNT_TYPE + ", " +
            AVG_SPEED + " " + AVG_SPEED_TYPE + ", " +
            MAX_SPEED + " " + MAX_SPEED_TYPE + ", " +
            AVG_CADENCE + " " + AVG_CADENCE_TYPE + ", " +
            MAX_CADENCE + " " + MAX_CADENCE_TYPE + ", " +
            AVG_POWER + " " + AVG_POWER_TYPE + ", " +
            MAX_POWER + " " + MAX_POWER_TYPE + ", " +
            AVG_HEARTRATE + " " + AVG_HEARTRATE_TYPE + ", " +
            MAX_HEARTRATE + " " + MAX_HEARTRATE_TYPE + ", " +
            MAX_ALTITUDE + " " + MAX_ALTITUDE_TYPE + ", " +
            MIN_ALTITUDE + " " + MIN_ALTITUDE_TYPE + ", " +
            NORMALIZED_POWER + " " + NORMALIZED_POWER_TYPE + ", " +
            TRAINING_STRESS_SCORE + " " + TRAINING_STRESS_SCORE_TYPE + ", " +
            INTENSITY_FACTOR + " " + INTENSITY_FACTOR_TYPE + ", " +
            AVG_RIGHT_PEDAL_POWER_PERCENTAGE + " " + AVG_RIGHTPEDAL_POWER_PERCENTAGE_TYPE + ", " +
            MAX_POWER20MIN + " " + MAX_POWER20MIN_TYPE + ", " +
            MAX_TEMPERATURE + " " + MAX_TEMPERATURE_TYPE + ", " +
            AVG_TEMPERATURE + " " + AVG_TEMPERATURE_TYPE + ", " +
            FIT_PATH + " " + FIT_PATH_TYPE + ", " +
            FIT_SERIAL_NUMBER + " " + FIT_SERIALNUMBER_TYPE + ", " +
            FIT_PRODUCT_NAME + " " + FIT_PRODUCT_NAME_TYPE + ", " +
            FIT_PRODUCT_ID + " " + FIT_PRODUCT_ID_TYPE +
            ");";
}
