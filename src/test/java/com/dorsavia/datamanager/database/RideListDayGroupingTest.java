/*
 * Checks DatabaseHelper's summary read for the ride list, and its per-track speed count, using
 * tracks written straight to the database with chosen start and end times.
 * readSummaryRecordDataForYear returns a LinkedHashMap from each local day's midnight to that
 * day's records, and the test checks its iteration order. Times come from Calendar in the default
 * time zone, which the grouping keys must match.
 */
package com.dorsavia.datamanager.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.dorsavia.datamanager.CalendarUtils;
import com.dorsavia.datamanager.datamodel.LogData;
import com.dorsavia.datamanager.datamodel.RecordData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The ride list: finished tracks since the start of the past year, grouped by local day, newest
 * first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RideListDayGroupingTest {
    private DatabaseHelper helper;
    /**
     * The previous calendar year; its January 1 is the earliest start the summary includes.
     */
    private int pastYear;

    @Before
    public void setUp() {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        pastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
    }

    /**
     * clear() zeroes every field first, so seconds and milliseconds are 0 and keys such as
     * midnight compare exactly.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTimeInMillis();
    }

    /**
     * Creates a track and then sets its start and end times. The track with end -1 below is left
     * out of the list.
     */
    private long track(long start, long end) {
        long id = helper.startNewTrack("ride", null);
        ContentValues values = new ContentValues();
        values.put("creationtime", start);
        values.put("endtime", end);
        helper.updateTrack(id, values);
        return id;
    }

    @Test
    public void tracksAreGroupedByLocalDayNewestFirst() {
        long morning = track(at(pastYear, Calendar.MARCH, 10, 10, 0), at(pastYear, Calendar.MARCH, 10, 11, 0));
        long evening = track(at(pastYear, Calendar.MARCH, 10, 18, 30), at(pastYear, Calendar.MARCH, 10, 19, 0));
        // Five minutes past midnight belongs to March 11, not March 10.
        long nextDay = track(at(pastYear, Calendar.MARCH, 11, 0, 5), at(pastYear, Calendar.MARCH, 11, 1, 0));
        // Starts exactly at the past year's first instant, which is included.
        long firstDay = track(at(pastYear, Calendar.JANUARY, 1, 0, 0), at(pastYear, Calendar.JANUARY, 1, 1, 0));
        // Starts the evening before the past year and ends inside it. Its absence from every group
        // shows that the start time decides inclusion.
        track(at(pastYear - 1, Calendar.DECEMBER, 31, 23, 0), at(pastYear, Calendar.JANUARY, 1, 1, 0));
        // This track is left out even though its day, March 11, has another ride.
        track(at(pastYear, Calendar.MARCH, 11, 9, 0), -1);

        assertEquals(at(pastYear, Calendar.JANUARY, 1, 0, 0), CalendarUtils.getPastYearStartTimeMS());
        LinkedHashMap<Long, ArrayList<RecordData>> days = helper.readSummaryRecordDataForYear();
        // Keys are local midnights, newest day first.
        assertEquals(Arrays.asList(at(pastYear, Calendar.MARCH, 11, 0, 0), at(pastYear, Calendar.MARCH, 10, 0, 0),
                at(pastYear, Calendar.JANUARY, 1, 0, 0)), new ArrayList<>(days.keySet()));
        assertEquals(Arrays.asList(nextDay), ids(days.get(at(pastYear, Calendar.MARCH, 11, 0, 0))));
        // Within a day, records are newest first: the 18:30 ride comes before the 10:00 one.
        assertEquals(Arrays.asList(evening, morning), ids(days.get(at(pastYear, Calendar.MARCH, 10, 0, 0))));
        assertEquals(Arrays.asList(firstDay), ids(days.get(at(pastYear, Calendar.JANUARY, 1, 0, 0))));
    }

    @Test
    public void loadedTrackCountsTheSpeedSamplesItsFitSessionReads() {
        long id = track(at(pastYear, Calendar.MAY, 2, 8, 0), at(pastYear, Calendar.MAY, 2, 9, 0));
        // The -1 sample is not counted, so 18.0 and 22.0 give 2.
        for (double speed : new double[]{18.0, -1, 22.0}) {
            LogData log = new LogData();
            log.mSpeed = speed;
            helper.storeLocation(id, log);
        }
        assertEquals(2, helper.readTrackDataForTrackID(id).mLogSpeedCount);
    }

    private static List<Long> ids(List<RecordData> records) {
        List<Long> ids = new ArrayList<>();
        for (RecordData r : records) ids.add(r.trackID);
        return ids;
    }
}
