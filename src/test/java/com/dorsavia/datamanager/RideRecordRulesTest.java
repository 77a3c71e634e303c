/*
 * Checks rules of the ride recorder and the FIT export against a Robolectric database. Each ride's
 * climb starts from its own fixes, and pause/resume leaves no threads behind. Lap fields
 * round-trip, samples on a new record feed energy, and an export that cannot write reports no
 * file. Recorder and export tests wait in real time instead of only draining the main looper.
 * Database tests call DatabaseHelper directly and read results back through it.
 */
package com.dorsavia.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;

import com.dorsavia.datamanager.database.DatabaseHelper;
import com.dorsavia.datamanager.datamodel.RecordData;
import com.dorsavia.datamanager.datamodel.TrackData;
import com.dorsavia.datamanager.fitconverter.FitCreater;
import com.dorsavia.datamanager.fitconverter.FitCreaterData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the ride recorder and its FIT export rest on: rides in a row, pauses, lap values, samples, the export's file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RideRecordRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // The recorder singleton is initialised before each test. db is a separate helper on the
        // same application, used to read results back.
        ActivityRecordManager.init(app);
        db = new DatabaseHelper(app);
    }

    /** One ride of about two ticks at the given altitude. */
    private long ride(double altitude) throws Exception {
        // start returns the new track's id, and the single fix sets the altitude the ride sees.
        // The real 2.3 s sleep lets the recorder tick before stopSaveActivity saves the track.
        ActivityRecordManager recorder = ActivityRecordManager.getInstance();
        long track = recorder.start();
        Location fix = new Location("gps");
        fix.setAltitude(altitude);
        recorder.setLocation(fix);
        Thread.sleep(2300);
        recorder.stopSaveActivity();
        return track;
    }

    @Test
    public void aSecondRideClimbsFromItsOwnFirstFix() throws Exception {
        ride(80);
        // The first ride sits at 80 m and the second at 200 m. If the second climb started from
        // the first ride's altitude, it would read 200 - 80 = 120, so 0 shows the starting
        // altitude is reset for each ride.
        long second = ride(200);
        assertEquals(0, db.readTrackDataForTrackID(second).mRiseHeight, 0);
    }

    @Test
    public void pausesAndResumesLeaveNoThreadBehind() throws Exception {
        // Snapshot of live threads before the recorder starts, so only threads created during the
        // test count.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityRecordManager recorder = ActivityRecordManager.getInstance();
        recorder.start();
        for (int i = 0; i < 3; i++) {
            recorder.pause();
            recorder.resume();
        }
        recorder.stopSaveActivity();
        // Polls every 50 ms for up to 3 s so threads that are winding down can finish. The failure
        // message lists any that remain.
        long end = System.currentTimeMillis() + 3000;
        List<Thread> left;
        do {
            Thread.sleep(50);
            left = new ArrayList<>(Thread.getAllStackTraces().keySet());
            left.removeAll(before);
        } while (!left.isEmpty() && System.currentTimeMillis() < end);
        assertTrue(left.toString(), left.isEmpty());
    }

    @Test
    public void preLapAverageHeartRateAndCadenceReadBackIntoTheirOwnFields() {
        long track = db.startNewTrack("ride", null);
        ContentValues values = new ContentValues();
        // Column names as stored: lap_pre_avg_hr must come back exactly in mLapAvgPreHeartRate,
        // and lap_pre_cadence in mLapAvgPreCandence.
        values.put("lap_pre_avg_hr", 140);
        values.put("lap_pre_cadence", 85);
        db.updateTrack(track, values);
        TrackData read = db.readTrackDataForTrackID(track);
        assertEquals(140, read.mLapAvgPreHeartRate, 0);
        assertEquals(85, read.mLapAvgPreCandence, 0);
    }

    @Test
    public void heartRateAndPowerSamplesCountOnANewRecord() {
        RecordData record = new RecordData();
        record.addHeartRate(120);
        record.addPower(200);
        record.calculateZoneTargetPercent();
        // With one heart-rate and one power sample on a fresh record, 0.2 kJ equals 200 W held for
        // one second.
        assertEquals(0.2, record.getKilojoules(), 1e-9);
    }

    /**
     * result starts at "none" so a callback with a null path can be told apart from no callback at
     * all. The loop sleeps 20 ms and drains the main looper until the listener fires or 10 s pass,
     * and returns "none" on timeout.
     */
    private String export(long track) throws Exception {
        FitCreaterData data = new FitCreaterData();
        data.trackID = track;
        data.exportFolderPath = tmp.getRoot().getPath();
        String[] result = {"none"};
        FitCreater creater = new FitCreater(app, data);
        creater.setFitCreaterListener((d, path) -> result[0] = path);
        creater.execute();
        long end = System.currentTimeMillis() + 10_000;
        while ("none".equals(result[0]) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void aFitFileThatCannotBeOpenedIsNotReportedAsExported() throws Exception {
        long track = db.startNewTrack("ride", null);
        ContentValues values = new ContentValues();
        // A finished track lasting 60 s, so the export has a time range to write.
        values.put("creationtime", System.currentTimeMillis() - 60_000);
        values.put("endtime", System.currentTimeMillis());
        db.updateTrack(track, values);
        // Removing external storage leaves the file unopenable. The listener then receives a null
        // path, and no FIT path is stored for the track.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(export(track));
        assertNull(db.readFitPath(track));
    }
}
