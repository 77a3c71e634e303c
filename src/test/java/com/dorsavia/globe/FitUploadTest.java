package com.dorsavia.globe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;

import com.dorsavia.datamanager.ActivityRecordManager;
import com.dorsavia.datamanager.database.DatabaseHelper;
import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.db.DataBase;
import com.dorsavia.globe.db.DataBaseParameter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.AndroidHost;
import standin.CloudServer;

/**
 * A finished ride's FIT file is handed to LocalService as the ride recorder does; it goes up to the
 * stand-in cloud server, is polled until the server has finished with it, and the sync log row gets
 * the server's result id.
 */
@RunWith(RobolectricTestRunner.class)
public class FitUploadTest {
    private static CloudServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CloudServer(0).start();
        System.setProperty("globe.api.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("globe.api.url");
        server.stop();
    }

    /** A ride of a few seconds at the given latitude, recorded and saved as the ride recorder does. */
    private long ride(double lat) throws Exception {
        ActivityRecordManager recorder = ActivityRecordManager.getInstance();
        long trackID = recorder.start();
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(120.67);
        fix.setAltitude(80);
        recorder.setLocation(fix);
        recorder.setEBikeData(18f, 100f);
        Thread.sleep(1500);
        recorder.setEBikeData(19f, 110f);
        Thread.sleep(1200);
        recorder.stopSaveActivity();
        return trackID;
    }

    @Test
    public void finishedRidesAreUploadedAndTheirSyncLogRowsGetTheResultIds() throws Exception {
        AndroidHost host = new AndroidHost().prepareDevice();
        SpecializedAPI api = SpecializedAPI.getInstance();
        api.register("rider@example.com", "pw", "Ri", "Der");
        assertTrue(api.login("rider@example.com", "pw").isSuccessful());

        // Two rides handed on together: the second FIT file is made while the first upload still polls.
        long[] trackIDs = {ride(24.15), ride(24.16)};
        for (long trackID : trackIDs) {
            Intent intent = new Intent(app, LocalService.class).setAction(LocalService.ACTION_startFitCreater);
            intent.putExtra("TrackID", trackID);
            app.startService(intent);
        }

        DatabaseHelper tracks = new DatabaseHelper(app);
        for (long trackID : trackIDs) {
            assertTrue(host.idleUntil(() -> globeId(trackID) > 0, 20_000));
            byte[] fit = Files.readAllBytes(Paths.get(tracks.readFitPath(trackID)));
            assertArrayEquals(fit, server.getActivityFile(globeId(trackID)));
        }
        tracks.close();

        // One sync log row per track, newest first.
        Cursor c = new DataBase(app).queryDB(DataBaseParameter.Table_Party_syncLog, new String[]{DataBaseParameter.SyncLog_trackID},
                null, null, DataBaseParameter.SyncLog_trackID, DataBaseParameter.SyncLog_trackID + " DESC");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(trackIDs[1], c.getLong(0));
        c.close();
    }

    private long globeId(long trackID) {
        Cursor c = new DataBase(app).queryDB(DataBaseParameter.Table_Party_syncLog, new String[]{DataBaseParameter.SyncLog_globeId},
                DataBaseParameter.SyncLog_trackID + "=?", new String[]{String.valueOf(trackID)}, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }
}
