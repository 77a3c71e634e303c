/*
 * Records a ride as a database track. start opens the track and schedules a once-per-second
 * sampler. The sampler reads the speed and trip distance pushed through setEBikeData and the fix
 * pushed through setLocation. On each tick it adds to the shared TrackData (totals, current-lap
 * figures, climb and descent), stores a log row and rewrites the track row. pause halts the
 * sampler; resume adds the paused span to the pause total and reschedules it; lap and
 * stopSaveActivity close the current lap into a lap row. init must precede getInstance, and start
 * must precede pause, resume, lap and stop, which use the executor, helper and runnable that start
 * creates.
 */
package com.dorsavia.datamanager;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;

import com.dorsavia.datamanager.database.DatabaseHelper;
import com.dorsavia.datamanager.datamodel.EBikeData;
import com.dorsavia.datamanager.datamodel.LatLong;
import com.dorsavia.datamanager.datamodel.LogData;
import com.dorsavia.datamanager.datamodel.ProductInfo;
import com.dorsavia.datamanager.datamodel.TrackData;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ActivityRecordManager {

	public static boolean DEBUG = true;
	/**
	 * Application context stored by init and used by start to build the DatabaseHelper, so no
	 * shorter-lived context passed to init is held.
	 */
	static Context APP_CONTEXT;

	private static ActivityRecordManager INSTANCE;

	private ScheduledExecutorService m_ScheduledExecutorService;
	private ScheduledExecutorService m_ScheduledExecutorServicePause;
	private ActivityRecordRunnable m_ActivityRecordRunnable;
	private ActivityPauseRunnable m_ActivityPauseRunnable;
	/**
	 * Wall-clock milliseconds when the current pause began; 0 means not paused, which resume and
	 * stopSaveActivity test before adding pause time.
	 */
	private long m_LastPauseTimeStamp;
	/**
	 * Row id from startNewTrack; -1 until start runs.
	 */
	private long m_TrackID;
	/**
	 * Altitude baseline for climb and descent; ALT_NULL_VALUE marks "no baseline yet", so the next
	 * fix seen by the sampler becomes the baseline.
	 */
	private float m_PrevAlt;
	private static float ALT_NULL_VALUE = -9999;
	private Status m_Status;
	/**
	 * Latest fix, written by setLocation on the caller's thread and read by the sampler thread;
	 * null means no position.
	 */
	private LatLong m_LatLong;
	private String m_LocationProvider;

	public enum Status {
		none, riding, pause, stop
	}

	/**
	 * Returns null until init has run.
	 */
	public static ActivityRecordManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Each call replaces the singleton, discarding any ride state held by the previous instance.
	 */
	public static void init(Context context) {
		APP_CONTEXT = context.getApplicationContext();
		INSTANCE = new ActivityRecordManager();
	}

	private DatabaseHelper m_DatabaseHelper;
	private EBikeData m_EBikeData;
	private TrackData m_TrackData;

	private ActivityRecordManager() {
		m_DatabaseHelper = null;
		m_ScheduledExecutorService = null;
		m_ScheduledExecutorServicePause = null;
		m_ActivityRecordRunnable = null;
		m_ActivityPauseRunnable = null;
		m_EBikeData = new EBikeData();
		m_TrackData = new TrackData();
		m_LastPauseTimeStamp = 0;
		m_TrackID = -1;
		m_PrevAlt = ALT_NULL_VALUE;
		m_Status = Status.none;
		m_LatLong = null;
		m_LocationProvider = null;
	}

	/**
	 * Creates a fresh runnable, so the previous trip-distance reading starts at 0 and the first
	 * tick adds no distance.
	 */
	public long start() {
		MyLog.v("start");
		m_Status = Status.riding;
		ProductInfo info = new ProductInfo("EBike", 17730,  999999);
		m_DatabaseHelper = new DatabaseHelper(APP_CONTEXT);
		m_ActivityRecordRunnable = new ActivityRecordRunnable();
		// The track row is created before the sampler is scheduled, so m_TrackID is valid on the
		// first tick.
		m_TrackID = m_DatabaseHelper.startNewTrack(null, info);
		m_EBikeData.resetValue();
		m_TrackData.init();
		m_TrackData.fitSerialNumber = info.sn;
		// Each ride takes its altitude baseline from its own first fix.
		m_PrevAlt = ALT_NULL_VALUE;
		m_ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First sample after one second, then every second; fixed-rate keeps ticks on a steady
		// grid even if one tick runs long.
		m_ScheduledExecutorService.scheduleAtFixedRate(m_ActivityRecordRunnable, 1, 1, TimeUnit.SECONDS);
		return m_TrackID;
	}

	public void resume() {
		MyLog.v("resume");
		m_Status = Status.riding;
		int initialDelay = 0;
		// Without a prior pause the stamp is 0: no pause time is added and the sampler restarts
		// with no delay.
		if(m_LastPauseTimeStamp != 0) {
			m_TrackData.mPauseTime += System.currentTimeMillis() - m_LastPauseTimeStamp;
			// Resumes the second that was cut short: a pause 2,300 ms after mStartTime gives 2300
			// % 1000 = 300 and a delay of 700 ms; an exact multiple such as 2,000 gives 1,000, not
			// 0.
			initialDelay = (int)(1000 - (m_LastPauseTimeStamp - m_TrackData.mStartTime)%1000);
			MyLog.v("debug m_TrackData.mPauseTime=" + m_TrackData.mPauseTime);
			MyLog.v("debug initialDelay=" + initialDelay);
			// Persists the new pause total at once rather than waiting for the next tick.
			updateTrackDataToDatabase(m_TrackID);
		}
		m_LastPauseTimeStamp = 0;
		if (m_ScheduledExecutorServicePause != null) {
			m_ScheduledExecutorServicePause.shutdown();
		}
		// A shut-down executor cannot be reused, so a new one is made. The runnable is kept, so
		// its last trip reading carries over and distance covered while paused is added on the
		// first tick after resuming.
		m_ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		m_ScheduledExecutorService.scheduleAtFixedRate(m_ActivityRecordRunnable, initialDelay, 1000, TimeUnit.MILLISECONDS);
	}

	/**
	 * Requires start first, because the sample executor is dereferenced without a null check.
	 * shutdown cancels future periodic runs but lets a running tick finish.
	 */
	public void pause() {
		MyLog.v("pause");
		m_Status = Status.pause;
		new LogData().mTime = System.currentTimeMillis();
		m_ScheduledExecutorService.shutdown();
		m_ActivityPauseRunnable = new ActivityPauseRunnable();
		m_ScheduledExecutorServicePause = Executors.newSingleThreadScheduledExecutor();
		m_ScheduledExecutorServicePause.scheduleAtFixedRate(m_ActivityPauseRunnable, 0, 1, TimeUnit.SECONDS);
		// Stamped last; resume and stopSaveActivity use it to compute the paused span.
		m_LastPauseTimeStamp = System.currentTimeMillis();
	}

	/**
	 * Closes the current lap into a lap row and opens the next one.
	 */
	public void lap() {
		resetLapDataAndSaveLapDataToDatabase();
	}
	public Status getStatus() {
		return m_Status;
	}

	/**
	 * Order matters: stop both timers, fold any open pause into the total, stamp the end time,
	 * close the last lap, then write the track row so it carries the final lap fields and end
	 * time.
	 */
	public void stopSaveActivity() {
		MyLog.v("stopSaveActivity");
		m_Status = Status.stop;

		if (m_ScheduledExecutorService != null	&& false == m_ScheduledExecutorService.isShutdown()) {
			m_ScheduledExecutorService.shutdown();
		}

		if (m_ScheduledExecutorServicePause != null && false == m_ScheduledExecutorServicePause.isShutdown()) {
			m_ScheduledExecutorServicePause.shutdown();
		}

		// Update totalPauseTime to totalPauseTime + A period of pause time
		if(m_LastPauseTimeStamp != 0) {
			m_TrackData.mPauseTime += System.currentTimeMillis() - m_LastPauseTimeStamp;
			m_LastPauseTimeStamp = 0;
		}
		m_TrackData.mEndTime = System.currentTimeMillis();

		MyLog.v("debug getTotalTimerTime=" + m_TrackData.getTotalTimerTime());

		resetLapDataAndSaveLapDataToDatabase();

		updateTrackDataToDatabase(m_TrackID);
	}

	private void stopDiscardActivity() {
		m_Status = Status.stop;

		if (m_ScheduledExecutorService != null && false == m_ScheduledExecutorService.isShutdown()) {
			m_ScheduledExecutorService.shutdown();
		}

		if (m_ScheduledExecutorServicePause != null && false == m_ScheduledExecutorServicePause.isShutdown()) {
			m_ScheduledExecutorServicePause.shutdown();
		}

		/* clear lap data */
		resetLapDataAndSaveLapDataToDatabase();
		/* delete track data */
		m_DatabaseHelper.deleteTrack(m_TrackID);
	}

	/**
	 * Delegates to TrackData; its value reflects the pause and end times kept by pause, resume and
	 * stop.
	 */
	public long getTotalTimerTimeMS() {
		return m_TrackData.getTotalTimerTime();
	}

	public long getTrackID() {
		return m_TrackID;
	}

	/**
	 * Rewrites the whole track row from TrackData. It runs on every tick, on resume after a pause
	 * and once on stop.
	 */
	private void updateTrackDataToDatabase(long trackID) {
		MyLog.v("updateTrackDataToDatabase m_TrackData.mPauseTime="	+ m_TrackData.mPauseTime);
		MyLog.v("updateTrackDataToDatabase m_TrackData.mEndTime="	+ m_TrackData.mEndTime);
		MyLog.v("updateTrackDataToDatabase m_TrackData.mLogSpeedCount="	+ m_TrackData.mLogSpeedCount);
		MyLog.v("updateTrackDataToDatabase m_TrackData.getAvgSpeed()="	+ m_TrackData.getAvgSpeed());
		MyLog.v("updateTrackDataToDatabase m_TrackData.mTripDist="	+ m_TrackData.mTripDist);
		ContentValues values = new ContentValues();
		values.put("creationtime", m_TrackData.mStartTime);
		values.put("pausetime", m_TrackData.mPauseTime);
		values.put("endtime", m_TrackData.mEndTime);
		values.put("distance", m_TrackData.mTripDist);
		values.put("calories", m_TrackData.mCalories);
		values.put("avgspeed", m_TrackData.getAvgSpeed());
		values.put("avgcadence", m_TrackData.getAvgCandence());
		values.put("avgpower", m_TrackData.getAvgPower());
		values.put("avgheartrate", m_TrackData.getAvgHeartRate());
		values.put("maxspeed", m_TrackData.mMaxSpeed);
		values.put("maxcadence", m_TrackData.mMaxCandence);
		values.put("maxpower", m_TrackData.mMaxPower);
		values.put("maxheartrate", m_TrackData.mMaxHeartRate);
		values.put("riseheight", m_TrackData.mRiseHeight);
        values.put("dropheight", m_TrackData.mDropHeight);
        values.put("maxaltitude", m_TrackData.mMaxAltitude);
        values.put("minaltitude", m_TrackData.mMinAltitude);
        values.put("normalized_power", m_TrackData.mNP);
        values.put("training_stress_score", m_TrackData.mTSS);
        values.put("intensity_facor", m_TrackData.mIF);
        values.put("avg_right_ppp", m_TrackData.mAvgRightPedalPowerPercentage);
        values.put("max_power20min", m_TrackData.mMaxPower20Min);
        values.put("maxtemperature", m_TrackData.mMaxTemperature);
        values.put("avgtemperature", m_TrackData.getAvgTemperature());
        
        // Current-lap columns go into the same track row, so the row always shows the lap in
        // progress.
        updateTrackLapData(values);
        
        values.put("calibration_alt_diff", m_TrackData.mCalibrationAltDiff);

		m_DatabaseHelper.updateTrack(trackID, values);
	}
	
	private void updateTrackLapData(ContentValues values) {
		
		values.put("lap_num", m_TrackData.mLapNum);
		values.put("lap_time", m_TrackData.getLapTimerTime());
		values.put("lap_pre_time", m_TrackData.mLapPreTime);
		values.put("lap_avg_time",m_TrackData.mLapAvgTime);
		
		// lap_avg_speed, lap_avg_hr and lap_cadence receive the running lap sums rather than
		// averages.
		values.put("lap_avg_speed", m_TrackData.mLapTotalSpeed);
		values.put("lap_avg_pre_speed", m_TrackData.mLapAvgPreSpeed);
		values.put("lap_max_speed", m_TrackData.mLapMaxSpeed);
		values.put("lap_pre_max_speed", m_TrackData.mLapPreMaxSpeed);
		
		values.put("lap_avg_hr", m_TrackData.mLapTotalHeartRate);
		values.put("lap_pre_avg_hr", m_TrackData.mLapAvgPreHeartRate);
		values.put("lap_max_hr", m_TrackData.mLapMaxHeartRate);
		values.put("lap_pre_max_hr", m_TrackData.mLapPreMaxHeartRate);
		
		values.put("lap_cadence", m_TrackData.mLapTotalCandence);
		values.put("lap_pre_cadence", m_TrackData.mLapAvgPreCandence);
		
		values.put("lap_distance", m_TrackData.mLapDistance);
		values.put("lap_pre_distance", m_TrackData.mLapPreDistance);
		
		values.put("lap_count", m_TrackData.mLapCount);
		values.put("lap_cadence_count", m_TrackData.mLapCandenceCount);
	}

	/**
	 * Copies the finished lap's figures into the "pre" fields, writes the lap row, then zeroes the
	 * counters; the copies must come before the reset, which wipes their sources.
	 */
	private void resetLapDataAndSaveLapDataToDatabase(){

		/********** Update last content to pre content **********/
		m_TrackData.mLapAvgPreSpeed = m_TrackData.getLapAvgSpeedByLapDistanceTime();
		m_TrackData.mLapAvgPreCandence = m_TrackData.getLapAvgCandence();
		m_TrackData.mLapAvgPrePower = m_TrackData.getLapAvgPower();
		m_TrackData.mLapAvgPreHeartRate = m_TrackData.getLapAvgHeartRate();

		m_TrackData.mLapPreDistance = m_TrackData.mLapDistance;
		m_TrackData.mLapPreMaxHeartRate = m_TrackData.mLapMaxHeartRate;
		m_TrackData.mLapPreMaxSpeed = m_TrackData.mLapMaxSpeed;
		m_TrackData.mLapPreTime = m_TrackData.getLapTimerTime();
		// Total ticks divided by the lap number, e.g. 600 ticks at lap 3 gives 200.
		m_TrackData.mLapAvgTime = m_TrackData.mLogCount/m_TrackData.mLapNum;

		// Saved after the "pre" copies but before the reset, so the row holds the lap just
		// finished.
		saveLapDataToDatabase(m_TrackID);
		/* Update lapStartTime to lapEndTime */
		m_TrackData.mLapStartTime = m_TrackData.mLapEndTime;
		m_TrackData.mLapNum++;

		
		/* Init Lap data */
		m_TrackData.mLapCount = 0;
		m_TrackData.mLapSpeedCount = 0;
		m_TrackData.mLapHeartRateCount = 0;
		m_TrackData.mLapPowerCount = 0;
		m_TrackData.mLapCandenceCount = 0;
		m_TrackData.mLapDistance = 0;
		m_TrackData.mLapTotalSpeed = 0;
		m_TrackData.mLapTotalCandence = 0;
		m_TrackData.mLapTotalPower = 0;
		m_TrackData.mLapTotalHeartRate = 0;

		// Maxima restart at -1, so the first sample of the new lap replaces them.
		m_TrackData.mLapMaxSpeed = -1;
		m_TrackData.mLapMaxHeartRate = -1;
		m_TrackData.mLapMaxCadence = -1;
		m_TrackData.mLapMaxPower= -1;
			
		/********** Clear Lap Data for NP **********/
		m_TrackData.lapElementCount = 0;
		m_TrackData.lapTheFourthPowerSum = 0;
		
		/* Reset lap start timer time */
		m_TrackData.mLapStartTimerTime = m_ActivityRecordRunnable.runStartTime - m_TrackData.mStartTime - m_TrackData.mPauseTime;
		m_TrackData.mLapTimerTime = 0;
		
	}

	/**
	 * Inserts one lap row for the track. The end time is taken now, and ascent, descent and
	 * altitude columns are written as 0.
	 */
	public void saveLapDataToDatabase(long trackID){

		ContentValues lapValues = new ContentValues();


		lapValues.put("tracksegment",trackID);

		lapValues.put("endtime", System.currentTimeMillis());
		lapValues.put("elapsedtime",  m_TrackData.getLapTotalElapsedTime());

		lapValues.put("distance", m_TrackData.mLapDistance);
        lapValues.put("calories", m_TrackData.mCalories);
        lapValues.put("avgspeed", m_TrackData.getLapAvgSpeedByLapDistanceTime());
        lapValues.put("maxspeed", m_TrackData.mLapMaxSpeed);
        lapValues.put("avgheartrate", m_TrackData.getLapAvgHeartRate());
        lapValues.put("maxheartrate", m_TrackData.mLapMaxHeartRate);
        lapValues.put("avgcadence", m_TrackData.getLapAvgCandence());
        lapValues.put("maxcadence", m_TrackData.mLapMaxCadence);
        lapValues.put("avgpower", m_TrackData.getLapAvgPower());
        lapValues.put("maxpower", m_TrackData.mLapMaxPower);
        
        lapValues.put("totalascent", 0);
        lapValues.put("totaldescent", 0);
        
        lapValues.put("maxaltitude", 0);
        lapValues.put("minaltitude", 0);
        
		lapValues.put("starttime", m_TrackData.mLapStartTime);
		lapValues.put("timertime", m_TrackData.getLapTimerTime());

		m_DatabaseHelper.insertLap(trackID, lapValues);
	}

	public void setLocation(Location location) {
		// A null fix clears the position, so later ticks log without coordinates and skip climb
		// tracking.
		if (location == null) {
			m_LatLong = null;
			return;
		}
		// A new object on each call, so a fix the sampler has already taken is not changed by a
		// later update.
		m_LatLong = new LatLong(location.getLatitude(), location.getLongitude());
		m_LatLong.altitude = (float) location.getAltitude();
	}

	public LatLong getLocation() {
		return m_LatLong;
	}

	public void setLocationProvider(String provider) {
		m_LocationProvider = provider;
	}

	public String getLocationProvider() {
		return m_LocationProvider;
	}

	/**
	 * Only stores the latest readings; the sampler picks them up on its next tick.
	 */
	public void setEBikeData(float speedKMH, float tripDistM) {
		m_EBikeData.setSpeedKMH(speedKMH);
		m_EBikeData.setTripDistM(tripDistM);
	}

	/**
	 * One instance per ride. runStartTime holds the wall-clock time of the latest tick and is read
	 * by the lap reset.
	 */
	private class ActivityRecordRunnable implements Runnable {
		public long runStartTime;

		public ActivityRecordRunnable() {
			runStartTime = System.currentTimeMillis();
		}

		/**
		 * Trip reading from the previous tick; 0 means none yet, so no distance is credited.
		 */
		private float prevTripDistM = 0;

		@Override
		public void run() {
			try {
				runStartTime = System.currentTimeMillis();
				float speedKMH = m_EBikeData.getSpeedKMH();
				float tripDistM = m_EBikeData.getTripDistM();
				float totalDistM = m_EBikeData.getTotalDistM();
				float diffDistM = 0;

				// Only a rise is counted. 1,200 then 1,250 m adds 50; a drop to 30 m, as after a
				// trip reset, adds 0 and 30 becomes the new reference.
				if (prevTripDistM > 0 && tripDistM > prevTripDistM) {
					diffDistM = tripDistM - prevTripDistM;
				}

				m_EBikeData.addDiffDistM(diffDistM);

				MyLog.v("run", "tripDistM=" + tripDistM);
				MyLog.v("run", "totalDistM=" + totalDistM);
				MyLog.v("run", "prevDistM=" + prevTripDistM);
				MyLog.v("run", "diffDistM=" + diffDistM);

				prevTripDistM = tripDistM;

				LatLong latLong = null;
				// Copies the reference once so the whole tick uses the same fix even if
				// setLocation runs meanwhile.
				if (m_LatLong != null) {
					latLong = m_LatLong;
				}
				LogData logData = new LogData();
				if (latLong != null) {
					logData.mLatLong = latLong;
					logData.mAltitude = latLong.altitude;
				}
				logData.mTime = new Date().getTime();
				logData.mSpeed = speedKMH;	
				/********** Total and Lap Data **********/
				if(m_TrackData.mLapTimerTime > 1000){
					m_TrackData.mLapDistance += diffDistM;
				}
				m_TrackData.mRecordDistance += diffDistM;
				m_TrackData.mTripDist += diffDistM;
				// The log row takes the bike's total distance, not the accumulated trip distance.
				logData.mDistance = totalDistM;
				m_TrackData.mLogCount += 1;
				m_TrackData.mTotalSpeed += logData.mSpeed;
				m_TrackData.mMaxSpeed = (logData.mSpeed > m_TrackData.mMaxSpeed ? logData.mSpeed : m_TrackData.mMaxSpeed);	

				/* Record speedCount */
				if (m_EBikeData.hasSpeed()) {
					m_TrackData.mLogSpeedCount += 1;
					m_TrackData.mLapSpeedCount += 1;
				}
				
				m_TrackData.mLapCount += 1;
				m_TrackData.mLapTotalSpeed += logData.mSpeed;
				m_TrackData.mLapMaxSpeed = logData.mSpeed >  m_TrackData.mLapMaxSpeed ? logData.mSpeed :  m_TrackData.mLapMaxSpeed;
				
				/* Record endTime and elapsedTime */
				m_TrackData.mLapEndTime = System.currentTimeMillis();
				m_TrackData.mLapElapsedTime = m_TrackData.getLapTotalElapsedTime();

				/********** Accumulate climb and descent beyond a 3.5 m threshold **********/
				if (latLong != null) {
					// The first fix after start becomes the baseline, so the ride begins with zero
					// climb.
					if (m_PrevAlt == ALT_NULL_VALUE) {
						m_PrevAlt = latLong.altitude;
					}

					double diffAlti = latLong.altitude - m_PrevAlt;
					// The baseline moves only when the change exceeds 3.5 m. From 100 m, 102 m
					// adds nothing, and a later 104 m adds 4 to rise and resets the baseline, so
					// slow drift is still counted.
					if (Math.abs(diffAlti) > 3.5d) {
						if (diffAlti > 0) {
							m_TrackData.mRiseHeight = m_TrackData.mRiseHeight + diffAlti;
						} else {
							m_TrackData.mDropHeight = m_TrackData.mDropHeight + Math.abs(diffAlti);
						}
						m_PrevAlt = latLong.altitude;
					}
				}

				/* Store logdata */
				m_DatabaseHelper.storeLocation(m_TrackID, logData);
				/* Update Track table data */
				updateTrackDataToDatabase(m_TrackID);
			} catch (Exception e) {
				// Catching everything keeps the schedule alive, because a periodic task that
				// throws is not run again.
				e.printStackTrace();
			}
		}
	}

	private class ActivityPauseRunnable implements Runnable {

		@Override
		public void run() {
	    }
	}
}
