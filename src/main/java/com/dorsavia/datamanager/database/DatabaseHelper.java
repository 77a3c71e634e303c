/*
 * Stores and reads workout recordings in a local SQLite database with three tables: tracks holds
 * one summary row per recording, waypoints holds one sample row per stored location, and Laps
 * holds lap rows, with waypoint and lap rows pointing back to their track through the tracksegment
 * column. A recording begins with startNewTrack, whose returned row id is then passed to
 * storeLocation, insertLap and updateTrack, and deleteTrack removes a track together with its
 * waypoints and laps. Readers turn rows into RecordData for summaries and detail views, into
 * TrackData with per-sample LogData and running totals, or into FIT LapMesg objects for export.
 * Methods fetch the database from SQLiteOpenHelper on each call instead of keeping it in a field.
 */
package com.dorsavia.datamanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garmin.fit.DateTime;
import com.garmin.fit.Event;
import com.garmin.fit.EventType;
import com.garmin.fit.LapMesg;
import com.garmin.fit.Sport;
import com.dorsavia.datamanager.CalendarUtils;
import com.dorsavia.datamanager.datamodel.LatLong;
import com.dorsavia.datamanager.datamodel.LogData;
import com.dorsavia.datamanager.datamodel.ProductInfo;
import com.dorsavia.datamanager.datamodel.RecordData;
import com.dorsavia.datamanager.datamodel.TrackData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description:
 * Database helper
 **********************************************************************************************************************************************************
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * File name passed to SQLiteOpenHelper; the database is created under this name on first open
     * and reused afterwards.
     */
    private static final String DATABASE_NAME = "Log.db";
    /**
     * Schema version handed to SQLiteOpenHelper; onCreate runs only when no database with this
     * name exists yet, and onUpgrade runs only when this number is raised above the stored one.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds the application context rather than the caller's context, so a short-lived context
     * passed to the constructor is not kept alive by this helper.
     */
    private Context m_APPContext = null;

    public DatabaseHelper( Context context )
    {
        // Passing null as the cursor factory makes the platform use its default cursor for every
        // query.
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
        m_APPContext = context.getApplicationContext();
    }

    /**
     * Called by SQLiteOpenHelper once, when Log.db is first created; the tracks and Laps schemas
     * come from ActivityTrack and ActivityLap, while the waypoints schema is written out inline
     * here.
     */
    @Override
    public void onCreate( SQLiteDatabase db )
    {
        // Tracks must exist before rows in the other tables are written, because waypoint and lap
        // rows reference a track id through tracksegment.
        db.execSQL( ActivityTrack.CREATE_STATEMENT );
        db.execSQL( ActivityLap.CREATE_STATEMENT );
        // Only position, time, speed and tracksegment are NOT NULL; every sensor column may be
        // empty, and storeLocation still writes a value for each of them.
        db.execSQL( "CREATE TABLE waypoints( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "latitude REAL NOT NULL, " +
                    "longitude REAL NOT NULL, " +
                    "time INTEGER NOT NULL, " +
                    "speed REAL NOT NULL, " +
                    "tracksegment INTEGER NOT NULL, " +
                    "accuracy REAL, " +
                    "altitude REAL, " +
                    "bearing REAL, " +
                    "slope REAL, " +
                    "heartrate REAL, " +
                    "cadence REAL, " +
                    "power REAL, " +
                    "temperature REAL, " +
                    "distance REAL, " +
                    "LeftPS REAL, " +
                    "RightPS REAL, " +
                    "LeftTE REAL, " +
                    "RightTE REAL, " +
                    "RightPEDAL REAL);" );
    }

    /**
     * Inserts a new tracks row with zeroed totals and returns its row id, or -1 when SQLite
     * rejects the insert; that id is what the other write methods expect as trackID.
     */
    public long startNewTrack( String name, ProductInfo productInfo )
    {
        // Creation time is wall-clock milliseconds since the epoch; readers later subtract it from
        // endtime and divide by 1000 to get seconds.
        long startTime = new Date().getTime();
        ContentValues initialValues = new ContentValues();
        initialValues.put( "name", name );
        initialValues.put( "creationtime", startTime );
        initialValues.put( "pausetime", 0 );
        // An endtime of -1 marks a recording that has not been finished;
        // readSummaryRecordDataForYear filters with endtime>0, so an open track stays out of the
        // yearly summary until updateTrack stores a real end time.
        initialValues.put( "endtime", -1 );
        initialValues.put( "riseheight", 0 );
        initialValues.put( "dropheight", 0 );

        initialValues.put( "distance", 0 );
        initialValues.put( "calories", 0 );
        initialValues.put( "calibration_alt_diff", 0 );

        // Lap bookkeeping starts at lap 1 with a lap count of 1 and all per-lap sums at zero;
        // readTrackDataForTrackID reads these same columns back into TrackData.
        initialValues.put( "lap_num", 1 );
        initialValues.put( "lap_time", 0 );
        initialValues.put( "lap_pre_time", 0 );
        initialValues.put( "lap_avg_time", 0 );
        initialValues.put( "lap_avg_speed", 0 );
        initialValues.put( "lap_avg_pre_speed", 0 );
        initialValues.put( "lap_max_speed", 0 );
        initialValues.put( "lap_pre_max_speed", 0 );
        initialValues.put( "lap_avg_hr", 0 );
        initialValues.put( "lap_pre_avg_hr", 0 );
        initialValues.put( "lap_max_hr", 0 );
        initialValues.put( "lap_pre_max_hr", 0 );
        initialValues.put( "lap_cadence", 0 );
        initialValues.put( "lap_pre_cadence", 0 );
        initialValues.put( "lap_distance", 0 );
        initialValues.put( "lap_pre_distance", 0 );
        initialValues.put( "lap_count", 1 );
        initialValues.put( "lap_cadence_count", 0 );
        // Without product information the serial number is stored as -1 and both text fields as
        // empty strings, so the columns always hold a value.
        if ( productInfo == null )
        {
            initialValues.put( "fitSerialNumber", -1 );
            initialValues.put( "fitProductName", "" );
            initialValues.put( "fitProductID", "" );
        }
        else
        {
            initialValues.put( "fitSerialNumber", productInfo.sn );
            initialValues.put( "fitProductName", productInfo.name );
            initialValues.put( "fitProductID", productInfo.id );
        }
        // The insert goes to the tracks table whose schema comes from
        // ActivityTrack.CREATE_STATEMENT; each key put above must name one of its columns or
        // SQLite rejects the row.
        return ( getWritableDatabase().insert( "tracks", null, initialValues ) );
    }

    /**
     * Writes the given column values onto the track whose id matches and returns the number of
     * rows changed, which is 0 when no track has that id.
     */
    public int updateTrack( long trackID, ContentValues values )
    {
        // trackID is a long, so the concatenated clause holds only digits and an optional minus
        // sign.
        String where = ActivityTrack._ID + " = " + trackID;
        return getWritableDatabase().update( "tracks", values, where, null );
    }

    /**
     * Deletes the track row first, then its waypoints and laps; the three deletes are separate
     * statements, not one transaction, so a failure part way leaves the remaining rows in place.
     */
    public void deleteTrack( long trackID )
    {
        getWritableDatabase().delete( "tracks", ActivityTrack._ID + "= ?", new String[] { String.valueOf( trackID ) } );
        deleteWaypoints( trackID );
        deleteLaps( trackID );
    }

    /**
     * Removes every waypoint whose tracksegment equals the track id; storeLocation writes the
     * track id into that column.
     */
    private void deleteWaypoints( long trackID )
    {
        getWritableDatabase().delete( "waypoints", "tracksegment= ?", new String[] { String.valueOf( trackID ) } );
    }

    /**
     * Lap rows are matched by the same tracksegment column as waypoints, so it is expected to hold
     * the owning track id.
     */
    private void deleteLaps( long trackID )
    {
        getWritableDatabase().delete( "Laps", "tracksegment= ?", new String[] { String.valueOf( trackID ) } );
    }

    // ///////////////////////////////////
    //              Laps
    // ///////////////////////////////////
    public long insertLap( long trackID, ContentValues initialValues )
    {
        // Rejects negative ids with an exception, whereas storeLocation silently ignores them.
        if ( trackID < 0 )
            throw new IllegalArgumentException( "Track and segments may not the less then 0." );
        // The row is written exactly as given in initialValues; trackID is only checked, not
        // added, so the caller must put tracksegment into the values itself. Returns the new row
        // id or -1 on failure.
        return ( getWritableDatabase().insert( "Laps", null, initialValues ) );
    }

    // ////////////////////////////////////////
    //              waypoints
    // ////////////////////////////////////////
    public void storeLocation( long trackID, LogData loc )
    {
        // A negative id, such as the -1 returned by a failed startNewTrack, makes the call a no-op
        // instead of writing orphan waypoints.
        if ( trackID < 0 )
        {
            return;
        }
        ContentValues args = new ContentValues();
        LatLong ll = null;
        if ( loc.mLatLong != null )
        {
            ll = loc.mLatLong;
        }
        else
        {
            // Samples without a position are stored as latitude -1 and longitude -1 because both
            // columns are NOT NULL; loadWayPointTrackData turns that exact pair back into a null
            // position.
            ll = new LatLong( -1, -1 );
        }
        // tracksegment carries the owning track id, which is how the delete and read methods find
        // this track's waypoints.
        args.put( "tracksegment", trackID );
        args.put( "latitude", ll.latitude );
        args.put( "longitude", ll.longitude );
        args.put( "speed", loc.mSpeed );

        args.put( "time", loc.mTime );
        args.put( "accuracy", loc.mAccuracy );
        args.put( "altitude", loc.mAltitude );
        args.put( "bearing", loc.mBearing );
        args.put( "slope", loc.mSlope );
        args.put( "heartrate", loc.mHeartRate );
        args.put( "cadence", loc.mCadence );
        args.put( "power", loc.mPower );
        args.put( "temperature", loc.mTemperature );
        args.put( "distance", loc.mDistance );
        args.put( "LeftPS", loc.mLeftPS );
        args.put( "RightPS", loc.mRightPS );
        args.put( "LeftTE", loc.mLeftTE );
        args.put( "RightTE", loc.mRightTE );
        // RightPEDAL is declared REAL but read back with getInt in loadWayPointTrackData, so any
        // fraction stored here is dropped on reading.
        args.put( "RightPEDAL", loc.mRightPedal );
        this.getWritableDatabase();
        // Insert result is discarded; a rejected row is not reported to the caller.
        getWritableDatabase().insert( "waypoints", null, args );
    }

    /**
     * Returns the fitPath column of the matching track, or null when no track has that id or the
     * column is empty.
     */
    public String readFitPath( long trackID )
    {
        String where = ActivityTrack._ID + "=?";
        String path = null;
        String[] columns = { "fitPath" };
        String[] selectionArgs = { String.valueOf( trackID ) };
        Cursor c = getReadableDatabase().query( "tracks", columns, where, selectionArgs, null, null, null );
        // moveToFirst already fails on an empty cursor, so the getCount test adds no further case;
        // only the first matching row is read.
        if ( ( c != null ) && ( c.moveToFirst() ) && c.getCount() > 0 )
        {
            path = c.getString( 0 );
        }
        c.close();
        return path;
    }

    /**
     * Collects every finished track created from CalendarUtils.getPastYearStartTimeMS up to now
     * and groups them by the start of their creation day, each key holding the records of that
     * day.
     */
    public LinkedHashMap<Long, ArrayList<RecordData>> readSummaryRecordDataForYear()
    {
        LinkedHashMap<Long, ArrayList<RecordData>> result = new LinkedHashMap<Long, ArrayList<RecordData>>();
        long preYearTime = CalendarUtils.getPastYearStartTimeMS();
        // The window is half-open: a track created at exactly preYearTime is included, one created
        // at currentTime or later is not.
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // endtime>0 drops tracks still marked -1 by startNewTrack, so only finished recordings
        // appear.
        String whereClause = "creationtime>=? and creationtime<? and endtime>0";
        String[] selectionArgs = new String[] { String.valueOf( preYearTime ), String.valueOf( currentTime ) };
        Cursor queryCursor = null;

        SQLiteDatabase sqliteDatabase = this.getReadableDatabase();
        if ( sqliteDatabase != null )
        {
            // Rows come newest first; because LinkedHashMap keeps insertion order, day keys are
            // iterated from the most recent day backwards and each day's list is also newest
            // first.
            queryCursor = sqliteDatabase.query( "tracks", null, whereClause, selectionArgs, null, null, "creationtime desc" );
            if ( queryCursor != null )
            {
                if ( queryCursor.moveToFirst() )
                {
                    if ( queryCursor.getCount() > 0 )
                    {
                        // Column positions are resolved once for the whole cursor and reused for
                        // every row instead of looking up names per row.
                        SummaryColIndex colIndex = new SummaryColIndex( queryCursor );
                        do
                        {
                            RecordData recordData = createSummaryRecordData( queryCursor, colIndex );
                            // Two tracks started at 08:00 and 19:30 on the same day map to the
                            // same day-start key and end up in one list; the first row seen for a
                            // day creates that day's list.
                            long dayTime = CalendarUtils.convertToDayStartTimeMS( recordData.startTime.getTime() );
                            ArrayList<RecordData> recordList = result.get( dayTime );
                            if ( recordList == null )
                            {
                                recordList = new ArrayList<RecordData>();
                                result.put( dayTime, recordList );
                            }
                            recordList.add( recordData );
                        }
                        while ( queryCursor.moveToNext() );
                    }
                }
            }
            queryCursor.close();
        }
        return result;
    }

    /**
     * Builds a RecordData from the tracks row alone, without waypoints or laps, and returns null
     * when no track has the given id.
     */
    public RecordData readSummaryRecordDataForTrackID( long trackID )
    {
        RecordData recordData = null;
        // LIKE without wildcards compares the id as text, so the pattern "42" matches only the row
        // whose id is 42.
        String whereClause = ActivityTrack._ID + " LIKE ?";
        String[] selectionArgs = new String[]
        {
            String.valueOf( trackID )
        };
        Cursor queryCursor = null;

        SQLiteDatabase sqliteDatabase = this.getReadableDatabase();
        if ( sqliteDatabase != null )
        {
            queryCursor = sqliteDatabase.query( "tracks", null, whereClause, selectionArgs, null, null, null );
            if ( queryCursor != null )
            {
                if ( queryCursor.moveToFirst() )
                {
                    if ( queryCursor.getCount() > 0 )
                    {
                        // All columns are requested with a null projection, so positions are
                        // looked up by name; a name missing from the table gives -1 from
                        // getColumnIndex.
                        int indexID = queryCursor.getColumnIndex( ActivityTrack._ID );
                        int indexCreationTime = queryCursor.getColumnIndex( "creationtime" );
                        int indexEndTime = queryCursor.getColumnIndex( "endtime" );
                        int indexDistance = queryCursor.getColumnIndex( "distance" );
                        int indexPauseTime = queryCursor.getColumnIndex( "pausetime" );
                        int indexAvgSpeed = queryCursor.getColumnIndex( "avgspeed" );
                        int indexMaxSpeed = queryCursor.getColumnIndex( "maxspeed" );
                        int indexAvgHeartRate = queryCursor.getColumnIndex( "avgheartrate" );
                        int indexMaxHeartRate = queryCursor.getColumnIndex( "maxheartrate" );
                        int indexAvgCadence = queryCursor.getColumnIndex( "avgcadence" );
                        int indexMaxCadence = queryCursor.getColumnIndex( "maxcadence" );
                        int indexAvgPower = queryCursor.getColumnIndex( "avgpower" );
                        int indexMaxPower = queryCursor.getColumnIndex( "maxpower" );
                        int indexFitPath = queryCursor.getColumnIndex( "fitPath" );

                        int indexNP = queryCursor.getColumnIndex( "normalized_power" );
                        int indexIF = queryCursor.getColumnIndex( "intensity_facor" );
                        int indexTSS = queryCursor.getColumnIndex( "training_stress_score" );
                        int indexMaxPower20Min = queryCursor.getColumnIndex( "max_power20min" );

                        int indexRiseHeight = queryCursor.getColumnIndex( "riseheight" );
                        int indexDropHeight = queryCursor.getColumnIndex( "dropheight" );
                        int indexTotalKilocalorie = queryCursor.getColumnIndex( "calories" );

                        recordData = new RecordData();

                        long creationTime = queryCursor.getLong( indexCreationTime );
                        long endTime = queryCursor.getLong( indexEndTime );
                        long pauseTime = queryCursor.getLong( indexPauseTime );

                        recordData.trackID = queryCursor.getLong( indexID );
                        recordData.fitPath = queryCursor.getString( indexFitPath );
                        recordData.startTime = new Date( creationTime );
                        // Times are stored in milliseconds and converted to whole seconds with
                        // truncating division; for creation 1,000,000, end 4,600,000 and pause
                        // 600,000 this gives totalTime 3600 and movingTime 3000.
                        recordData.totalTime = ( endTime - creationTime ) / 1000l;
                        recordData.distance = queryCursor.getFloat( indexDistance );
                        recordData.movingTime = ( endTime - creationTime - pauseTime ) / 1000l;
                        // Dividing by 3.6 converts km/h to m/s, so a stored 36.0 becomes 10.0; the
                        // cast to float applies before the division.
                        recordData.avgSpeed = (float) queryCursor.getDouble( indexAvgSpeed ) / 3.6f;
                        recordData.maxSpeed = (float) queryCursor.getDouble( indexMaxSpeed ) / 3.6f;
                        // Heart rate, cadence and power are stored as REAL and truncated toward
                        // zero by the int cast, so 142.9 becomes 142.
                        recordData.avgHeartRate = (int) queryCursor.getDouble( indexAvgHeartRate );
                        recordData.maxHeartRate = (int) queryCursor.getDouble( indexMaxHeartRate );
                        recordData.avgCadence = (int) queryCursor.getDouble( indexAvgCadence );
                        recordData.maxCadence = (int) queryCursor.getDouble( indexMaxCadence );
                        recordData.avgPower = (int) queryCursor.getDouble( indexAvgPower );
                        recordData.maxPower = (int) queryCursor.getDouble( indexMaxPower );

                        // Derived power values are copied only when both power columns are
                        // non-negative; otherwise power_NP, power_IF, power_TSS and maxPower20Min
                        // keep whatever RecordData initialises them to.
                        if ( ( recordData.avgPower >= 0 ) && ( recordData.maxPower >= 0 ) )
                        {
                            recordData.power_NP = queryCursor.getDouble( indexNP );
                            recordData.power_IF = queryCursor.getDouble( indexIF );
                            recordData.power_TSS = queryCursor.getDouble( indexTSS );
                            recordData.maxPower20Min = queryCursor.getInt( indexMaxPower20Min );
                        }

                        // Altitude and temperature aggregates are not taken from the tracks row
                        // and start at 0; readRecordDataForTrackID later fills avgAltitude from
                        // the waypoints.
                        recordData.avgAltitude = 0;
                        recordData.maxAltitude = 0;
                        recordData.avgTemperature = 0;
                        recordData.maxTemperature = 0;
                        // Rise and drop heights are read as integers, so fractional metres from
                        // the stored values are truncated.
                        recordData.totalAscent = queryCursor.getInt( indexRiseHeight );
                        recordData.totalDescent = queryCursor.getInt( indexDropHeight );
                        recordData.totalKilocalorie = queryCursor.getDouble( indexTotalKilocalorie );

                        // These fields are distinct from power_NP, power_IF and power_TSS above;
                        // they are always reset to 0 here regardless of the row.
                        recordData.normalized_power = 0;
                        recordData.training_stress_score = 0;
                        recordData.intensity_factor = 0;
                        recordData.avg_left_pedal_smoothness = 0;
                        recordData.avg_right_pedal_smoothness = 0;
                        recordData.avg_left_torque_effectiveness = 0;
                        recordData.avg_right_torque_effectiveness = 0;
                        recordData.left_right_balance = 0;
                    }
                }
            }
            queryCursor.close();
        }
        return recordData;
    }

    /**
     * Same tracks-row mapping as readSummaryRecordDataForTrackID, followed by loading every
     * waypoint and lap of the track into the record.
     */
    public RecordData readRecordDataForTrackID( long trackID )
    {
        RecordData recordData = null;
        String whereClause = ActivityTrack._ID + " LIKE ?";
        String[] selectionArgs = new String[]
        {
            String.valueOf( trackID )
        };
        Cursor queryCursor = null;

        SQLiteDatabase sqliteDatabase = this.getReadableDatabase();
        if ( sqliteDatabase != null )
        {
            queryCursor = sqliteDatabase.query( "tracks", null, whereClause, selectionArgs, null, null, null );
            if ( queryCursor != null )
            {
                if ( queryCursor.moveToFirst() )
                {
                    if ( queryCursor.getCount() > 0 )
                    {
                        int indexID = queryCursor.getColumnIndex( ActivityTrack._ID );
                        int indexCreationTime = queryCursor.getColumnIndex( "creationtime" );
                        int indexEndTime = queryCursor.getColumnIndex( "endtime" );
                        int indexDistance = queryCursor.getColumnIndex( "distance" );
                        int indexPauseTime = queryCursor.getColumnIndex( "pausetime" );
                        int indexAvgSpeed = queryCursor.getColumnIndex( "avgspeed" );
                        int indexMaxSpeed = queryCursor.getColumnIndex( "maxspeed" );
                        int indexAvgHeartRate = queryCursor.getColumnIndex( "avgheartrate" );
                        int indexMaxHeartRate = queryCursor.getColumnIndex( "maxheartrate" );
                        int indexAvgCadence = queryCursor.getColumnIndex( "avgcadence" );
                        int indexMaxCadence = queryCursor.getColumnIndex( "maxcadence" );
                        int indexAvgPower = queryCursor.getColumnIndex( "avgpower" );
                        int indexMaxPower = queryCursor.getColumnIndex( "maxpower" );
                        int indexFitPath = queryCursor.getColumnIndex( "fitPath" );

                        int indexNP = queryCursor.getColumnIndex( "normalized_power" );
                        int indexIF = queryCursor.getColumnIndex( "intensity_facor" );
                        int indexTSS = queryCursor.getColumnIndex( "training_stress_score" );
                        int indexMaxPower20Min = queryCursor.getColumnIndex( "max_power20min" );

                        int indexRiseHeight = queryCursor.getColumnIndex( "riseheight" );
                        int indexDropHeight = queryCursor.getColumnIndex( "dropheight" );
                        int indexTotalKilocalorie = queryCursor.getColumnIndex( "calories" );

                        recordData = new RecordData();

                        // Times in milliseconds; see the worked seconds example in
                        // readSummaryRecordDataForTrackID, which this block mirrors line for line.
                        long creationTime = queryCursor.getLong( indexCreationTime );
                        long endTime = queryCursor.getLong( indexEndTime );
                        long pauseTime = queryCursor.getLong( indexPauseTime );

                        recordData.trackID = queryCursor.getLong( indexID );
                        recordData.fitPath = queryCursor.getString( indexFitPath );
                        recordData.startTime = new Date( creationTime );
                        recordData.totalTime = ( endTime - creationTime ) / 1000l;
                        recordData.distance = queryCursor.getFloat( indexDistance );
                        recordData.movingTime = ( endTime - creationTime - pauseTime ) / 1000l;
                        recordData.avgSpeed = (float) queryCursor.getDouble( indexAvgSpeed ) / 3.6f;
                        recordData.maxSpeed = (float) queryCursor.getDouble( indexMaxSpeed ) / 3.6f;
                        recordData.avgHeartRate = (int) queryCursor.getDouble( indexAvgHeartRate );
                        recordData.maxHeartRate = (int) queryCursor.getDouble( indexMaxHeartRate );
                        recordData.avgCadence = (int) queryCursor.getDouble( indexAvgCadence );
                        recordData.maxCadence = (int) queryCursor.getDouble( indexMaxCadence );
                        recordData.avgPower = (int) queryCursor.getDouble( indexAvgPower );
                        recordData.maxPower = (int) queryCursor.getDouble( indexMaxPower );

                        if ( ( recordData.avgPower >= 0 ) && ( recordData.maxPower >= 0 ) )
                        {
                            recordData.power_NP = queryCursor.getDouble( indexNP );
                            recordData.power_IF = queryCursor.getDouble( indexIF );
                            recordData.power_TSS = queryCursor.getDouble( indexTSS );
                            recordData.maxPower20Min = queryCursor.getInt( indexMaxPower20Min );
                        }

                        recordData.avgAltitude = 0;
                        recordData.maxAltitude = 0;
                        recordData.avgTemperature = 0;
                        recordData.maxTemperature = 0;
                        recordData.totalAscent = queryCursor.getInt( indexRiseHeight );
                        recordData.totalDescent = queryCursor.getInt( indexDropHeight );
                        recordData.totalKilocalorie = queryCursor.getDouble( indexTotalKilocalorie );

                        recordData.normalized_power = 0;
                        recordData.training_stress_score = 0;
                        recordData.intensity_factor = 0;
                        recordData.avg_left_pedal_smoothness = 0;
                        recordData.avg_right_pedal_smoothness = 0;
                        recordData.avg_left_torque_effectiveness = 0;
                        recordData.avg_right_torque_effectiveness = 0;
                        recordData.left_right_balance = 0;
                    }
                }
            }
            queryCursor.close();
        }

        // With no matching track the waypoint and lap loads are skipped and null is returned.
        if ( recordData == null )
        {
            return recordData;
        }

        // Waypoints load before laps; both read recordData.trackID, which was set from the row
        // above.
        loadWaypointForTrackID( recordData );
        loadLapForTrackID( recordData );
        return recordData;
    }

    /**
     * Feeds every waypoint of the track into the RecordData series in the order SQLite returns
     * them, computes zone percentages, then sets avgAltitude to the mean of all waypoint
     * altitudes.
     */
    private void loadWaypointForTrackID( RecordData recordData )
    {
        String[] args = new String[] { String.valueOf( recordData.trackID ) };
        int totalAltitudeCount = 0;
        Cursor wpCursor = this.getReadableDatabase().query( "waypoints", null, "tracksegment = ? ", args, null, null, null );
        double totalAltitude = 0;
        // moveToFirst on an empty result is false, so a track without waypoints skips the loop but
        // still reaches the zone calculation and gets avgAltitude 0.
        if ( ( wpCursor != null ) && ( wpCursor.moveToFirst() ) && ( wpCursor.getCount() > 0 ) )
        {
            int index_distance = wpCursor.getColumnIndex( "distance" );
            int index_speed = wpCursor.getColumnIndex( "speed" );
            int index_heartRate = wpCursor.getColumnIndex( "heartrate" );
            int index_cadence = wpCursor.getColumnIndex( "cadence" );
            int index_power = wpCursor.getColumnIndex( "power" );
            int index_altitude = wpCursor.getColumnIndex( "altitude" );
            int index_temperature = wpCursor.getColumnIndex( "temperature" );
            int index_latitude = wpCursor.getColumnIndex( "latitude" );
            int index_longitude = wpCursor.getColumnIndex( "longitude" );
            int index_time = wpCursor.getColumnIndex( "time" );

            // Initial -1 values are overwritten on the first row; they only fix the variables'
            // type and scope outside the loop.
            double latitude = -1.0;
            double longitude = -1.0;
            double altitude = -1.0;
            double distance = -1.0;
            double speed = -1.0;
            double heartRate = -1.0;
            double cadence = -1.0;
            double power = -1.0;
            double temperature = -1.0;
            long time = 0;
            LatLong latLong = null;
            do
            {
                latitude = wpCursor.getDouble( index_latitude );
                longitude = wpCursor.getDouble( index_longitude );
                altitude = wpCursor.getDouble( index_altitude );
                // Every row counts toward the altitude mean, including rows whose altitude column
                // is empty, which getDouble reads as 0.
                totalAltitude += altitude;
                totalAltitudeCount++;
                // Samples stored without a position arrive here as the -1, -1 pair from
                // storeLocation and are added as that point, not as null.
                latLong = new LatLong( latitude, longitude );

                distance = wpCursor.getDouble( index_distance );
                speed = wpCursor.getDouble( index_speed );
                heartRate = wpCursor.getDouble( index_heartRate );
                cadence = wpCursor.getDouble( index_cadence );
                power = wpCursor.getDouble( index_power );
                temperature = wpCursor.getDouble( index_temperature );
                time = wpCursor.getLong( index_time );
                recordData.addDistance( (float) distance );
                recordData.addSpeed( (float) speed );
                // Integer series are truncated by the casts, so a heart rate of 141.7 is added as
                // 141.
                recordData.addHeartRate( (int) heartRate );
                recordData.addCadence( (int) cadence );
                recordData.addPower( (int) power );
                recordData.addAltitude( (float) altitude );
                recordData.addTemperature( (float) temperature );
                recordData.addLocation( latLong );
                recordData.addTimeMS( time );
            }
            while ( wpCursor.moveToNext() );
        }
        wpCursor.close();
        // Runs after all samples have been added so the zone percentages cover the whole track.
        recordData.calculateZoneTargetPercent();

        if ( totalAltitudeCount > 0 )
        {
            // Mean altitude: waypoints at 100, 110 and 120 give 330 / 3 = 110.
            recordData.avgAltitude = (float) ( totalAltitude / totalAltitudeCount );
        }
        else
        {
            recordData.avgAltitude = 0;
        }
    }

    /**
     * Appends one LapData per Laps row of the track, in the order SQLite returns them.
     */
    private void loadLapForTrackID( RecordData recordData )
    {
        String[] args = new String[] { String.valueOf( recordData.trackID ) };
        Cursor lapCursor = this.getReadableDatabase().query( "Laps", null, "tracksegment = ? ", args, null, null, null );
        if ( ( lapCursor != null ) && ( lapCursor.moveToFirst() ) && ( lapCursor.getCount() > 0 ) )
        {
            do
            {
                // Column positions are looked up again on every row; they do not change between
                // rows.
                int index_timertime = lapCursor.getColumnIndex( "timertime" );
                int index_distance = lapCursor.getColumnIndex( "distance" );
                int index_avgspeed = lapCursor.getColumnIndex( "avgspeed" );

                RecordData.LapData lapData = new RecordData.LapData();
                // timertime is in milliseconds and is converted to whole seconds by integer
                // division, so 65,999 becomes 65.
                lapData.duration = lapCursor.getLong( index_timertime ) / 1000;
                lapData.distance = (float) lapCursor.getDouble( index_distance );
                // Stored km/h divided by 3.6 gives m/s, matching the speed conversion used for the
                // track summary.
                lapData.avgSpeed = (float) lapCursor.getDouble( index_avgspeed ) / 3.6f;

                recordData.addLap( lapData );
            }
            while ( lapCursor.moveToNext() );
        }
        lapCursor.close();
    }

    private void loadWaypointData( List<RecordData> recordDataList )
    {
        for ( RecordData recordData : recordDataList )
        {
            String[] args = new String[] { String.valueOf( recordData.trackID ) };
            int totalAltitudeCount = 0;
            Cursor wpCursor = this.getReadableDatabase().query( "waypoints", null, "tracksegment = ? ", args, null, null, null );
            double totalAltitude = 0;
            if ( ( wpCursor != null ) && ( wpCursor.moveToFirst() ) && ( wpCursor.getCount() > 0 ) )
            {
                int index_distance = wpCursor.getColumnIndex( "distance" );
                int index_speed = wpCursor.getColumnIndex( "speed" );
                int index_heartRate = wpCursor.getColumnIndex( "heartrate" );
                int index_cadence = wpCursor.getColumnIndex( "cadence" );
                int index_power = wpCursor.getColumnIndex( "power" );
                int index_altitude = wpCursor.getColumnIndex( "altitude" );
                int index_temperature = wpCursor.getColumnIndex( "temperature" );
                int index_latitude = wpCursor.getColumnIndex( "latitude" );
                int index_longitude = wpCursor.getColumnIndex( "longitude" );

                double latitude = -1.0;
                double longitude = -1.0;
                double altitude = -1.0;
                double distance = -1.0;
                double speed = -1.0;
                double heartRate = -1.0;
                double cadence = -1.0;
                double power = -1.0;
                double temperature = -1.0;
                LatLong latLong = null;
                do
                {
                    latitude = wpCursor.getDouble( index_latitude );
                    longitude = wpCursor.getDouble( index_longitude );
                    altitude = wpCursor.getDouble( index_altitude );
                    totalAltitudeCount++;
                    latLong = new LatLong( latitude, longitude );

                    distance = wpCursor.getDouble( index_distance );
                    speed = wpCursor.getDouble( index_speed );
                    heartRate = wpCursor.getDouble( index_heartRate );
                    cadence = wpCursor.getDouble( index_cadence );
                    power = wpCursor.getDouble( index_power );
                    temperature = wpCursor.getDouble( index_temperature );

                    recordData.addDistance( (float) distance );
                    recordData.addSpeed( (float) speed );
                    recordData.addHeartRate( (int) heartRate );
                    totalAltitude += altitude;
                    recordData.addCadence( (int) cadence );
                    recordData.addPower( (int) power );
                    recordData.addAltitude( (float) altitude );
                    recordData.addTemperature( (float) temperature );
                    recordData.addLocation( latLong );
                }
                while ( wpCursor.moveToNext() );
            }
            wpCursor.close();
            recordData.calculateZoneTargetPercent();
            if ( totalAltitudeCount > 0 )
            {
                recordData.avgAltitude = (float) ( totalAltitude / totalAltitudeCount );
            }
            else
            {
                recordData.avgAltitude = 0;
            }
        }
    }

    /**
     * Builds a TrackData from one tracks row plus every waypoint as LogData, with running sums and
     * counts; returns null if an Exception is thrown.
     */
    public TrackData readTrackDataForTrackID( long trackID )
    {
        Cursor cursor = null;
        TrackData trackData = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            String selection = ActivityTrack._ID + " = ? ";
            String[] selectionArgs = new String[]
            {
                String.valueOf( trackID )
            };
            // Fields below are read by position in this array, so every index used in the cursor
            // reads must match the order here; adding or removing a name shifts all later
            // positions.
            String[] columns =
            { ActivityTrack._ID,
              "name",
              "creationtime",
              "pausetime",
              "endtime",
              "riseheight",
              "dropheight",
              "distance",
              "calories",
              "calibration_alt_diff",
              "lap_num",
              "lap_time",
              "lap_pre_time",
              "lap_avg_time",
              "lap_avg_speed",
              "lap_avg_pre_speed",
              "lap_max_speed",
              "lap_pre_max_speed",
              "lap_avg_hr",
              "lap_pre_avg_hr",
              "lap_max_hr",
              "lap_pre_max_hr",
              "lap_cadence",
              "lap_pre_cadence",
              "lap_distance",
              "lap_pre_distance",
              "lap_count",
              "lap_cadence_count",
              "avgspeed",
              "avgcadence",
              "avgpower",
              "avgheartrate",
              "maxspeed",
              "maxcadence",
              "maxpower",
              "maxheartrate",
              "riseheight",
              "dropheight",
              "maxaltitude",
              "minaltitude",
              "normalized_power",
              "training_stress_score",
              "intensity_facor",
              "avg_right_ppp",
              "max_power20min",
              "maxtemperature",
              "avgtemperature",
              "fitSerialNumber",
              "fitProductName",
              "fitProductID"
            };
            // The projection names every column explicitly, so a column missing from the tracks
            // schema makes the query throw and the method return null.
            cursor = db.query( "tracks", columns, selection, selectionArgs, null, null, null );
            // The object is created before checking for a row, so an id with no track still yields
            // a TrackData with default fields, which is then passed to the waypoint loader.
            trackData = new TrackData();
            // A fresh cursor sits before the first row, so the first moveToNext moves onto the
            // first match.
            if ( cursor.moveToNext() )
            {
                trackData.mId = cursor.getInt( 0 );
                trackData.mStartTime = cursor.getLong( 2 );
                trackData.mPauseTime = cursor.getLong( 3 );
                trackData.mEndTime = cursor.getLong( 4 );
                // riseheight and dropheight appear twice in the projection; the reads at positions
                // 36 and 37 below assign these same fields again as doubles, so those later values
                // are the ones kept.
                trackData.mRiseHeight = cursor.getLong( 5 );
                trackData.mDropHeight = cursor.getLong( 6 );
                trackData.mTripDist = cursor.getDouble( 7 );
                trackData.mCalories = cursor.getLong( 8 );
                trackData.mCalibrationAltDiff = cursor.getDouble( 9 );
                trackData.mLapNum = cursor.getInt( 10 );
                trackData.mLapTimerTime = cursor.getLong( 11 );
                trackData.mLapPreTime = cursor.getLong( 12 );
                trackData.mLapAvgTime = cursor.getInt( 13 );
                trackData.mLapTotalSpeed = cursor.getDouble( 14 );
                trackData.mLapAvgPreSpeed = cursor.getDouble( 15 );
                trackData.mLapMaxSpeed = cursor.getDouble( 16 );
                trackData.mLapPreMaxSpeed = cursor.getDouble( 17 );
                trackData.mLapTotalHeartRate = cursor.getDouble( 18 );
                trackData.mLapAvgPreHeartRate = cursor.getDouble( 19 );
                trackData.mLapMaxHeartRate = cursor.getDouble( 20 );
                trackData.mLapPreMaxHeartRate = cursor.getDouble( 21 );
                trackData.mLapTotalCandence = cursor.getDouble( 22 );
                trackData.mLapAvgPreCandence = cursor.getDouble( 23 );
                trackData.mLapDistance = cursor.getDouble( 24 );
                trackData.mLapPreDistance = cursor.getDouble( 25 );
                trackData.mLapCount = cursor.getInt( 26 );
                trackData.mLapCandenceCount = cursor.getInt( 27 );
                trackData.mMaxSpeed = cursor.getDouble( 32 );
                trackData.mMaxCandence = cursor.getDouble( 33 );
                trackData.mMaxPower = cursor.getDouble( 34 );
                trackData.mMaxHeartRate = cursor.getDouble( 35 );
                trackData.mRiseHeight = cursor.getDouble( 36 );
                trackData.mDropHeight = cursor.getDouble( 37 );
                trackData.mMaxAltitude = cursor.getDouble( 38 );
                trackData.mMinAltitude = cursor.getDouble( 39 );
                trackData.mNP = cursor.getDouble( 40 );
                trackData.mTSS = cursor.getDouble( 41 );
                trackData.mIF = cursor.getDouble( 42 );
                trackData.mAvgRightPedalPowerPercentage = cursor.getInt( 43 );
                trackData.mMaxPower20Min = cursor.getDouble( 44 );
                trackData.mMaxTemperature = cursor.getDouble( 45 );
                // Position 46, avgtemperature, is skipped; serial number, product name and product
                // id come from positions 47 to 49, the last three names in the array.
                trackData.fitSerialNumber = cursor.getLong( 47 );
                trackData.fitProductName = cursor.getString( 48 );
                trackData.fitProductID = cursor.getString( 49 );
            }
            // track point
            loadWayPointTrackData( trackData );
        }
        catch ( Exception ex )
        {
            // On an Exception the partly filled TrackData is discarded and callers get null.
            return null;
        }
        catch ( Throwable t )
        {
            // non-exception errors are swallowed and whatever was read so far is returned
            return trackData;
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }
        return trackData;
    }

    /**
     * Reads the track's waypoints into trackData.mLogData and mLatLongArray and accumulates sums
     * and counts for the metrics, counting only non-negative samples.
     */
    private void loadWayPointTrackData( TrackData trackData )
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] selectionArgs = new String[]
        {
            String.valueOf( trackData.mId )
        };
        // Read by position: index 0 is latitude, 17 is RightPEDAL; the order here must match the
        // getters in the loop.
        String[] columns =
        { "latitude", "longitude", "speed", "time", "accuracy", "altitude", "bearing", "slope", "heartrate", "cadence", "power" , "temperature"
         , "distance" , "LeftPS" , "RightPS" , "LeftTE" , "RightTE" , "RightPEDAL" };
        Cursor cursor = null;
        try
        {
            cursor = db.query( "waypoints", columns, "tracksegment = ? ", selectionArgs, null, null, null );

            if ( null != cursor )
            {
                while ( cursor.moveToNext() )
                {
                    LogData log = new LogData();
                    // The -1, -1 pair written by storeLocation for samples without a position
                    // becomes a null LatLong, and that null is also appended to mLatLongArray.
                    if ( ( cursor.getDouble( 0 ) == -1 ) && ( cursor.getDouble( 1 ) == -1 ) )
                    {
                        log.mLatLong = null;
                    }
                    else
                    {
                        log.mLatLong = new LatLong( cursor.getDouble( 0 ), cursor.getDouble( 1 ) );
                    }
                    log.mSpeed = cursor.getDouble( 2 );
                    log.mTime = cursor.getLong( 3 );
                    log.mAccuracy = (float) cursor.getDouble( 4 );
                    log.mAltitude = cursor.getDouble( 5 );
                    log.mBearing = (float) cursor.getDouble( 6 );
                    log.mSlope = cursor.getDouble( 7 );
                    log.mHeartRate = cursor.getDouble( 8 );
                    log.mCadence = cursor.getDouble( 9 );
                    log.mPower = cursor.getDouble( 10 );
                    log.mTemperature = cursor.getDouble( 11 );
                    log.mDistance = cursor.getDouble( 12 );
                    log.mLeftPS = cursor.getDouble( 13 );
                    log.mRightPS = cursor.getDouble( 14 );
                    log.mLeftTE = cursor.getDouble( 15 );
                    log.mRightTE = cursor.getDouble( 16 );
                    log.mRightPedal = cursor.getInt( 17 );
                    // A negative value means the sensor reading is absent, so it neither adds to
                    // the sum nor raises the count.
                    if ( log.mHeartRate >= 0 )
                    {
                        trackData.mTotalHeartRate += log.mHeartRate;
                    }
                    if ( log.mPower >= 0 )
                    {
                        trackData.mTotalPower += log.mPower;
                    }
                    if ( log.mCadence >= 0 )
                    {
                        trackData.mTotalCandence += log.mCadence;
                    }
                    if ( log.mSpeed >= 0 )
                    {
                        trackData.mTotalSpeed += log.mSpeed;
                    }
                    if ( log.mTemperature >= 0 )
                    {
                        trackData.mTotalTemperature += log.mTemperature;
                    }
                    if ( log.mLeftPS >= 0 )
                    {
                        trackData.mTotalLeftPS += log.mLeftPS;
                        trackData.mLogLeftPSCount++;
                    }
                    if ( log.mRightPS >= 0 )
                    {
                        trackData.mTotalRightPS += log.mRightPS;
                        trackData.mLogRightPSCount++;
                    }
                    if ( log.mLeftTE >= 0 )
                    {
                        trackData.mTotalLeftTE += log.mLeftTE;
                        trackData.mLogLeftTECount++;
                    }
                    if ( log.mRightTE >= 0 )
                    {
                        trackData.mTotalRightTE += log.mRightTE;
                        trackData.mLogRightTECount++;
                    }
                    // Right pedal values from 0 upwards are summed and counted, with the
                    // pedal-percentage count tracking how many samples contributed.
                    if ( log.mRightPedal >= 0 )
                    {
                        trackData.mTotalRightPedal += log.mRightPedal;
                        trackData.mLogRightPedalPowerPercentCount++;
                    }
                    // Speed, power, cadence and heart-rate counts are raised in these separate
                    // checks, using the same non-negative rule as their sums above.
                    if ( log.mSpeed >= 0 )
                    {
                        trackData.mLogSpeedCount++;
                    }
                    if ( log.mPower >= 0 )
                    {
                        trackData.mLogPowerCount++;
                    }
                    if ( log.mCadence >= 0 )
                    {
                        trackData.mLogCandenceCount++;
                    }
                    if ( log.mHeartRate >= 0 )
                    {
                        trackData.mLogHeartRateCount++;
                    }
                    trackData.mLogData.add( log );
                    trackData.mLatLongArray.add( log.mLatLong );
                }
                // mLogCount covers every waypoint, including those whose metric values were
                // negative.
                trackData.mLogCount = trackData.mLogData.size();
                // mLogCount and mLogCandenceCount are floored at 1 when nothing was counted; the
                // sums are then 0, so dividing a sum by these counts gives 0. Other counts are
                // left at their value.
                if ( trackData.mLogCount == 0 )
                {
                    trackData.mLogCount = 1;
                }
                if ( trackData.mLogCandenceCount == 0 )
                {
                    trackData.mLogCandenceCount = 1;
                }
            }
        }
        catch ( Exception ex )
        {
            // Errors are printed and swallowed, so trackData keeps whatever rows were accumulated
            // before the failure.
            ex.printStackTrace();
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }
    }

    @SuppressWarnings( "unused" )
    private void loadLap( List<RecordData> recordDataList )
    {
        for ( RecordData recordData : recordDataList )
        {
            String[] args = new String[] { String.valueOf( recordData.trackID ) };
            Cursor lapCursor = this.getReadableDatabase().query( "Laps", null, "tracksegment = ? ", args, null, null, null );
            if ( ( lapCursor != null ) && ( lapCursor.moveToFirst() ) && ( lapCursor.getCount() > 0 ) )
            {
                do
                {
                    int index_timertime = lapCursor.getColumnIndex( "timertime" );
                    int index_distance = lapCursor.getColumnIndex( "distance" );
                    int index_avgspeed = lapCursor.getColumnIndex( "avgspeed" );

                    RecordData.LapData lapData = new RecordData.LapData();
                    lapData.duration = lapCursor.getLong( index_timertime ) / 1000;
                    lapData.distance = (float) lapCursor.getDouble( index_distance );
                    lapData.avgSpeed = (float) lapCursor.getDouble( index_avgspeed ) / 3.6f;

                    recordData.addLap( lapData );
                }
                while ( lapCursor.moveToNext() );
            }
            lapCursor.close();
        }
    }

    /**
     * Converts the current cursor row into a RecordData using column positions resolved once in
     * SummaryColIndex; it reads the row in place and does not move the cursor.
     */
    private RecordData createSummaryRecordData( Cursor cursor, SummaryColIndex colIndex )
    {
        RecordData recordData = new RecordData();

        long creationTime = cursor.getLong( colIndex.colIndexCreationTime );
        long endTime = cursor.getLong( colIndex.colIndexEndTime );
        long pauseTime = cursor.getLong( colIndex.colIndexPauseTime );

        recordData.trackID = cursor.getLong( colIndex.colIndexID );
        recordData.fitPath = cursor.getString( colIndex.colIndexFitPath );
        recordData.startTime = new Date( creationTime );
        // Millisecond timestamps become whole seconds; movingTime also subtracts the stored pause
        // time before dividing.
        recordData.totalTime = ( endTime - creationTime ) / 1000l;
        recordData.distance = cursor.getFloat( colIndex.colIndexDistance );
        recordData.movingTime = ( endTime - creationTime - pauseTime ) / 1000l;
        // Speeds are stored in km/h and divided by 3.6 to give m/s, so 27 km/h becomes 7.5 m/s.
        recordData.avgSpeed = (float) cursor.getDouble( colIndex.colIndexAvgSpeed ) / 3.6f;
        recordData.maxSpeed = (float) cursor.getDouble( colIndex.colIndexMaxSpeed ) / 3.6f;
        recordData.avgHeartRate = (int) cursor.getDouble( colIndex.colIndexAvgHeartRate );
        recordData.maxHeartRate = (int) cursor.getDouble( colIndex.colIndexMaxHeartRate );
        recordData.avgCadence = (int) cursor.getDouble( colIndex.colIndexAvgCadence );
        recordData.maxCadence = (int) cursor.getDouble( colIndex.colIndexMaxCadence );
        recordData.avgPower = (int) cursor.getDouble( colIndex.colIndexAvgPower );
        recordData.maxPower = (int) cursor.getDouble( colIndex.colIndexMaxPower );

        // Derived power values are copied only when both average and maximum power are
        // non-negative.
        if ( ( recordData.avgPower >= 0 ) && ( recordData.maxPower >= 0 ) )
        {
            recordData.power_NP = cursor.getDouble( colIndex.colIndexNP );
            recordData.power_IF = cursor.getDouble( colIndex.colIndexIF );
            recordData.power_TSS = cursor.getDouble( colIndex.colIndexTSS );
            recordData.maxPower20Min = cursor.getInt( colIndex.colIndexMaxPower20Min );
        }

        recordData.avgAltitude = 0;
        recordData.maxAltitude = 0;
        recordData.avgTemperature = 0;
        recordData.maxTemperature = 0;
        // Ascent, descent and calories come from the row; altitude and temperature aggregates stay
        // 0 here because this path reads no waypoints.
        recordData.totalAscent = cursor.getInt( colIndex.colIndexRiseHeight );
        recordData.totalDescent = cursor.getInt( colIndex.colIndexDropHeight );
        recordData.totalKilocalorie = cursor.getDouble( colIndex.colIndexTotalKilocalorie );

        recordData.normalized_power = 0;
        recordData.training_stress_score = 0;
        recordData.intensity_factor = 0;
        recordData.avg_left_pedal_smoothness = 0;
        recordData.avg_right_pedal_smoothness = 0;
        recordData.avg_left_torque_effectiveness = 0;
        recordData.avg_right_torque_effectiveness = 0;
        recordData.left_right_balance = 0;

        return recordData;
    }

    /**
     * Converts every Laps row of the track into a FIT lap message, in query order, for cycling; an
     * empty list is returned when the track has no laps, and query errors propagate to the caller
     * after the cursor is closed.
     */
    public ArrayList<LapMesg> readLapMestForLap( long trackID )
    {
        ArrayList<LapMesg> result = new ArrayList<LapMesg>();
        SQLiteDatabase sqliteDatabase = this.getReadableDatabase();
        String[] selectionArgs = new String[] { String.valueOf( trackID ) };
        // Values are read by position: index 1 is endtime, 2 elapsedtime, 17 starttime, 18
        // timertime; the getters below must follow this order.
        String[] columns =
        { ActivityLap._ID,
          "endtime",
          "elapsedtime",
          "distance",
          "calories",
          "avgspeed",
          "maxspeed",
          "avgheartrate",
          "maxheartrate",
          "avgcadence",
          "maxcadence",
          "avgpower",
          "maxpower",
          "totalascent",
          "totaldescent",
          "maxaltitude",
          "minaltitude",
          "starttime",
          "timertime" };

        Cursor cursor = null;
        try
        {
            cursor = sqliteDatabase.query( "Laps", columns, "tracksegment = ? ", selectionArgs, null, null, null );
            if ( ( cursor != null ) && ( cursor.moveToFirst() ) )
            {
                do
                {
                    LapMesg lapMesg = new LapMesg();
                    // Every lap message is assigned local message number 5.
                    lapMesg.setLocalNum( 5 );
                    // The lap's timestamp is its end time and its start time is starttime, both
                    // stored in milliseconds and wrapped through java.util.Date into FIT DateTime.
                    lapMesg.setTimestamp( new DateTime( new Date( cursor.getLong( 1 ) ) ) );
                    lapMesg.setEvent( Event.LAP );
                    // Event LAP with type STOP marks each message as a completed lap.
                    lapMesg.setEventType( EventType.STOP );
                    lapMesg.setStartTime( new DateTime( new Date( cursor.getLong( 17 ) ) ) );
                    // Elapsed and timer times are stored in milliseconds and become float seconds,
                    // so 90,500 becomes 90.5.
                    lapMesg.setTotalElapsedTime( cursor.getFloat( 2 ) / 1000 );
                    lapMesg.setTotalTimerTime( cursor.getFloat( 18 ) / 1000 );
                    lapMesg.setTotalDistance( (float) cursor.getDouble( 3 ) );
                    // FIT speed is in m/s, so the stored km/h value is divided by 3.6 before
                    // narrowing to float.
                    lapMesg.setAvgSpeed( (float) ( cursor.getDouble( 5 ) / 3.6 ) );
                    lapMesg.setMaxSpeed( (float) ( cursor.getDouble( 6 ) / 3.6 ) );
                    // Heart rate and cadence are truncated to short; values from the columns keep
                    // only their whole part.
                    lapMesg.setAvgHeartRate( (short) cursor.getDouble( 7 ) );
                    lapMesg.setMaxHeartRate( (short) cursor.getDouble( 8 ) );
                    lapMesg.setAvgCadence( (short) cursor.getDouble( 9 ) );
                    lapMesg.setMaxCadence( (short) cursor.getDouble( 10 ) );
                    lapMesg.setAvgPower( (int) cursor.getDouble( 11 ) );
                    // Sport is fixed to cycling for every lap.
                    lapMesg.setSport( Sport.CYCLING );

                    result.add( lapMesg );
                }
                while ( cursor.moveToNext() );
            }
        }
        finally
        {
            if ( cursor != null )
                cursor.close();
        }
        return result;
    }

    /**
     * Empty: SQLiteOpenHelper calls this only when DATABASE_VERSION exceeds the stored version, so
     * raising the version without adding steps here leaves existing tables as they are.
     */
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {
    }
}
