package com.dorsavia.globe;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dorsavia.datamanager.ActivityRecordManager;
import com.dorsavia.datamanager.ActivityRecordManager.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;

import standin.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the rides rest on: RideManager's thresholds and the choice between GPS and network fixes. */
@RunWith(RobolectricTestRunner.class)
public class RideRulesTest {

	private final AndroidHost host = new AndroidHost().prepareDevice();

	/** n ticks of RideManager's timer: each hands the bike's speed to check(), as its once-a-second runnable does. */
	private void ticks(int n, float speed) throws Exception {
		Method check = RideManager.class.getDeclaredMethod("check", float.class);
		check.setAccessible(true);
		for (int i = 0; i < n; i++) {
			check.invoke(RideManager.getInstance(), speed);
		}
	}

	private static Status status() {
		return ActivityRecordManager.getInstance().getStatus();
	}

	@Test
	public void rideManagerStartsPausesResumesAndStopsAtItsThresholds() throws Exception {
		RideManager.getInstance().stopTimer(); // the ticks below stand for its seconds
		ticks(2, 12f); // moving: one second of wait, then the start
		assertEquals(Status.riding, status());
		long track = ActivityRecordManager.getInstance().getTrackID();

		ticks(4, 0f);
		assertEquals(Status.riding, status());
		ticks(1, 0f); // the fifth second at rest
		assertEquals(Status.pause, status());
		ticks(1, 12f); // moving again within a minute: at once
		assertEquals(Status.riding, status());

		ticks(70, 0f); // paused for more than a minute: moving again resumes only after ten seconds of it
		assertEquals(Status.pause, status());
		ticks(10, 12f);
		assertEquals(Status.pause, status());
		ticks(1, 12f);
		assertEquals(Status.riding, status());

		ticks(119, 0f);
		assertEquals(Status.pause, status());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		ticks(1, 0f); // the 120th second at rest stops and saves: its FIT file is asked for
		assertEquals(Status.stop, status());
		Intent fit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocalService.ACTION_startFitCreater, fit.getAction());
		assertEquals(track, fit.getLongExtra("TrackID", -1));
		ticks(1, 0f);

		for (int ride = 0; ride < 2; ride++) { // Start and End on the dashboard: these rides too pause after five seconds at rest
			ActivityRecordManager.getInstance().start();
			ticks(4, 0f);
			assertEquals(Status.riding, status());
			ticks(1, 0f);
			assertEquals(Status.pause, status());
			ActivityRecordManager.getInstance().stopSaveActivity();
			ticks(1, 0f);
		}

		ticks(1, 12f);
		assertEquals(Status.stop, status());
		ticks(1, 12f); // the next automatic ride waits its second too
		assertEquals(Status.riding, status());
		assertTrue(ActivityRecordManager.getInstance().getTrackID() > track + 2);
		ActivityRecordManager.getInstance().stopSaveActivity();
	}

	private static Location fix(String provider, double lat, float accuracy) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(8.5);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** The providers' last fixes; the service's next once-a-second reading hands the expected one to the recorder. */
	private void lastFixes(Location gps, Location network, Location expected) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		ActivityRecordManager arm = ActivityRecordManager.getInstance();
		assertTrue(host.idleUntil(() -> expected == null ? arm.getLocation() == null && arm.getLocationProvider() == null
				: expected.getProvider().equals(arm.getLocationProvider()) && arm.getLocation().getLatitude() == expected.getLatitude(), 5000));
	}

	@Test
	public void locationServiceTakesTheMoreAccurateFixAndGpsOnATie() {
		ServiceController<LocationUpdateService> service = Robolectric.buildService(LocationUpdateService.class).create().startCommand(0, 1);
		Location network30 = fix(LocationManager.NETWORK_PROVIDER, 47.1, 30), gps12 = fix(LocationManager.GPS_PROVIDER, 47.2, 12);
		Location gps40 = fix(LocationManager.GPS_PROVIDER, 47.3, 40), network25 = fix(LocationManager.NETWORK_PROVIDER, 47.4, 25);
		Location gps25 = fix(LocationManager.GPS_PROVIDER, 47.5, 25);
		lastFixes(null, network30, network30);
		lastFixes(gps12, network30, gps12);
		lastFixes(gps40, network25, network25);
		lastFixes(gps25, network25, gps25);
		lastFixes(null, null, null);
		service.destroy();
	}
}
