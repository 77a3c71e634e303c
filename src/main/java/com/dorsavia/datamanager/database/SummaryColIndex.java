/*
 * Resolves the column positions of 21 summary fields of the tracks table once per cursor, so that
 * rows can be read by index instead of by a name lookup on each row. The constructor takes a
 * Cursor, asks it for each ActivityTrack column name, and stores the positions in package-private
 * fields.
 */
package com.dorsavia.datamanager.database;

import android.database.Cursor;

public class SummaryColIndex {

    /**
     * Cursor.getColumnIndex returns -1 for a name that is not in the cursor's projection. A query
     * that selects only some columns therefore leaves the others at -1, and the indices are valid
     * only for cursors with this same column set.
     */
    public SummaryColIndex(Cursor cursor) {
        colIndexID = cursor.getColumnIndex(ActivityTrack._ID);
        colIndexCreationTime = cursor.getColumnIndex(ActivityTrack.CREATION_TIME);
        colIndexEndTime = cursor.getColumnIndex(ActivityTrack.END_TIME);
        colIndexDistance = cursor.getColumnIndex(ActivityTrack.DISTANCE);
        colIndexPauseTime = cursor.getColumnIndex(ActivityTrack.PAUSE_TIME);

        colIndexAvgSpeed = cursor.getColumnIndex(ActivityTrack.AVG_SPEED);
        colIndexMaxSpeed = cursor.getColumnIndex(ActivityTrack.MAX_SPEED);

        colIndexAvgHeartRate = cursor.getColumnIndex(ActivityTrack.AVG_HEARTRATE);
        colIndexMaxHeartRate = cursor.getColumnIndex(ActivityTrack.MAX_HEARTRATE);

        colIndexAvgCadence = cursor.getColumnIndex(ActivityTrack.AVG_CADENCE);
        colIndexMaxCadence = cursor.getColumnIndex(ActivityTrack.MAX_CADENCE);

        colIndexAvgPower = cursor.getColumnIndex(ActivityTrack.AVG_POWER);
        colIndexMaxPower = cursor.getColumnIndex(ActivityTrack.MAX_POWER);

        colIndexFitPath = cursor.getColumnIndex(ActivityTrack.FIT_PATH);

        colIndexNP = cursor.getColumnIndex(ActivityTrack.NORMALIZED_POWER);
        colIndexIF = cursor.getColumnIndex(ActivityTrack.INTENSITY_FACTOR);
        colIndexTSS = cursor.getColumnIndex(ActivityTrack.TRAINING_STRESS_SCORE);
        colIndexMaxPower20Min = cursor.getColumnIndex(ActivityTrack.MAX_POWER20MIN);
        colIndexRiseHeight = cursor.getColumnIndex(ActivityTrack.RISE_HEIGHT);
        colIndexDropHeight = cursor.getColumnIndex(ActivityTrack.DROP_HEIGHT);
        // The kilocalorie index resolves the calories column.
        colIndexTotalKilocalorie = cursor.getColumnIndex(ActivityTrack.CALORIES);
    }

    /**
     * The constructor, the only one, overwrites each of these -1 initializers; -1 is also what
     * getColumnIndex reports for a column that is absent.
     */
    int colIndexID = -1;
    int colIndexCreationTime = -1;
    int colIndexEndTime = -1;
    int colIndexDistance = -1;
    int colIndexPauseTime = -1;
    int colIndexAvgSpeed = -1;
    int colIndexMaxSpeed = -1;
    int colIndexAvgHeartRate = -1;
    int colIndexMaxHeartRate = -1;
    int colIndexAvgCadence = -1;
    int colIndexMaxCadence = -1;
    int colIndexAvgPower = -1;
    int colIndexMaxPower = -1;
    int colIndexFitPath = -1;
    int colIndexNP = -1;
    int colIndexIF = -1;
    int colIndexTSS = -1;
    int colIndexMaxPower20Min = -1;
    int colIndexRiseHeight = -1;
    int colIndexDropHeight = -1;
    int colIndexTotalKilocalorie = -1;
}
