/*
 * Runs ride recording end to end under Robolectric: signed in through LoginActivity into
 * MainActivity, with a local CloudServer behind globe.api.url, a SimulatedBike, and locations
 * pushed into the shadow LocationManager. Recording runs in real time. ride() pumps the host in
 * half-second steps while the recorder, the ride timer and the location service tick on their own
 * threads, so the time and count checks use ranges. Results are read straight from the tracks,
 * waypoints, Laps and sync-log tables, and one test decodes the written FIT file with the Garmin
 * FIT SDK to compare it with those rows. ActivityRecordManager and RideManager are singletons
 * whose state the tests read through getInstance.
 */
package com.dorsavia.globe;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.datamanager.ActivityRecordManager;
import com.dorsavia.datamanager.ActivityRecordManager.Status;
import com.dorsavia.datamanager.CalendarUtils;
import com.dorsavia.datamanager.database.DatabaseHelper;
import com.dorsavia.datamanager.datamodel.LatLong;
import com.dorsavia.datamanager.datamodel.LogData;
import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.common.PathManager;
import com.dorsavia.globe.db.DataBaseUtils;
import com.dorsavia.globe.init.LoginActivity;
import com.dorsavia.globe.preference.PreferencesData;
import com.belleria.ebikeutility.connect.BaseEBikeParser;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.garmin.fit.ActivityMesg;
import com.garmin.fit.Decode;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.LapMesg;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.AndroidHost;
import standin.CloudServer;
import standin.SimulatedBike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rides' jobs from the app's start, signed in: a ride by hand, an automatic ride, its FIT file, the ride log. */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {

	private final AndroidHost host = new AndroidHost().prepareDevice();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Locations are fed in through this manager's shadow with simulateLocation, and the app's
	 * listeners receive them.
	 */
	private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	private CloudServer cloud;
	private MainActivity main;
	/**
	 * Null until connectBike runs. Not every test needs it: the ride-log test never connects.
	 */
	private SimulatedBike bike;

	@Before
	public void signedInOnTheDashboard() throws Exception {
		cloud = new CloudServer(0).start(); // the upload after each ride stays on this machine
		// The address is set before any app class is initialised or any activity started, so the
		// API points at the local server.
		System.setProperty("globe.api.url", cloud.getBaseUrl());
		// The token expires one hour ahead (3,600,000 ms), so the login screen finds a valid
		// session.
		PreferencesData.saveAUTH(app, "rider@example.com", "token", System.currentTimeMillis() + 3600_000L, "refresh");
		PreferencesData.saveME(app, 7L, "Ada", "Rider", "rider@example.com");
		SpecializedAPI.init(app);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		host.idle(2000);
		// MainActivity is built from the intent LoginActivity recorded, so it gets whatever extras
		// the login screen passes on.
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		host.idle(500);
	}

	@After
	public void tearDown() {
		// Cleared so a later test class does not inherit this server's address.
		System.clearProperty("globe.api.url");
		cloud.stop();
	}

	/** Connected as the scan screen connects a found bike; at rest until the run sets its speed. */
	private void connectBike() {
		bike = new SimulatedBike("EBIKE-40217", "C0:11:22:33:44:55").advertise();
		// Connects straight through EBikeManager with a BluetoothDevice for the bike's address,
		// skipping the scan dialog.
		EBikeManager.getInstance().connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bike.address));
		BaseEBikeParser parser = EBikeManager.getInstance().getEBikeParser();
		// Boolean.FALSE.equals is false while SUSPEND is still null (unknown). So the wait lasts
		// until the parser has read a not-suspended state and a driving speed, up to 15 s.
		assertTrue(host.idleUntil(() -> Boolean.FALSE.equals(parser.bikeStatus.SUSPEND) && parser.eBikeData.drivingSpeed != null, 15000));
	}

	private void fix(String provider, double lat, double lon, float accuracy) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAltitude(410);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	/** Real seconds pass (the recorder, the ride timer and the location service tick on their own threads), GPS moving north. */
	private void ride(int seconds) {
		// Two steps per second. Each step moves the latitude north by 0.00002°, about 2.2 m, then
		// waits until half a second of wall-clock time has passed while the host runs, capped at 2
		// s. So ride(3) covers about 13 m.
		for (int i = 0; i < seconds * 2; i++) {
			long end = System.currentTimeMillis() + 500;
			fix(LocationManager.GPS_PROVIDER, 47.0 + (lat += 0.00002), 8.5, 5);
			host.idleUntil(() -> System.currentTimeMillis() >= end, 2000);
		}
	}

	/**
	 * The accumulated offset for ride(). It starts at 0 in each test, so the first ride() sample
	 * is at 47.00002.
	 */
	private double lat;

	private static Status status() {
		return ActivityRecordManager.getInstance().getStatus();
	}

	private View dashboard(int id) {
		// Searches only the DashboardFragment's view, found by its tag, so ids used elsewhere in
		// the activity do not match.
		return main.getSupportFragmentManager().findFragmentByTag(DashboardFragment.TAG).getView().findViewById(id);
	}

	private void click(int id) {
		dashboard(id).performClick();
		// 600 ms lets the recorder's state change reach the buttons.
		host.idle(600);
	}

	/** Which of Start, Pause, Resume, End the dashboard shows. */
	private String buttons() {
		String shown = "";
		int[] ids = {R.id.btnStart, R.id.btnPause, R.id.btnResume, R.id.btnEnd};
		for (int i = 0; i < ids.length; i++) {
			// The label is picked by index from the split string, and visible ones are joined with
			// single spaces. With Pause and End visible the result is "Pause End"; with none
			// visible it is "".
			if (dashboard(ids[i]).getVisibility() == View.VISIBLE) shown += " " + "Start Pause Resume End".split(" ")[i];
		}
		return shown.trim();
	}

	private double value(String sql, long id) {
		// Binds id to the query's only placeholder and reads the first column of the first row as
		// a double. An empty result makes getDouble throw.
		try (Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(id)})) {
			c.moveToFirst();
			return c.getDouble(0);
		}
	}

	private long count(String sql, long id) {
		// The double from value() is cast to long, which drops any fraction.
		return (long) value(sql, id);
	}

	private ContentValues track(long id) {
		// Copies the whole track row into ContentValues, so columns can be read by name with
		// getAsLong and getAsDouble. The assertion fails if the row does not exist.
		try (Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery("select * from tracks where _id=?", new String[]{String.valueOf(id)})) {
			assertTrue(c.moveToFirst());
			ContentValues v = new ContentValues();
			android.database.DatabaseUtils.cursorRowToContentValues(c, v);
			return v;
		}
	}

	@Test
	public void manualRideFromTheDashboard() {
		connectBike();
		Service location = host.service(LocationUpdateService.class).get();
		// A foreground notification shows the location service is running in the foreground before
		// any ride starts.
		assertNotNull(shadowOf(location).getLastForegroundNotification());
		// A network sample with 40 m accuracy comes first, then a GPS one with 5 m accuracy. The
		// status text check at 695 expects the GPS provider to be the one in use.
		fix(LocationManager.NETWORK_PROVIDER, 47.01, 8.51, 40);
		fix(LocationManager.GPS_PROVIDER, 47.0, 8.5, 5);
		assertTrue(host.idleUntil(() -> ActivityRecordManager.getInstance().getLocation() != null, 3000));
		assertEquals("Start", buttons());

		click(R.id.btnStart);
		assertEquals(Status.riding, status());
		long id = ActivityRecordManager.getInstance().getTrackID();
		bike.setSpeed(18);
		ride(3);
		String shown = ((TextView) dashboard(R.id.tvActivityRecordStatus)).getText().toString();
		// The message is the shown text itself, so a failure prints what was on screen.
		assertTrue(shown, shown.startsWith("riding/") && shown.endsWith("(" + LocationManager.GPS_PROVIDER));
		assertEquals("Pause End", buttons());

		bike.setSpeed(0);
		ride(1);
		click(R.id.btnPause);
		assertEquals(Status.pause, status());
		// Counted right after Pause. Two more seconds of samples must not add waypoints, so
		// nothing is logged while paused.
		long logged = count("select count(*) from waypoints where tracksegment=?", id);
		ride(2);
		assertEquals(logged, count("select count(*) from waypoints where tracksegment=?", id));
		assertEquals("Resume End", buttons());

		click(R.id.btnResume);
		assertEquals(Status.riding, status());
		bike.setSpeed(24);
		ride(3);
		bike.setSpeed(0);
		ride(1);
		click(R.id.btnEnd);
		assertEquals(Status.stop, status());
		assertEquals("Start", buttons());
		// Ending a ride does not take the location service out of the foreground.
		assertTrue(shadowOf(location).getLastForegroundNotification() != null && !shadowOf(location).isForegroundStopped());

		ContentValues t = track(id);
		long start = t.getAsLong("creationtime"), end = t.getAsLong("endtime"), pause = t.getAsLong("pausetime");
		// Riding 3+1+3+1 s and paused 2 s, plus the clicks, gives at least 9 s in all. The pause
		// is at least the 2 s of ride(2). At least 6 s were spent riding, so the pause must be
		// under the elapsed time minus 6000 ms.
		assertTrue(t.toString(), end - start >= 9000 && pause >= 2000 && pause < end - start - 6000);
		// maxspeed equals the highest bike speed set, 24.
		assertTrue(t.toString(), t.getAsDouble("distance") > 10 && t.getAsDouble("maxspeed") == 24.0 && t.getAsDouble("avgspeed") > 5);
		long waypoints = count("select count(*) from waypoints where tracksegment=?", id);
		// At most one waypoint per second of riding, plus 2. For example, 8.4 s of riding allows
		// at most 10.
		assertTrue(waypoints >= 6 && waypoints <= (end - start - pause) / 1000 + 2);
		// Every waypoint has longitude 8.5 and altitude 410, so the network sample at 8.51 was
		// never stored.
		assertEquals(waypoints, count("select count(*) from waypoints where tracksegment=? and latitude>=47 and longitude=8.5 and altitude=410", id));
		// The GPS samples carry no speed, so waypoint speeds of 18 and 24 can only come from the
		// bike.
		assertTrue(count("select count(*) from waypoints where tracksegment=? and speed=18", id) >= 1);
		assertTrue(count("select count(*) from waypoints where tracksegment=? and speed=24", id) >= 1);
		// Pause and resume do not split the ride: there is still one lap, with at least 6 s of
		// timer time.
		assertEquals(1, count("select count(*) from Laps where tracksegment=?", id));
		assertTrue(count("select timertime from Laps where tracksegment=?", id) >= 6000);
	}

	@Test
	public void automaticRideFollowsTheBikesSpeed() throws Exception {
		connectBike();
		fix(LocationManager.GPS_PROVIDER, 47.0, 8.5, 5);
		assertTrue(host.idleUntil(() -> ActivityRecordManager.getInstance().getLocation() != null, 3000));
		// A location alone does not start recording.
		assertEquals(Status.none, status());

		bike.setSpeed(15);
		// A moving bike starts a ride with no tap, which creates a track.
		assertTrue(host.idleUntil(() -> status() == Status.riding && ActivityRecordManager.getInstance().getTrackID() > 0, 8000));
		long id = ActivityRecordManager.getInstance().getTrackID();
		host.idle(600);
		assertEquals("Pause End", buttons());

		bike.setSpeed(0);
		long still = System.currentTimeMillis();
		assertTrue(host.idleUntil(() -> status() == Status.pause, 10000));
		// The automatic pause comes only after at least 4 s at zero speed.
		assertTrue(System.currentTimeMillis() - still >= 4000);
		host.idle(600);
		assertEquals("Resume End", buttons());

		bike.setSpeed(15);
		assertTrue(host.idleUntil(() -> status() == Status.riding, 5000));
		ride(2);
		bike.setSpeed(0);
		assertTrue(host.idleUntil(() -> status() == Status.pause, 10000));

		// The rest of the two minutes at rest: the ride timer's own runnable, one run per second it would wait.
		RideManager.getInstance().stopTimer();
		Field timer = RideManager.class.getDeclaredField("m_TimerRunnable");
		timer.setAccessible(true);
		Runnable tick = (Runnable) timer.get(RideManager.getInstance());
		int seconds = 0;
		while (status() == Status.pause && seconds < 130) {
			tick.run();
			seconds++;
		}
		assertEquals(Status.stop, status());
		// The ride ends on its own, after more than 100 runs spent paused.
		assertTrue(seconds > 100);
		DatabaseHelper db = new DatabaseHelper(app);
		// A non-null FIT path shows the track was saved and its FIT file requested.
		assertTrue(host.idleUntil(() -> db.readFitPath(id) != null, 10000)); // saved, and its FIT file asked for
		ContentValues t = track(id);
		assertTrue(t.toString(), t.getAsLong("endtime") > t.getAsLong("creationtime") && t.getAsLong("pausetime") > 0);
		assertTrue(t.toString(), t.getAsDouble("distance") > 0 && t.getAsDouble("maxspeed") == 15.0);
		assertEquals(1, count("select count(*) from Laps where tracksegment=?", id));
		host.idle(600);
		assertEquals("Start", buttons());
	}

	@Test
	public void endingARideWritesItsFitFile() throws Exception {
		// External storage is mounted before the ride, so the FIT file can be written to storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone (Robolectric starts with it removed)
		connectBike();
		fix(LocationManager.GPS_PROVIDER, 47.0, 8.5, 5);
		assertTrue(host.idleUntil(() -> ActivityRecordManager.getInstance().getLocation() != null, 3000));
		click(R.id.btnStart);
		long id = ActivityRecordManager.getInstance().getTrackID();
		bike.setSpeed(20);
		ride(3);
		bike.setSpeed(0);
		ride(1);
		click(R.id.btnEnd);
		DatabaseHelper db = new DatabaseHelper(app);
		assertTrue(host.idleUntil(() -> db.readFitPath(id) != null, 10000));
		File file = new File(db.readFitPath(id));
		// The file must sit directly in PathManager's FIT storage folder.
		assertEquals(new File(PathManager.getFitStorage(app)), file.getParentFile());

		// The integrity check reads the whole stream, so the file is opened again for decoding.
		Decode decode = new Decode();
		try (InputStream in = new FileInputStream(file)) {
			assertTrue(decode.checkFileIntegrity(in));
		}
		MesgBroadcaster broadcaster = new MesgBroadcaster(decode);
		List<FileIdMesg> fileIds = new ArrayList<>();
		List<RecordMesg> records = new ArrayList<>();
		List<LapMesg> laps = new ArrayList<>();
		List<SessionMesg> sessions = new ArrayList<>();
		List<ActivityMesg> activities = new ArrayList<>();
		// The casts choose which listener interface each method reference implements, because
		// addListener is overloaded.
		broadcaster.addListener((com.garmin.fit.FileIdMesgListener) fileIds::add);
		broadcaster.addListener((com.garmin.fit.RecordMesgListener) records::add);
		broadcaster.addListener((com.garmin.fit.LapMesgListener) laps::add);
		broadcaster.addListener((com.garmin.fit.SessionMesgListener) sessions::add);
		broadcaster.addListener((com.garmin.fit.ActivityMesgListener) activities::add);
		decode = new Decode();
		try (InputStream in = new FileInputStream(file)) {
			assertTrue(decode.read(in, broadcaster, broadcaster));
		}

		ContentValues t = track(id);
		// Whole seconds with integer division: for example, 9600 ms of timer time gives 9. The
		// session and activity timers must match that exact value to within 0.001.
		long timer = (t.getAsLong("endtime") - t.getAsLong("creationtime") - t.getAsLong("pausetime")) / 1000;
		assertEquals(1, fileIds.size());
		assertEquals(com.garmin.fit.File.ACTIVITY, fileIds.get(0).getType());
		assertEquals(Integer.valueOf(17730), fileIds.get(0).getProduct());
		assertEquals(Long.valueOf(999999), fileIds.get(0).getSerialNumber());
		// One record per waypoint, compared in _id order.
		assertEquals(count("select count(*) from waypoints where tracksegment=?", id), records.size());
		try (Cursor c = db.getReadableDatabase().rawQuery("select latitude, longitude, speed, distance from waypoints where tracksegment=? order by _id", new String[]{String.valueOf(id)})) {
			for (RecordMesg r : records) {
				assertTrue(c.moveToNext());
				// FIT stores positions in semicircles, and degrees = semicircles × 180 / 2^31. So
				// 47° is about 560,731,841 semicircles.
				assertEquals(c.getDouble(0), r.getPositionLat() * 180.0 / Math.pow(2, 31), 1e-6);
				assertEquals(c.getDouble(1), r.getPositionLong() * 180.0 / Math.pow(2, 31), 1e-6);
				// Waypoint speeds are in km/h and FIT speeds in m/s, so 20 km/h appears as about
				// 5.556.
				assertEquals(c.getDouble(2) / 3.6, r.getSpeed(), 0.001);
				assertEquals(c.getDouble(3), r.getDistance(), 0.01);
			}
		}
		assertTrue(records.get(records.size() - 1).getDistance() > 0);
		assertEquals(1, laps.size());
		assertEquals(value("select distance from Laps where tracksegment=?", id), laps.get(0).getTotalDistance(), 0.01);
		// Lap timertime is stored in milliseconds; FIT holds seconds.
		assertEquals(value("select timertime from Laps where tracksegment=?", id) / 1000, laps.get(0).getTotalTimerTime(), 0.001);
		assertEquals(1, sessions.size());
		SessionMesg session = sessions.get(0);
		assertEquals(timer, session.getTotalTimerTime(), 0.001);
		assertEquals(t.getAsDouble("distance"), session.getTotalDistance(), 0.01);
		assertEquals(t.getAsDouble("avgspeed") / 3.6, session.getAvgSpeed(), 0.001);
		assertEquals(20 / 3.6, session.getMaxSpeed(), 0.001);
		assertEquals(1, activities.size());
		assertEquals(Integer.valueOf(1), activities.get(0).getNumSessions());
		assertEquals(timer, activities.get(0).getTotalTimerTime(), 0.001);
	}

	/** A finished ride as the recorder leaves it: track row, waypoints, a lap and its sync-log row. */
	private long storedRide(DatabaseHelper db, long start, double distance) {
		// Builds the rows directly through DatabaseHelper, with no recorder, so their times and
		// distances are exact.
		long id = db.startNewTrack(null, null);
		ContentValues values = new ContentValues();
		values.put("creationtime", start);
		values.put("endtime", start + 3600_000L);
		values.put("distance", distance);
		db.updateTrack(id, values);
		// Three waypoints 1 s apart, each 0.001° further north, all at speed 20.
		for (int i = 0; i < 3; i++) {
			LogData log = new LogData();
			log.mLatLong = new LatLong(47.0 + i / 1000.0, 8.5);
			log.mTime = start + i * 1000L;
			log.mSpeed = 20;
			db.storeLocation(id, log);
		}
		ContentValues lap = new ContentValues();
		// Each listed lap column is set to 0. Only tracksegment and distance carry real values.
		for (String column : ("endtime elapsedtime calories avgspeed maxspeed avgheartrate maxheartrate avgcadence maxcadence"
				+ " avgpower maxpower totalascent totaldescent maxaltitude minaltitude starttime timertime").split(" ")) {
			lap.put(column, 0);
		}
		lap.put("tracksegment", id);
		lap.put("distance", distance);
		db.insertLap(id, lap);
		// The sync-log row lets the delete test check that deleting a ride also removes it.
		DataBaseUtils.insertSyncLog(app, id);
		return id;
	}

	private List<String> rows(RecyclerView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView distance = row.findViewById(R.id.tvText1);
			// Day header rows have no tvText1, so their tvTitle date is taken instead. That puts
			// headers and ride distances in the order they are shown.
			rows.add(distance != null ? distance.getText().toString() : ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		}
		return rows;
	}

	/** The track's rows: tracks, waypoints, laps, and whether the sync log holds it. */
	private String left(long id) {
		// For example, "1 3 1 true" for a stored ride, and "0 0 0 false" once it is fully deleted.
		return count("select count(*) from tracks where _id=?", id) + " " + count("select count(*) from waypoints where tracksegment=?", id)
				+ " " + count("select count(*) from Laps where tracksegment=?", id) + " "
				+ (new com.dorsavia.globe.db.DataBase(app).queryDB("Table_Party_syncLog", null, "_trackID=?", new String[]{String.valueOf(id)}, null).getCount() > 0);
	}

	@Test
	public void rideLogListsRidesByDayAndDeletesOnConfirm() {
		DatabaseHelper db = new DatabaseHelper(app);
		Calendar day = Calendar.getInstance();
		// The day convertToDayStartTimeMS gives for now is moved back two days (older), then
		// forward one (newer). Rides are stored at older+10 h, older+18 h and newer+9 h.
		day.setTimeInMillis(CalendarUtils.convertToDayStartTimeMS(System.currentTimeMillis()));
		day.add(Calendar.DAY_OF_MONTH, -2);
		long older = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_MONTH, 1);
		long newer = day.getTimeInMillis();
		storedRide(db, older + 10 * 3600_000L, 12000);
		long evening = storedRide(db, older + 18 * 3600_000L, 8000);
		storedRide(db, newer + 9 * 3600_000L, 5000);

		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_RideLog, 0);
		host.idle(600);
		RecyclerView list = main.findViewById(R.id.recycler_view);
		String newerDay = com.dorsavia.globe.common.Utils.getDateTime("yyyy/MM/dd", newer);
		String olderDay = com.dorsavia.globe.common.Utils.getDateTime("yyyy/MM/dd", older);
		List<String> shown = rows(list);
		// Newest day first, and within a day newest ride first. So the 18:00 ride (8.0 km) comes
		// before the 10:00 one (12.0 km). Distances in metres show as kilometres with one decimal,
		// so 12000 shows as "12.0km".
		assertEquals(Arrays.asList(newerDay, "5.0km", olderDay, "8.0km", "12.0km"), shown);

		// Index 3 is the 8.0 km evening ride.
		list.getChildAt(3).performLongClick();
		host.idle(300);
		DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Delete");
		confirm.getDialog().findViewById(R.id.btnNegativeButton).performClick();
		host.idle(300);
		assertEquals(shown, rows(list));
		// Cancelling leaves the list and every stored row as they were.
		assertEquals("1 3 1 true", left(evening));

		list.getChildAt(3).performLongClick();
		host.idle(300);
		confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Delete");
		confirm.getDialog().findViewById(R.id.btnPositiveButton).performClick();
		host.idle(300);
		assertEquals(Arrays.asList(newerDay, "5.0km", olderDay, "12.0km"), rows(list));
		// Confirming removes the track, its waypoints, its lap and its sync-log row, and the list
		// drops that ride.
		assertEquals("0 0 0 false", left(evening));
	}
}
